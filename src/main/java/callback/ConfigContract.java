/*
 * Pairs a view with a presenter around a ConfigDataBean. The presenter requests a token by app id,
 * shows app info and opens the app, optionally finishing. The view shows progress, messages, name
 * and icon.
 */
package callback;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

public class ConfigContract {
    public interface View2 {
        void showLoadProgress();
        void dismissLoadProgress();
        void showShort(String msg);
        void updateView(int position);
        void showAppName(String appName);
        void showAppIcon(String url);
        /**
         * isFinishSelf decides whether the current screen closes after starting the other one.
         */
        void startOtherActivity(ConfigDataBean bean, String title, String url, boolean isFinishSelf);
    }

    public interface Presenter {
        void requestToken(String appID);
        void showAppInfo(ConfigDataBean bean);
        void openAppAndFinish(ConfigDataBean data);
        void openApp(ConfigDataBean data);
    }

}
