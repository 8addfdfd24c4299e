/*
 * Drives the screen that shows one app's details, fetches a single sign-on token for it and
 * launches it. showAppInfo fills in the name and icon, starts the token request and reports state
 * 1; the asynchronous callback stores token and tokenData and reports 3, or shows a toast and
 * reports 4 on failure. openAppAndFinish and openApp run the same checks, a package id and scheme
 * must both be set and the app must be available, then pass the stored token to the view,
 * differing only in the final flag. The token fields are null until a successful response arrives,
 * so opening earlier passes nulls.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.api.AppInfoApi;
import callback.ConfigContract;

public class AuthLoginPresenterImpl implements ConfigContract.Presenter {
    private ConfigContract.View2 view;
    private String tokenData;
    private String token;

    public AuthLoginPresenterImpl(final ConfigContract.View2 view) {
        this.view = view;
    }

    @Override
    public void requestToken(String appID) {
        // The progress indicator is dismissed in both the success and the failure branch.
        view.showLoadProgress();

        AppInfoApi.AppInfoCallback callback = new AppInfoApi.AppInfoCallback() {

            @Override
            public void onSuccess(BaseResponseDataBean r) {
                // The cast requires loginSso to deliver an SSOLoginRepDataBeanV2 on success.
                handleLoginResult((SSOLoginRepDataBeanV2) r);
            }

            public void handleLoginResult(SSOLoginRepDataBeanV2 result) {
                view.dismissLoadProgress();
                token = result.getToken();
                tokenData = result.getData();
                view.updateView(3);
            }

            @Override
            public void onFailed(String code, String resultDesc) {
                view.dismissLoadProgress();

                ToastUtil.showToast(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.get_token_error));
                view.updateView(4);
            }
        };
        AppInfoApi.loginSso(appID, callback);

    }

    @Override
    public void showAppInfo(ConfigDataBean bean) {
        if (bean == null) {
            // A null bean reports state 2 and starts no token request.
            view.updateView(2);
            return;
        }

        view.showAppName(bean.getName());
        view.showAppIcon(bean.getImageUrl());

        requestToken(bean.getId());

        // Sent right after the request starts, so when the callback runs later the view sees 1
        // before 3 or 4.
        view.updateView(1);
    }

    @Override
    public void openAppAndFinish(ConfigDataBean data) {
        if (data != null) {
            String packName = data.getPackageID();
            String scheme = data.getScheme();
            if (TextUtils.isEmpty(packName) || TextUtils.isEmpty(scheme)) {

                view.showShort(
                    MainApplication.getInstance().getString(R.string.out_app_no_config));
                return;
            }
            // The view must be a Context for this availability check.
            if (!AppUtils.isAppAvailable((Context) view, packName, scheme)) {

                view.showShort(
                    MainApplication.getInstance().getString(R.string.out_app_scheme_error));

                return;
            }

            // Identical to openApp except that the last argument is true.
            view.startOtherActivity(data, tokenData, token, true);
        }
    }

    @Override
    public void openApp(ConfigDataBean data) {
        // A null argument does nothing and shows no message.
        if (data != null) {
            Context context = (Context) view;
            String packName = data.getPackageID();
            String scheme = data.getScheme();
            if (TextUtils.isEmpty(packName) || TextUtils.isEmpty(scheme)) {
                view.showShort(
                    MainApplication.getInstance().getString(R.string.out_app_no_config));
                return;
            }
            if (!AppUtils.isAppAvailable(context, packName, scheme)) {

                view.showShort(
                    MainApplication.getInstance().getString(R.string.out_app_scheme_error));

                return;
            }

            view.startOtherActivity(data, tokenData, token, false);
        }

    }

}
