/*
 * Runs the IM client's login lifecycle and keeps its login and PC-presence state. Construction
 * registers the object as the system handler, starts the app-state, heartbeat and network
 * watchers, and tries to restore the stored active account. Login has two stages: authACP runs an
 * HTTP authentication that saves the account as active, and login(userId) then needs that active
 * account, picks a CMP address, opens a TCP connection and sends a LoginReq. The fields
 * loginStatus, loginUser and the PC fields are changed by these flows, by network events and by
 * server callbacks such as kick-off and PC status. The flows publish their status changes as
 * LoginEvent or PcNoticeEvent through GodsEye.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.context.ImClient;
import app.db.DbManager;
import app.profile.CacheMarker;
import app.profile.SyncSettings;

import android.content.Context;
import android.text.TextUtils;

import core.Sdk;

import request.BaseRequest;

import socket.ConnectListener;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ISupplier;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.baselib.utils.lang.QRCodeUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.frame.event.NetEvent;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.NotifyService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ISysHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.PcNoticeEvent;
import com.meltara.zh.sdk.im.logic.black.service.user.UserWorker;
import com.meltara.zh.sdk.im.utils.IMLogUtil;
import com.meltara.zh.sdk.im.utils.PushStatusUrl;
import com.meltara.zh.sdk.im.utils.ZoneHelper;
import com.meltara.zh.sdk.im.utils.fsm.PickerFactory;
import com.meltara.zh.sdk.pub.api.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.mipush.sdk.MiPushClient;

import okhttp3.ResponseBody;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@ZHService
@Observer("SystemServiceImpl")
public class SystemServiceImpl implements SystemService, ISysHandler {

    private static final String TAG = "SystemServiceImpl";
    /**
     * Default message for onKickOff when the server sends no tip text.
     */
    private static final String OFFLINE_TIP = "您的设备被强制下线了，如果不是您本人的操作，请注意帐号安全。";
    LoginStatus loginStatus; // 认证通道状态，本地状态
    boolean isNetOk; // 网络是否可用，网络异常需要冻结登录重试
    private ZHUser loginUser; // 登录用户信息
    private String loginTips; // 登录提示
    private IWatching selfWatching; // 本人变动关注器
    /**
     * PC time value, set by notifyPcStatus, dealServerTime (settings.startTime) and a successful
     * web IM scan (marker.version); read by getPcLastOnlineTime.
     */
    private long pcLastOnlineTime;
    /**
     * Set by PC status pushes, logon settings and web IM scan results; onKickOff and logout reset
     * it to false. getPcOnlineStatus maps it to ONLINE or OFFLINE.
     */
    private boolean pcOnlineStatus;

    /**
     * Fields are set before reConnect because reConnect may call login or logout, and both read
     * loginStatus and loginUser. reConnect runs before the watchers start and before the NetEvent
     * subscription, so the first login attempt does not come from a network event.
     */
    public SystemServiceImpl() {
        pcLastOnlineTime = 0;
        pcOnlineStatus = false;
        loginStatus = LoginStatus.UN_CONNECT;
        isNetOk = true;
        ServiceRouter.registerHandler(ISysHandler.class, this);
        reConnect();
        AppStateWatcher.start();
        HeartBeatKeeper.start();
        NetWorkChangeReceiver.start();
        //关注网络事件，驱动登录状态机
        GodsEye.global().watch(GodsEye.focusOn(NetEvent.class)).assignTo(this);
    }

    /**
     * 启动时根据环境是否变化，登出或自动登录活跃用户
     */
    private void reConnect() {
        // The stored active account decides the path: logout when the environment changed, or
        // automatic login when it did not.
        ZHResult<ZHAccount> dbUserRet = ImClient.lookupService(UserAccountService.class).getActiveUser();
        if (checkEnvChange()) {
            ZLog.I(SystemServiceImpl.TAG, "change env yes");
            // An environment change with a stored account logs out and does not log in, so the
            // user has to authenticate again. With no stored account nothing happens.
            if (dbUserRet.isSuc()) {
                //环境变化，不能直接登录，需要重新获取用户信息
                logout(ResultCallback.EMPTY_CALLBACK);
            }
        } else {
            ZLog.I(SystemServiceImpl.TAG, "change env no");
            if (dbUserRet.isSuc()) {
                // The channel saved under LastChannel is put back into GlobalConf before the
                // automatic login, so the restored session uses the previous channel and not the
                // default one.
                final String lastChannel = ImComSet.getInstance(ImComSet.ComModule.System).getString("LastChannel", "");
                if (!TextUtils.isEmpty(lastChannel)) {
                    GlobalConf.CHANNEL_ID = lastChannel;
                    ZLog.I(SystemServiceImpl.TAG, "correct Channel:" + lastChannel);
                }
                login(dbUserRet.result().getUserId(), ResultCallback.EMPTY_CALLBACK);
            }
        }
    }

    /**
     * 检测是否环境变化
     *
     * @return true 环境变化，false 环境未变化
     */
    private boolean checkEnvChange() {
        // Compares the environment name stored under LastEnv with the current GlobalConf.ENV. It
        // returns true only when a stored name exists and differs.
        boolean isChange = false;
        String lastEnv = ImComSet.getInstance(ImComSet.ComModule.System).getString("LastEnv", "");
        // The stored name is written whenever it is missing or different, so the next launch
        // compares against the current environment.
        if (TextUtils.isEmpty(lastEnv) || !lastEnv.equals(GlobalConf.ENV.name())) {
            ImComSet.getInstance(ImComSet.ComModule.System).put("LastEnv", GlobalConf.ENV.name());
        }
        //环境变化
        if (!TextUtils.isEmpty(lastEnv) && !lastEnv.equals(GlobalConf.ENV.name())) {
            // An empty stored name, as on a first launch, is not a change. For example, stored "A"
            // and current "B" gives true and resets ConfigManager, while stored "" and current "B"
            // gives false.
            isChange = true;
            ZHOpenSDK.getManager(ConfigManager.class).reset();
        }
        return isChange;
    }

    /**
     * 网络可用状态变化
     */
    @ActionToken(action = "*")
    void onNetEvent(NetEvent event) {
        // When the network comes back, the cached loginUser is tried first, then the stored active
        // account. With neither, the status becomes UN_CONNECT. Any login started here uses
        // EMPTY_CALLBACK, so failures only show up as LoginEvents.
        if (event.isAvailable()) {
            // isNetOk is read by the ACP and CMP failure callbacks to decide whether to report a
            // route as failed.
            isNetOk = true;
            ZLog.E(TAG, "net ok,status = " + loginStatus);
            if (loginUser != null) {
                ZLog.E(TAG, "net ok get cache user");
                login(loginUser.getId(), ResultCallback.EMPTY_CALLBACK);
            } else {
                ZHResult<ZHAccount> dbUserRet = ImClient.lookupService(UserAccountService.class).getActiveUser();
                if (dbUserRet.isSuc()) {
                    ZLog.E(TAG, "net ok get db user");
                    login(dbUserRet.result().getUserId(), ResultCallback.EMPTY_CALLBACK);
                } else {
                    ZLog.E(TAG, "net ok but no active user");
                    notifyUnConnect();
                }
            }
        } else {
            // Losing the network only publishes UN_CONNECT. It does not close a connection or
            // cancel a login in progress.
            isNetOk = false;
            ZLog.E(TAG, "net fail,status = " + loginStatus);
            notifyUnConnect();
        }
    }

    /**
     * 关注自己，帐号变动时同步更新缓存信息
     */
    @ActionToken(action = "*")
    void onSelfInfo(ZHUser zhUser) {
        // Delivered through selfWatching, which login registers for the logged-in user id. It
        // keeps the cached user up to date with changes to the account.
        loginUser = zhUser;
    }

    @Override
    public void onKickOff(String tips) {
        // Server-sent tips take priority. An empty or null tip falls back to OFFLINE_TIP.
        if (TextUtils.isEmpty(tips)) {
            tips = OFFLINE_TIP;
        }

        ZLog.E(TAG, "login kick off");
        loginUser = null;// 清空登录用户信息缓存
        // Detaches the self watcher so later updates to the old user no longer overwrite
        // loginUser.
        if (selfWatching != null) {
            selfWatching.assignTo(null);
            selfWatching = null;
        }
        // Logged as LOGON_OFF with param "2", while a user-initiated logout uses "1".
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.LOGON_OFF).param("2"));
        ImClient.lookupService(UserAccountService.class).setLogOff();
        // OFFLINE_FORCE is the only status for which getLoginStatus also returns the stored tips.
        loginStatus = LoginStatus.OFFLINE_FORCE;
        this.loginTips = tips;
        LoginEvent offlineEvent = new LoginEvent(LoginStatus.OFFLINE_FORCE, tips);
        GodsEye.global().publish(GodsEye.possessOn(offlineEvent));
        pcOnlineStatus = false;
        GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_OFFLINE)));
    }

    //被动通知
    @Override
    public void notifyPcStatus(int status, long time) {
        // Only status 0x02 counts as online; any other value is offline. The time is stored as
        // given in both cases.
        pcOnlineStatus = (status == 0x02);
        ZLog.E("pcStatus", "被动更新pc状态为:" + status);
        pcLastOnlineTime = time;
        if (pcOnlineStatus) {
            GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_ONLINE)));
        } else {
            GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_OFFLINE)));
        }
    }


    @Override
    public void notifyPCPushStatus(int type, int status) {
        // Only type 0x08 is handled, and other types are ignored. A PC notice is published only if
        // the local mute state was saved, so a failed save leaves listeners unchanged.
        if (type == 0x08) {
            boolean isMute = status == 0x02;
            ZLog.D(TAG, "server push state " + status);
            if (ImClient.lookupService(NotifyService.class).setLocalMuteState(isMute).isSuc()) {
                if (isMute) {
                    GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_ONLINE_NOTIFY_MUTE)));
                } else {
                    GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_ONLINE_NOTIFY)));
                }
            }
        }
    }

    @Override
    public ArrayList<CinBody> onQRLogin() {
        // Builds one encoded CIN body per local single or group session. A failed session query
        // returns an empty list.
        ArrayList<CinBody> pushSessions = new ArrayList<>();
        //查出本地所有单聊和群聊会话
        List<MsgActorType> sessionTypes = new ArrayList<MsgActorType>();
        sessionTypes.add(MsgActorType.SINGLE);
        sessionTypes.add(MsgActorType.GROUP);
        ZHResult<List<ZHSession>> result = ImClient.lookupService(SessionService.class).querySessionsByType(sessionTypes);
        if (result.isSuc()) {
            //遍历
            for (ZHSession session : result.result()) {
                // The two branches differ only in header 0x02: "1" for SINGLE sessions and "2" for
                // the others. Headers 0x01 and 0x03 carry the target id and the session name.
                if (session.getTargetType() == MsgActorType.SINGLE) {
                    CinMessage cinMessage = new CinMessage((byte) 0x5B);
                    cinMessage.addHeader(new CinHeader((byte) 0x01, session.getTargetId()));
                    cinMessage.addHeader(new CinHeader((byte) 0x02, "1"));
                    cinMessage.addHeader(new CinHeader((byte) 0x03, session.getName()));
                    pushSessions.add(new CinBody(cinMessage.toBytes()));
                } else {
                    CinMessage cinMessage = new CinMessage((byte) 0x5B);
                    cinMessage.addHeader(new CinHeader((byte) 0x01, session.getTargetId()));
                    cinMessage.addHeader(new CinHeader((byte) 0x02, "2"));
                    cinMessage.addHeader(new CinHeader((byte) 0x03, session.getName()));
                    pushSessions.add(new CinBody(cinMessage.toBytes()));
                }
            }
        }
        return pushSessions;
    }

    /**
     * 获取登录用户信息
     *
     * @return 登录用户，未登录时返回失败结果
     */
    @Override
    public ZHResult<ZHUser> getLoginZHUser() {
        // Reads only the in-memory cache. A user who is stored but not logged in during this
        // process still returns error 206001. fetchAuthToken, scanQRAuth and forcePcOffline depend
        // on this check.
        return loginUser != null ? new ZHResult<>(loginUser)
                : new ZHResult<>(206001, "获取登录用户信息失败");
    }

    /**
     * 获取登录状态
     *
     * @return LoginStatus 认证通道状态
     */
    @Override
    public ZHResult<LoginStatus> getLoginStatus() {
        // The tips are attached only for OFFLINE_FORCE. Every other status returns a bare result.
        return loginStatus == LoginStatus.OFFLINE_FORCE ?
                new ZHResult<>(loginStatus, loginTips) : new ZHResult<>(loginStatus);
    }

    // *******************************************************************
    // **********************ACP Operate**********************************
    // *******************************************************************

    /**
     * 认证ACP
     *
     * @param loginInfo 认证信息
     * @param callBack  认证回调
     */
    @Override
    @ReqMerge
    public void authACP(final LoginInfo loginInfo, ResultCallback<Void> callBack) {
        // Starts login tracking. Each failure path below logs a result code through IMLogUtil
        // before it invokes the callback.
        IMLogUtil.startTracking(true);
        // Rejects the request synchronously with 206004 if openId, channel or token is missing, or
        // if the token array is empty. No state changes in that case.
        if (TextUtils.isEmpty(loginInfo.getOpenId())
                || loginInfo.getToken() == null
                || loginInfo.getToken().length <= 0
                || TextUtils.isEmpty(loginInfo.getChannel())) {
            IMLogUtil.logLoginResult("0", 206004);
            callBack.onFailed(206004, "ACP鉴权参数错误");
            return;
        }
        // The channel and IN_AUTH status are set before the request is sent. A later failure moves
        // the status to CONNECT_FAILED, but the global channel is not rolled back.
        GlobalConf.CHANNEL_ID = loginInfo.getChannel();//绑定后更新账号
        loginStatus = LoginStatus.IN_AUTH;
        GodsEye.global().publish(GodsEye.possessOn(new LoginEvent(loginStatus)));
        //如果是账号切换，PushStatusUrl.accountKey需要切换
        if (!TextUtils.isEmpty(PushStatusUrl.accountKey) && !PushStatusUrl.accountKey.equals(loginInfo.getOpenId())) {
            // A different non-empty previous accountKey counts as an account switch and resets the
            // ACP and CMP route pickers. With no previous key, or the same key, only the key is
            // set and the routes stay.
            PushStatusUrl.accountKey = loginInfo.getOpenId();
            //重置ACP线路信息
            PickerFactory.getPicker(PickerFactory.Type.ACP).reset();
            //重置cmp线路信息
            PickerFactory.getPicker(PickerFactory.Type.CMP).reset();
        } else {
            PushStatusUrl.accountKey = loginInfo.getOpenId();
        }
        // The result comes back asynchronously. On success this method does not set
        // CONNECT_SUCCESS; the caller has to call login with the account's userId to connect.
        HttpHandler.inst().get(buildUrl(loginInfo)).addCinHeader().enqueue(new IHttpResult() {
            @Override
            public void onSuccess(ResponseBody resBody, int respCode) {
                ZLog.I("acp", "acp success");
                String responses = "";
                CinMessage message = null;
                try {
                    // The response body is CinBase64 text of a CIN message. A read or decode
                    // exception is logged together with the raw text and handled as an ACP route
                    // failure.
                    responses = resBody.string();
                    message = CinMessageReader.parse(CinBase64.decode(responses));
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_CIN)
                            .content("解析ACP返回异常:" + responses).stack(e));
                    notifyLoginFailed();
                    IMLogUtil.logLoginResult("0", 206005);
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(false);
                    callBack.onFailed(206005, "ACP鉴权失败，解析返回异常");
                    return;
                }
                //解析错误
                if (message == null) {
                    notifyLoginFailed();
                    IMLogUtil.logLoginResult("0", 206005);
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(false);
                    callBack.onFailed(206005, "ACP鉴权失败，解析响应为空");
                    return;
                }
                // 错误码
                int errCode = (int) message.getInt64Header((byte) 0x0A, 0);
                if (errCode > 0) {
                    notifyLoginFailed();
                    IMLogUtil.logLoginResult("0", 206005);
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(false);
                    callBack.onFailed(206005, getAcpFailTip(errCode));
                    return;
                }
                // 获取userId\pwd\token
                String userToken = message.getHexStrHeader((byte) 0x08, null);
                String signToken = message.getHexStrHeader((byte) 0x07, null);
                if (message.From != null && !TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(signToken)) {
                    // The user id from From drives the database switch and becomes the active
                    // account. login later checks against this id.
                    long userId = message.From.getInt64();
                    //自动切换帐号
                    DbManager.getInstance().switchUser(userId);
                    //更新活跃用户
                    ZHAccount acct = new ZHAccount();
                    acct.setUserId(userId);
                    acct.setChannelId(loginInfo.getChannel());
                    acct.setLogin(true);
                    acct.setOpenId(loginInfo.getOpenId());
                    acct.setPwd(userToken);
                    acct.setToken(signToken);
                    acct.setDeviceId(loginInfo.getDeviceId());
                    //保存LoginKey
                    ImUserSet.getInstance(ImUserSet.Module.System).put("LoginKey", new String(loginInfo.getToken()));
                    //保存分区信息
                    ZoneHelper.saveZone(message.getStringHeader((byte) 0xB2, ""));
                    //保存线路表数据
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(true);
                    //更新账号
                    if (ImClient.lookupService(UserAccountService.class).setActiveUser(acct).isSuc()) {
                        // The ACP route has already been reported as good at this point, so a
                        // failure of setActiveUser below does not report the route as failed.
                        callBack.onSuccess(null);
                    } else {
                        notifyLoginFailed();
                        IMLogUtil.logLoginResult("0", 206005);
                        callBack.onFailed(206005, "ACP鉴权失败，更新用户登录信息失败");
                    }
                } else {
                    notifyLoginFailed();
                    IMLogUtil.logLoginResult("0", 206005);
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(false);
                    callBack.onFailed(206005, "ACP鉴权失败，请求返回的userId/pwd/token为空");
                }
            }

            @Override
            public void onFailed(String err) {
                ZLog.I("acp", "acp failed:" + err);
                notifyLoginFailed();
                IMLogUtil.logLoginResult("0", 206005);
                // A failure while the network is down is not counted against the ACP route.
                if (isNetOk) {
                    PickerFactory.getPicker(PickerFactory.Type.ACP).report(false);
                }
                callBack.onFailed(206005, "ACP鉴权失败," + err);
            }
        });
    }

    // 错误类型提示
    final String getAcpFailTip(int errType) {
        // Maps ACP error types 1 to 17 to readable text. Any other value keeps the unknown-error
        // text, and the type number is always appended, for example 99 gives the default tip plus
        // "[ErrType:99]".
        String tip = "未知错误";
        switch (errType) {
            case 1:
                tip = "签名验证失败";
                break;
            case 2:
                tip = "不支持该渠道号";
                break;
            case 3:
                tip = "向UCC请求SetToken错误（Not OK）";
                break;
            case 4:
                tip = "向UCC请求SetToken超时";
                break;
            case 5:
                tip = "向UCC请求SetToken失败";
                break;
            case 6:
                tip = "该用户被限制登录";
                break;
            case 7:
                tip = "查询用户是否被限制错误";
                break;
            case 8:
                tip = "查询用户是否被限制失败";
                break;
            case 9:
                tip = "查询用户是否被限制超时";
                break;
            case 10:
                tip = "签名证书验证失败";
                break;
            case 11:
                tip = "签名证书验证异常";
                break;
            case 12:
                tip = "SignKey验证失败";
                break;
            case 13:
                tip = "参数转换异常";
                break;
            case 14:
                tip = "参数不足";
                break;
            case 15:
                tip = "CMB签名证书验证失败";
                break;
            case 16:
                tip = "用户信息不完整";
                break;
            case 17:
                tip = "用户信息不存在";
                break;
        }
        return tip + "[ErrType:" + errType + "]";
    }

    /**
     * Sets UN_CONNECT and publishes it. Called when the network drops, or when the network returns
     * but no account is stored.
     */
    private void notifyUnConnect() {
        ZLog.I(TAG, "notifyUnConnect");
        loginStatus = LoginStatus.UN_CONNECT;
        GodsEye.global().publish(GodsEye.possessOn(new LoginEvent(loginStatus)));
    }

    /**
     * Sets CONNECT_FAILED and publishes it. Used by the ACP and CMP failure paths, except for
     * error 206009, which goes through onKickOff.
     */
    final void notifyLoginFailed() {
        ZLog.I(TAG, "notifyLoginFailed");
        loginStatus = LoginStatus.CONNECT_FAILED;
        GodsEye.global().publish(GodsEye.possessOn(new LoginEvent(loginStatus)));
    }

    private String buildUrl(final LoginInfo loginInfo) {
        // The host comes from the ACP route picker, so resets and reports on that picker change
        // which server the next request goes to.
        String domain = PickerFactory.getPicker(PickerFactory.Type.ACP).getAddress();
        //设备id
        String devId = TextUtils.isEmpty(loginInfo.getDeviceId()) ? DeviceUtil.getDeviceId(ImClient.getContext()) : loginInfo.getDeviceId();
        // This version string ends the cver parameter, after the device-type prefix.
        String cver = "9.0.02";
        //模式识别
        String texid = "android_";
        // Unless isCmbMobile is set, pad devices get a "pad_" prefix, so cver becomes
        // "pad_android_9.0.02", and otherwise "android_9.0.02".
        if (!ImClient.getConfig().functionProfile.isCmbMobile) {
            texid = DeviceUtil.isPadDevice(ImClient.getContext()) ? "pad_" + texid : texid;
        }
        // 按openId或银行用户选择认证接口
        String url;
        // ZHUtils.isOpenId decides between the logonwithopenid and logonbankuser endpoints. Both
        // take the same parameters: id, cid and dev are CinBase64 encoded, and signkey is the
        // token bytes turned into a String unencoded.
        if (ZHUtils.isOpenId(loginInfo.getOpenId())) {
            url = String.format("%s/logonwithopenid?id=%s&cid=%s&signkey=%s&dev=%s&cver=" + texid + "%s", domain,
                    CinBase64.encode(loginInfo.getOpenId().getBytes()),
                    CinBase64.encode(loginInfo.getChannel().getBytes()),
                    new String(loginInfo.getToken()),
                    CinBase64.encode(devId.getBytes()),
                    cver);
        } else {
            url = String.format("%s/logonbankuser?id=%s&cid=%s&signkey=%s&dev=%s&cver=" + texid + "%s", domain,
                    CinBase64.encode(loginInfo.getOpenId().getBytes()),
                    CinBase64.encode(loginInfo.getChannel().getBytes()),
                    new String(loginInfo.getToken()),
                    CinBase64.encode(devId.getBytes()),
                    cver);
        }
        // Only the domain is logged, not the full URL with the signkey.
        ZLog.E(TAG, "acp:" + domain);
        return url;
    }

    // *****************************************************************
    // ****************Login Operate************************************
    // *******************************************************************

    @Override
    @ReqMerge(isAsync = true)
    public void login(final long userId, final ResultCallback<Void> callBack) {
        //设置用户ID
        ZHOpenSDK.getManager(ConfigManager.class).setUserId(userId);
        // ConfigManager already holds this userId before the check below, even when the id is then
        // rejected.
        IMLogUtil.startTracking(false);
        // Ids of zero or below fail at once with 206006 and leave loginStatus unchanged.
        if (userId <= 0) {
            ZLog.E(TAG, "login 登录用户ID非法，userId=" + userId);
            IMLogUtil.logLoginResult("0", 206006);
            callBack.onFailed(206006, "登录用户ID非法，userId=" + userId);
            return;
        }
        //设置openId
        ZHResult<ZHAccount> activeUserResult = ImClient.lookupService(UserAccountService.class).getActiveUser();
        // The openId comes from the active account, or from the user table when that field is
        // empty. When one is found it becomes PushStatusUrl.accountKey, and ZhLog's supplier reads
        // that key on every call.
        if (activeUserResult.isSuc()) {
            String openId = activeUserResult.result().getOpenId();
            if (TextUtils.isEmpty(openId)) {
                //数据库查找OpenId
                ZHResult<ZHUser> userRet = ImClient.lookupService(UserService.class).queryZHUserById(userId);
                if (userRet.isSuc()) {
                    openId = userRet.result().getOpenId();
                }
            }
            //设置pushstatusUrl accountKey
            if (!TextUtils.isEmpty(openId)) {
                PushStatusUrl.accountKey = openId;
                ZhLog.setSupplier(new ISupplier() {
                    @Override
                    public Context getAppContext() {
                        return ImClient.getContext();
                    }

                    @Override
                    public String getUserId() {
                        return PushStatusUrl.accountKey;
                    }

                    @Override
                    public long getCurTime() {
                        return CurTime.time();
                    }
                });
            }
        }
        //判断缓存用户
        if (loginUser == null || loginUser.getId() != userId) {
            //判断用户是否已通过ACP鉴权
            if (!activeUserResult.isSuc() || userId != activeUserResult.result().getUserId()) {
                // Reached when there is no cached user or it has a different id. The login goes
                // ahead only if the stored active account has exactly this userId, which authACP
                // sets.
                ZLog.E(TAG, "login 该用户尚未通过ACP鉴权，无法进行登录");
                IMLogUtil.logLoginResult("0", 206013);
                callBack.onFailed(206013, "该用户尚未通过ACP鉴权，无法进行登录");
                return;
            }
            //自动切换帐号
            DbManager.getInstance().switchUser(userId);
            // The previous self watcher is detached before a new one is registered, so only one
            // user's updates reach onSelfInfo.
            if (selfWatching != null) {
                selfWatching.assignTo(null);
            }
            //关注自己
            selfWatching = GodsEye.global().watch(GodsEye.focusOn(new ZHUser(userId))).assignTo(this);
            //登录用户
            ZHResult<ZHUser> loginRet = ImClient.lookupService(UserService.class).queryZHUserById(userId);
            // If the user row cannot be loaded, a bare ZHUser with only the id is cached, so
            // getLoginZHUser still succeeds.
            if (loginRet.isSuc()) {
                loginUser = loginRet.result();
            } else {
                loginUser = new ZHUser(userId);
            }
        } else {
            // When the same user is already cached, only the database switch is repeated and the
            // watcher and cache are kept.
            DbManager.getInstance().switchUser(userId);
        }
        //判断是否可以发起登录
        synchronized (TAG) {
            // Checks CONNECTING and sets it inside one synchronized block, so two concurrent login
            // calls cannot both start a connection. The second fails with 206011.
            if (loginStatus == LoginStatus.CONNECTING) {
                ZLog.E(TAG, "login 正在登录中，无需重复发起登录,status=" + loginStatus);
                IMLogUtil.logLoginResult("0", 206011);
                callBack.onFailed(206011, "正在登录中，无需重复发起登录");
                return;
            } else {
                loginStatus = LoginStatus.CONNECTING;
            }
        }
        //设置状态
        GodsEye.global().publish(GodsEye.possessOn(new LoginEvent(loginStatus)));
        // 真正开始发起登录
        String cmpAddress = PickerFactory.getPicker(PickerFactory.Type.CMP).getAddress();
        // An empty CMP address fails with 206006 and does not report the route, while a malformed
        // address below is reported as failed.
        if (!TextUtils.isEmpty(cmpAddress)) {
            // Splits at the last colon: "host:9000" gives host "host" and port "9000". With no
            // colon both parts are empty, and "host:" leaves the port empty; both go to the
            // malformed-address branch.
            int mcIndex = cmpAddress.lastIndexOf(":");
            final String[] array = mcIndex < 0 ? new String[]{"", ""}
                    : new String[]{cmpAddress.substring(0, mcIndex), cmpAddress.substring(mcIndex + 1)};
            ZLog.E(TAG, "login begin cmp is " + array[0] + ":" + array[1]);
            if (!TextUtils.isEmpty(array[0]) && !TextUtils.isEmpty(array[1])) {
                final Sdk client = Sdk.getInstance();
                // Sdk.connecting is set here and cleared in the login success, login failure and
                // connect failure callbacks.
                Sdk.connecting = true;
                TaskMaker.create(new Runnable() {
                    @Override
                    public void run() {
                        // The port text is turned into an Integer here. The connect call runs
                        // inside the TaskMaker task and not directly in login.
                        client.connect(array[0], Integer.valueOf(array[1]), new ConnectListener() {
                            @Override
                            public void connectSuc() {
                                ZLog.E(TAG, "login connect suc");
                                // The logon request is sent only after the TCP connection
                                // succeeds, and it answers with the server's SyncSettings.
                                LoginReq req = new LoginReq(userId, new ResultCallback<SyncSettings>() {
                                    @Override
                                    public void onSuccess(SyncSettings settings) {
                                        ZLog.E(TAG, "login suc");
                                        // The CMP route is reported as good only after a complete
                                        // logon, not just after the TCP connection.
                                        PickerFactory.getPicker(PickerFactory.Type.CMP).report(true);
                                        Sdk.connecting = false;
                                        //通知成功前先发布pc状态
                                        GodsEye.global().publish(
                                                GodsEye.possessOn(
                                                        new PcNoticeEvent(
                                                                settings.visible ? PCNotice.PC_ONLINE : PCNotice.PC_OFFLINE)));
                                        //刷新用户信息
                                        ImClient.lookupService(UserService.class).refreshZHUserInfo(String.valueOf(userId), ResultCallback.EMPTY_CALLBACK);
                                        //设置服务器时间需要在发布登陆成功事件前
                                        dealServerTime(settings);
                                        loginStatus = LoginStatus.CONNECT_SUCCESS;
                                        LoginEvent event = new LoginEvent(loginStatus);
                                        // settings.enabled is passed to listeners as the
                                        // change-device flag on the success event.
                                        event.setChangeDevice(settings.enabled);
                                        GodsEye.global().publish(GodsEye.possessOn(event));
                                        MiPushClient.clearNotification(ImClient.getContext());
                                        IMLogUtil.logLoginResult("1", 200);
                                        callBack.onSuccess(null);

                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        ZLog.E(TAG, "login failed," + errorMsg);
                                        if (isNetOk) {
                                            PickerFactory.getPicker(PickerFactory.Type.CMP).report(false);
                                        }
                                        Sdk.connecting = false;
                                        // Error 206009 is handled as a forced logout: onKickOff
                                        // clears the user, logs off the account and sets
                                        // OFFLINE_FORCE with the server message, instead of
                                        // CONNECT_FAILED.
                                        if (errorCode == 206009) {
                                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_LOGIN).content("登录Logon失败：" + errorMsg));
                                            onKickOff(errorMsg);
                                        } else {
                                            notifyLoginFailed();
                                        }
                                        IMLogUtil.logLoginResult("0", errorCode);
                                        callBack.onFailed(errorCode, "登录失败：" + errorMsg);
                                    }
                                });
                                req.startLogin();
                            }

                            @Override
                            public void connectFailed() {
                                ZLog.E(TAG, "login connect fail");
                                // As with ACP, a TCP failure while the network is down is not
                                // reported against the CMP route.
                                if (isNetOk) {
                                    PickerFactory.getPicker(PickerFactory.Type.CMP).report(false);
                                }
                                Sdk.connecting = false;
                                notifyLoginFailed();
                                IMLogUtil.logLoginResult("0", 206012);
                                callBack.onFailed(206012, "登录失败：TCP连接失败");
                            }
                        });
                    }
                }).listen(null);
            } else {
                // A malformed address is reported to the CMP picker as a failure, so the picker
                // can count it against that route.
                PickerFactory.getPicker(PickerFactory.Type.CMP).report(false);
                notifyLoginFailed();
                IMLogUtil.logLoginResult("0", 206006);
                callBack.onFailed(206006, "CMP连接地址格式非法，无法登录");
            }
        } else {
            notifyLoginFailed();
            IMLogUtil.logLoginResult("0", 206006);
            callBack.onFailed(206006, "CMP连接地址为空，无法登录");
        }
    }

    /**
     * 处理logon时，服务器返回的时间数据
     *
     * @param settings 时间同步信息
     */
    final void dealServerTime(SyncSettings settings) {
        // Estimates the server clock from the logon settings. For example, now=1000,
        // lastSyncTime=600, endTime=300 and nextSyncTime=100 give delay=(1000-300-600+100)/2=100,
        // so the server time is 600+100=700 and CurTime is forced to that value.
        long nowRound = System.currentTimeMillis();
        long startRound = settings.lastSyncTime;
        long endRound = settings.endTime;
        long localSpend = settings.nextSyncTime;
        // 网络延时
        long delay = ((nowRound - endRound - startRound) + localSpend) / 2;
        // 服务器时间
        long serTime = startRound + delay;
        CurTime.alignServerForce(serTime);

        // The PC presence and time are refreshed from the same logon settings, so
        // getPcOnlineStatus matches the new session.
        pcOnlineStatus = settings.visible;
        pcLastOnlineTime = settings.startTime;
    }

    @Override
    public void logout(ResultCallback<Void> callBack) {
        // The server logoff is sent only while connected, and its result is ignored. Local logout
        // always runs and always reports success.
        if (loginStatus == LoginStatus.CONNECT_SUCCESS) {
            SystemWorker.logoff(ResultCallback.EMPTY_CALLBACK);
        }
        // The stored account is marked as logged off, so reConnect and onNetEvent log in again
        // only after a new authACP.
        ImClient.lookupService(UserAccountService.class).setLogOff();
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.LOGON_OFF).param("1"));
        //logout 清空用户信息
        loginUser = null;
        if (selfWatching != null) {
            selfWatching.assignTo(null);
            selfWatching = null;
        }
        loginStatus = LoginStatus.OFFLINE_SELF;
        GodsEye.global().publish(GodsEye.possessOn(new LoginEvent(loginStatus)));
        pcOnlineStatus = false;
        GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_OFFLINE)));
        callBack.onSuccess(null);
    }

    @Override
    public void fetchAuthToken(OutSysId outSysId, ResultCallback<String> callBack) {
        // A null system id, or a value of zero or below, fails with 202035 before the login check.
        if (outSysId == null || !(outSysId.value() > 0)) {
            callBack.onFailed(202035, "系统id非法");
            return;
        }
        int systemId = outSysId.value();
        // The token is fetched for the cached logged-in user id. Without one it fails with 202036.
        Result<ZHUser> curUserRet = getLoginZHUser();
        if (curUserRet.isSuc()) {
            SystemWorker.fetchAuthToken(systemId, curUserRet.result().getId(), callBack);
        } else {
            callBack.onFailed(202036, "获取token时用户未登录");
        }
    }


    //发送CinProtocol请求
    @Override
    public void sendRequest(BaseRequest request) {
        // A null request is ignored. Otherwise it is sent through Sdk with the request as its
        // handler and the request's own timeout.
        if (request != null) {
            CinRequest cinRequest = request.createRequest();
            Sdk.send(cinRequest, request, request.getTimeOut());
        }
    }

    /**
     * 发送CIN协议报文
     *
     * @param rawData CIN报文字节
     */
    @Override
    public void sendRequestForTest(byte[] rawData) {
        // Null or empty input is ignored. Bytes that do not parse are only logged, and the parsed
        // message is sent as a CinRequest with no handler.
        if (rawData == null || rawData.length <= 0) {
            return;
        }
        CinMessage cinMessage = CinMessageReader.parse(rawData);
        if (cinMessage == null) {
            ZLog.I("CinCheck", "消息解析后为空");
        } else {
            Sdk.send((CinRequest) cinMessage, null);
        }
    }

    @Override
    public void scanQRAuth(String response, final ResultCallback<Void> callBack) {
        // Needs a cached logged-in user, because both auth flows below use its id.
        ZHResult<ZHUser> loginUserRet = getLoginZHUser();
        if (!loginUserRet.isSuc()) {
            callBack.onFailed(-1, "用户未登录，无法识别");
            return;
        }
        ZHUser loginUser = loginUserRet.result();
        // The QR text is decoded into a CIN message. Its method picks the flow: 0x20 starts web IM
        // auth and 0x5C starts scan auth, and any other method fails.
        CinMessage cinMessage = QRCodeUtil.getMsgFromCode(response);
        if (cinMessage == null) {
            callBack.onFailed(-1, "非法数据，无法解析");
            return;
        }
        byte method = cinMessage.getMethod();
        if (method == 0x20) {
            SystemWorker.webIMAuth(loginUser.getId(), response, new ResultCallback<CacheMarker>() {
                @Override
                public void onSuccess(CacheMarker marker) {
                    // A successful web IM auth updates the PC presence from the marker: dirty
                    // becomes the online flag and version becomes the time value.
                    pcOnlineStatus = marker.dirty;
                    pcLastOnlineTime = marker.version;
                    ZLog.E("pcStatus", "扫码登录pc状态：" + pcOnlineStatus);
                    callBack.onSuccess(null);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // The worker's error code and message are replaced by -1 and a fixed text.
                    callBack.onFailed(-1, "扫码登录失败");
                }
            });
        } else if (method == 0x5C) {
            // The scan auth result goes straight to the caller's callback without any local state
            // change.
            SystemWorker.scanAuth(loginUser.getId(), loginUser.getName(), response, callBack);
        } else {
            callBack.onFailed(-1, "非法数据，无法识别");
        }
    }


    @Override
    public void forcePcOffline(ResultCallback<Void> callBack) {
        ZHResult<ZHUser> userResult = this.getLoginZHUser();
        // Needs a cached user with a positive id. The value 0x01 is passed to UserWorker as the
        // request type.
        if (userResult.isSuc() && userResult.result().getId() > 0) {
            UserWorker.forcePcOffline(userResult.result().getId(), 0x01, callBack);
        } else {
            callBack.onFailed(-1, "用户未登录");
        }
    }

    @Override
    public Result<PcOnlineStatus> getPcOnlineStatus() {
        // Returns only the last known local value. It does not ask the server.
        PcOnlineStatus status = pcOnlineStatus ? PcOnlineStatus.ONLINE : PcOnlineStatus.OFFLINE;
        return new ZHResult<>(status);
    }

    @Override
    public Result<Long> getPcLastOnlineTime() {
        return new ZHResult<>(pcLastOnlineTime);
    }

    @Override
    public ZHResult<Long> getSeverTime() {
        // Returns CurTime, which dealServerTime aligns to the server on each successful logon.
        return new ZHResult<>(CurTime.time());
    }


}
