package task;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.RingType;
import com.meltara.ipcall.view.seting.SettingActivity;

import app.ipcall.ToastUtil;
import app.ipcall.cache.RingSettingCache;

/**
 * Runs on the UI thread when the call rule was saved: closes the progress dialog, stores the ring
 * type of the saved option (0 IP landline, 1 mobile, 2 transfer, 3 app extension) and marks the
 * choice as saved.
 */
public class GetSupplierClosure implements Runnable {
    public final SettingActivity activity;

    public GetSupplierClosure(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDlg != null) {
            activity.progressDlg.dismiss();
        }
        RingType ringType;
        switch (activity.selectedType) {
            case 0:
                ringType = RingType.SIP_LAND_LINE;
                break;
            case 1:
                ringType = RingType.MOBILE;
                break;
            case 2:
                ringType = RingType.TRANSFER;
                break;
            default:
                ringType = RingType.APP_EXT;
                break;
        }
        RingSettingCache.setRingType(ringType.getValue());
        activity.savedType = activity.selectedType;
        activity.dirty = false;
        ToastUtil.showToastRes(R.string.setting_success);
    }
}
