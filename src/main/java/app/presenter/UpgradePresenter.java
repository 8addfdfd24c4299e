/*
 * Supplies the home, service and web configuration entries and runs the app update check for a
 * View2. Entries come from ConfigRepository.findTopConfig by fixed keys. Home and web entries get
 * a query string stored on them, while the service entry is returned unchanged. Any of them may be
 * null, and then no parameters are set. In every outcome checkVersion dismisses the loading
 * progress first, then shows a toast, hands the data to showAppUpgrade, or shows a toast and calls
 * refreshAppUpdateRed.
 */
package app.presenter;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.AppUpdateHelper;
import app.util2.ConfigRepository;
import callback.AppUpdateContract;

public class UpgradePresenter {
    private AppUpdateContract.View2 view;

    public UpgradePresenter(AppUpdateContract.View2 view) {
        this.view = view;
    }

    public ConfigDataBean getHomeConfig() {
        ConfigDataBean ret = ConfigRepository.findTopConfig("0004");
        if (ret != null) {
            // Builds platform=<device type>&version=<version code>&t=<current millis>, e.g.
            // platform=X&version=12&t=123, with no URL encoding of the values; t usually differs
            // between calls.
            StringBuilder param = new StringBuilder();

            param.append("platform");
            param.append("=");
            param.append(DeviceUtils.getDeviceType(MainApplication.getInstance()));

            param.append("&");

            param.append("version");
            param.append("=");
            param.append(DeviceUtils.getAppVersionCode(MainApplication.getInstance()));

            param.append("&");

            param.append("t");
            param.append("=");
            param.append(System.currentTimeMillis());

            ret.setWebUrlParam(param.toString());
        }

        return ret;
    }

    public ConfigDataBean getServiceConfig() {
        return ConfigRepository.findTopConfig("0010");
    }

    public ConfigDataBean getWebConfig() {
        ConfigDataBean ret = ConfigRepository.findTopConfig("0006");
        if (ret != null) {
            // Only the timestamp is set for the web entry, e.g. t=123, with no platform or
            // version.
            StringBuilder param = new StringBuilder();
            param.append("t");
            param.append("=");
            param.append(System.currentTimeMillis());

            ret.setWebUrlParam(param.toString());
        }

        return ret;
    }

    public void checkVersion() {
        AppUpdateHelper.checkUpdate(new AppUpdateHelper.UpdateCallback() {
            @Override
            public void onFailed() {
                view.dismissLoadProgress();
                // onFailed carries no detail, so a generic server error hint is shown; onRetErr
                // below formats retMsg into its message and uses a long toast.
                ToastUtil.showToast(view.getContext(), view.getContext().getString(R.string.server_error_hint));
            }

            @Override
            public void onRetErr(String retCode, String retMsg) {
                view.dismissLoadProgress();
                ToastUtil.showLongToast(view.getContext(),
                        view.getContext().getString(R.string.get_version_error, retMsg));
            }

            @Override
            public void onRetOk(MoVersionResponseDataBean data) {
                view.dismissLoadProgress();
                view.showAppUpgrade(data);
            }

            @Override
            public void onNoUpgrade() {
                view.dismissLoadProgress();
                ToastUtil.showToast(view.getContext(), view.getContext().getString(R.string.version_update_hint));
                // The view is asked to refresh its update indicator only in the no-upgrade case.
                view.refreshAppUpdateRed();
            }
        });
    }
}
