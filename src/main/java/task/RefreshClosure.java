package task;

import com.meltara.ipcall.view.seting.SettingActivity;

/**
 * Runs on the UI thread once the ring setting page has the call rule: shows the selected option.
 */
public class RefreshClosure implements Runnable {
    public final SettingActivity activity;

    public RefreshClosure(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateCheckIcons();
        }
    }
}
