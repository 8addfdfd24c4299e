/*
 * Receives the Yst picker result started by ChooseMeetingPersonDialog. The success payload, a JSON
 * string of the picked users, is handed to YstUserProcessTask on the main thread after 200 ms; a
 * failure is only logged.
 */
package app.meeting.ui;

import android.os.Handler;
import android.os.Looper;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import app.ipcall.AppLog;

/**
 * 选择Yst用户回调
 */
public class YstSelectCallback implements ResultCallback {
    /**
     * Already-dismissed dialog whose context and selected list the processing task still reads.
     */
    public final ChooseMeetingPersonDialog dialog;

    public YstSelectCallback(ChooseMeetingPersonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        // 处理选择用户
        final String json = (String) o;
        // 更新UI，在主线程刷新
        new Handler(Looper.getMainLooper()).postDelayed(new YstUserProcessTask(this, json), 200);
    }

    @Override
    public void onFailed(int i, String s) {
        AppLog.error(ChooseMeetingPersonDialog.TAG, "select yst user error:" +  i + "  " + s);
    }
}
