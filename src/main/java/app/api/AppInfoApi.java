/*
 * Static entry points that each build a fresh MoApi and pass it the caller's AppInfoCallback,
 * wrapped in a MoResponseCallback together with a fixed string for that request. None of these
 * methods returns a value or keeps state between calls, so any result reaches the caller only
 * through onSuccess or onFailed.
 */
package app.api;

import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.WifiResponseDataBean;

import avatar.MoApi;
import callback2.MoResponseCallback;

public class AppInfoApi {

    /**
     * The type parameter ties each request to the response bean its callback accepts, e.g.
     * fetchWifiInfo only takes a callback for WifiResponseDataBean.
     */
    public interface AppInfoCallback<T extends BaseResponseDataBean> {
        void onSuccess(T responseDataBean);

        void onFailed(String errorCode, String message);
    }

    public static void loginSso(final String loginSlidingPara, final AppInfoCallback<SSOLoginRepDataBeanV2> callback) {
        MoApi moApi = new MoApi();
        moApi.ssoLogin(new MoResponseCallback(callback, "ssoLoginV2"), loginSlidingPara);
    }

    /**
     * featureEnabled is forwarded unchanged as the second argument of getLatestConfig.
     */
    public static void fetchConfig(boolean featureEnabled,
                                   AppInfoCallback<ConfigResponseDataBeanV2> callback) {
        MoApi moApi = new MoApi();
        moApi.getLatestConfig(new MoResponseCallback(callback, "getLatestConfigV2"), featureEnabled);
    }

    public static void fetchUserInfo(AppInfoCallback<UserInfoResponseDataBean> callback) {
        MoApi moApi = new MoApi();
        moApi.getUserInfo(new MoResponseCallback(callback, "getuserinfo"));
    }

    public static void fetchWifiInfo(AppInfoCallback<WifiResponseDataBean> callback) {
        MoApi moApi = new MoApi();
        moApi.getWifiInfo(new MoResponseCallback(callback, "getwifiinfo"));
    }

}
