/*
 * Implements the account contract on top of the SDK's SystemManager and IpCallHelper. Every user
 * query fetches the login user afresh and falls back to an empty string, null or 0 when the SDK
 * result is not successful. Only the version string is cached in the instance.
 */
package app.account;

import android.text.TextUtils;

import com.meltara.ipcall.helper.IpCallHelper;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.manager.AppModuleConfig;

public class SystemInterfaceImpl implements SystemInterface {

    private String cachedVersion;

    /**
     * The SDK login receives the callback, while IpCallHelper.login runs straight after with the
     * sub SIP credentials, whatever the outcome of that login.
     */
    @Override
    public void login(LoginInfo loginInfo, String subSip, String subSipPwd, ResultCallback<Void> callback) {
        ZLog.I("SystemInterfaceImpl", "yst login Sip:" + subSip);
        ZHOpenSDK.getManager(SystemManager.class).login(loginInfo, callback);
        IpCallHelper.login(subSip, subSipPwd);
    }

    @Override
    public void logout(ResultCallback<Void> callback) {
        ZLog.I("SystemInterfaceImpl", "yst logout");
        ZHOpenSDK.getManager(SystemManager.class).logout(callback);
        IpCallHelper.logout();
    }

    /**
     * A successful status query is not enough: the status must also be CONNECT_SUCCESS, so any
     * other status counts as logged out.
     */
    @Override
    public boolean isLoggedIn() {
        Result result = ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
        return result.isSuc() && (LoginStatus) result.result() == LoginStatus.CONNECT_SUCCESS;
    }

    @Override
    public String getLoginUserName() {
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        return result.isSuc() ? result.result().getName() : "";
    }

    @Override
    public IUser getLoginUser() {
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        return result.isSuc() ? result.result() : null;
    }

    /**
     * A null or empty open id is normalized to "", so callers get "" rather than null from a
     * successful lookup.
     */
    @Override
    public String getOpenId() {
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        return result.isSuc() && !TextUtils.isEmpty(result.result().getOpenId()) ? result.result().getOpenId() : "";
    }

    /**
     * 0 means there is no login user; DefaultQrCodeParser relies on that as its not-logged-in
     * signal.
     */
    @Override
    public long getUserId() {
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        return result.isSuc() ? result.result().getId() : 0;
    }

    @Override
    public boolean isSpecialChannel() {
        String channelId = GlobalConf.CHANNEL_ID;
        return "1002".equals(channelId) || "1005".equals(channelId);
    }

    /**
     * The config value is cached only once it is non-empty. A null or empty result is returned as
     * is and looked up again on the next call.
     */
    @Override
    public String getVersion() {
        String version;
        if (!TextUtils.isEmpty(cachedVersion)) {
            version = cachedVersion;
        } else {
            cachedVersion = AppModuleConfig.getInstance().getConfig("yst_version");
            version = cachedVersion;
        }
        return version;
    }
}
