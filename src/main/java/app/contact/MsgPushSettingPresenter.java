/*
 * Serves a push-message settings screen: it refreshes the user's small avatar, resolves config
 * data and fetches the push settings from the server. Network calls go through MoApi with Retrofit
 * callbacks; the avatar result is posted to the screen's Handler, while the settings result goes
 * straight to the MsgPushView. Each request checks connectivity first and reports failure without
 * contacting the server when offline. parseMsgPushSettings uses the msgPushSettings field as a
 * slot that the parser callback fills and the method then returns.
 */
package app.contact;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.MsgPushSettingResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.msgpush.MsgPushContract;

import avatar.AvatarLoader;
import avatar.MoApi;

import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.ConfigRepository;

import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgPushSettingPresenter implements MsgPushContract.MsgPushPresenter {
    private static final Logger logger;
    private MainApplication app;
    private Handler handler;
    private MsgPushContract.MsgPushView view;
    /**
     * Holds only the latest parse result; set to null at the start of every parse.
     */
    private List<MsgPushSettingResponseBean.MsgPushSettingBean> msgPushSettings;

    public MsgPushSettingPresenter(final Handler handler, final MsgPushContract.MsgPushView view) {
        this.app = MainApplication.getInstance();
        this.msgPushSettings = null;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public CacheDataBean.UserDataBean getCurrentUser() {
        return SessionHelper.getCurrentUser();
    }

    @Override
    public void refreshUserInfo() {
        // The handler always gets message code 6; arg1 carries the avatar loader's returned code
        // on a response and -1 on failure.
        final Callback<String> reqCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final String responseBody = SessionHelper.getResponseBody(response);
                // The response body goes to the avatar loader and its returned code is passed on
                // unchanged.
                final int errCode = AvatarLoader.loadSmallAvatar(MsgPushSettingPresenter.this.app, responseBody, null);
                final Message msg = MsgPushSettingPresenter.this.handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = errCode;
                msg.sendToTarget();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                final Message msg = MsgPushSettingPresenter.this.handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = -1;
                msg.sendToTarget();
                MsgPushSettingPresenter.logger.error(t.getMessage(), t);
            }
        };
        if (NetworkUtils2.isNetworkConnecting(this.app)) {
            final MoApi moApi = new MoApi();
            final CacheDataBean.UserDataBean loginUser = SessionHelper.getCurrentUser();
            moApi.fetchSmallHeadPhoto(reqCallback, loginUser.getYstID(), loginUser.getSmallPhotoHash());
        }
        else {
            // Offline posts the same code 6 with arg1 -1 as a failed request, so the screen
            // handles both the same way.
            final Message msg = this.handler.obtainMessage();
            msg.what = 6;
            msg.arg1 = -1;
            msg.sendToTarget();
        }
    }

    @Override
    public ConfigDataBean getConfigData(final String configDataJson) {
        // findTopConfig may return null; the web URL parameter is blanked only on a found config.
        final ConfigDataBean configData = ConfigRepository.findTopConfig(configDataJson);
        if (configData != null) {
            configData.setWebUrlParam("");
        }
        return configData;
    }

    @Override
    public void requestMsgPushSetting() {
        final Callback<String> reqCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final String responseBody = SessionHelper.getResponseBody(response);
                // Every branch dismisses the load dialog before showing a result; an empty body
                // and a list that fails to parse both end in the server error toast.
                if (!TextUtils.isEmpty((CharSequence)responseBody)) {
                    final List<MsgPushSettingResponseBean.MsgPushSettingBean> msgPushSettings = MsgPushSettingPresenter.this.parseMsgPushSettings(responseBody);
                    MsgPushSettingPresenter.this.view.dismissLoadDialog();
                    if (msgPushSettings != null) {
                        MsgPushSettingPresenter.this.view.turnToMsgPushSetting(msgPushSettings);
                    }
                    else {
                        ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.server_error_hint));
                    }
                }
                else {
                    MsgPushSettingPresenter.this.view.dismissLoadDialog();
                    ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.server_error_hint));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MsgPushSettingPresenter.this.view.dismissLoadDialog();
                ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.server_error_hint));
            }
        };
        if (NetworkUtils2.isNetworkConnecting(this.app)) {
            // The progress dialog is shown only when a request is actually sent, so the offline
            // branch has nothing to dismiss.
            this.view.showLoadProgress();
            final MoApi moApi = new MoApi();
            moApi.getMsgPushSetting(reqCallback);
        }
        else {
            ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.check_network_hint));
        }
    }

    private List<MsgPushSettingResponseBean.MsgPushSettingBean> parseMsgPushSettings(final String responseJson) {
        // Reset first so a failed parse or an exception returns null rather than a previous
        // result.
        this.msgPushSettings = null;
        final ResponseParser.DataCallback callback = new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(final Object result, final String errCode, final String errMsg) {
                this.setSettingsFromBean((MsgPushSettingResponseBean.MsgPushSettingResponseDataBean)result, errCode, errMsg);
            }

            @Override
            public void onFail(final Object result, final String errCode, final String errMsg) {
                this.clearSettings((MsgPushSettingResponseBean.MsgPushSettingResponseDataBean)result, errCode, errMsg);
            }

            @Override
            public void onException(final Exception ex) {
                MsgPushSettingPresenter.logger.error(ex.getMessage(), ex);
                MsgPushSettingPresenter.this.msgPushSettings = null;
            }

            public void setSettingsFromBean(final MsgPushSettingResponseBean.MsgPushSettingResponseDataBean result, final String errCode, final String errMsg) {
                // Only error code "0" stores the parsed list; any other code leaves the field
                // null.
                if ("0".equals(errCode)) {
                    MsgPushSettingPresenter.this.msgPushSettings = result.getMsgPushSettingDatas();
                }
            }

            public void clearSettings(final MsgPushSettingResponseBean.MsgPushSettingResponseDataBean result, final String errCode, final String errMsg) {
                MsgPushSettingPresenter.this.msgPushSettings = null;
            }
        };
        // The field is read right after parseResponse returns, so only callbacks made before that
        // return affect the result.
        ResponseParser.parseResponse(responseJson, MsgPushSettingResponseBean.class, callback);
        return this.msgPushSettings;
    }

    static {
        // Shared by the avatar callback and the parser callback for error logging.
        logger = Logger.getLogger(MsgPushSettingPresenter.class);
    }
}
