/*
 * Receives the result of the app-user picker. A failure is only logged. A success casts the result
 * to a JSON String and posts a YstUserImporter on the main thread 200 ms later.
 */
package app.meeting.ui;

import android.os.Handler;
import android.os.Looper;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import app.ipcall.AppLog;

public class YstSelectCallback2 implements ResultCallback {
    public final ChooseMeetingPersonDialog2 dialog;
    public YstSelectCallback2(ChooseMeetingPersonDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailed(int i, String s) {
        AppLog.error(ChooseMeetingPersonDialog2.TAG, "select yst user error:"+i+"  "+s);
    }

    @Override
    public void onSuccess(Object o) {
        // A result that is not a String throws ClassCastException here.
        String json = (String) o;
        new Handler(Looper.getMainLooper()).postDelayed(new YstUserImporter(this, json), 200);


    }
}
