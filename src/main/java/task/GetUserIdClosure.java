package task;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.seting.SettingActivity;

import app.ipcall.ToastUtil;

/**
 * Runs on the UI thread when saving the call rule failed: closes the progress dialog and says so;
 * the choice stays unsaved.
 */
public class GetUserIdClosure implements Runnable {
    public final SettingActivity activity;

    public GetUserIdClosure(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDlg != null) {
            activity.progressDlg.dismiss();
        }
        ToastUtil.showToastRes(R.string.setting_failure);
    }
}
