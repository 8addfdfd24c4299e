/*
 * Account contract for login, logout and queries about the signed-in user, channel and version.
 * SystemInterfaceImpl backs it with the SDK, and callers in this code fetch it through
 * ZhServiceLocator.
 */
package app.account;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;

public interface SystemInterface {
    void login(LoginInfo loginInfo, String subSip, String subSipPwd,ResultCallback<Void> callback);

    void logout(ResultCallback<Void> callback);

    boolean isLoggedIn();

    String getLoginUserName();

    IUser getLoginUser();

    String getOpenId();

    long getUserId();

    /**
     * 渠道号是否为 1002 或 1005
     */
    boolean isSpecialChannel();

    String getVersion();
}
