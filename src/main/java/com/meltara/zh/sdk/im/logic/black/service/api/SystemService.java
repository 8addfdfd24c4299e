/*
 * Declares the system-level IM operations: sending protocol requests, logging in and out, reading
 * login state, the logged-in user and server time, authorising ACP logins, QR-code scans and
 * external-system tokens, and reading or ending the PC client's online session. Login, logout, the
 * auth flows, token fetch and the PC kick-out report through a ResultCallback. The status queries
 * return a ZHResult or Result directly, and the two send methods return nothing.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

/**
 * @ClassName: SystemService
 * @Description: system service
*/
public interface SystemService {

    /**
     * send  request
     * */
    void sendRequest(BaseRequest request);

    /**
     * Raw-bytes counterpart of sendRequest: it takes an already encoded payload instead of a
     * BaseRequest and, like sendRequest, has no callback or return value.
     */
    void sendRequestForTest(byte[] data);

    /**
     * im登录
     * */
    void login(long userId, ResultCallback<Void> callback);

    /**
     * im登出
     * */
    void logout(ResultCallback<Void> callback);

    /**
     * ZH 登录态
     *
     * @return
     */
    ZHResult<LoginStatus> getLoginStatus();

    /**
     * getLoginZHUser
     *
     * @return ZHUser
     */
    ZHResult<ZHUser> getLoginZHUser();

    /**
     * 获取服务器端当前时间
     *
     * @return
     */
    ZHResult<Long> getSeverTime();

    /**
     * 授权ACP登录
     * */
    void authACP(LoginInfo loginInfo, ResultCallback<Void> callback);

    /**
     *  扫码验证
     * */
    void scanQRAuth(String authUrl, ResultCallback<Void> callback);

    /**
     * 获取外部系统授权token
     *
     * @param sysId
     * @param callback
     */
    void fetchAuthToken(OutSysId sysId, ResultCallback<String> callback);

    /**
     * 获取PC在线状态
     */
    Result<PcOnlineStatus> getPcOnlineStatus();


    /**
     * 踢出PC端在线会话
     *
     * @param callback
     */
    void forcePcOffline(ResultCallback<Void> callback);

    /**
     * 获取PC最后在线时间
     */
    Result<Long> getPcLastOnlineTime();
}
