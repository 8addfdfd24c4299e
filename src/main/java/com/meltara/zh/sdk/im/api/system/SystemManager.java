package com.meltara.zh.sdk.im.api.system;

import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;

/**
 * 系统相关操作的接口
 */
public interface SystemManager {


    /**
     * 获取服务器时间
     *
     * @return Result
     */
    Result<Long> getServerTime();

    /**
     * 获取IM登录状态
     *
     * @return Result
     */
    Result<LoginStatus> getLoginStatus();

    /**
     * 登录
     *
     * @param loginInfo loginInfo
     * @param callback  callback
     */
    void login(LoginInfo loginInfo, ResultCallback<Void> callback);

    /**
     * 登出
     *
     * @param callback callback
     */
    void logout(ResultCallback<Void> callback);

    /**
     * 观察登录状态变化
     * <p>
     * 返回类型说明：ILoginEvent
     *
     * @return Observation
     */
    Observation<ILoginEvent> observeLoginStatusChange();


    /**
     * 观察离线消息事件
     * <p>
     * 返回类型说明：OfflineMSGNotice
     *
     * @return Observation
     */
    Observation<OfflineMSGNotice> observeOfflineMsgEvent();


    /**
     * 设置消息免打扰
     *
     * @param needMsgNotDisturb needMsgNotDisturb
     * @param callback          callback
     */
    void setNeedMute(boolean needMsgNotDisturb, ResultCallback<Void> callback);






    /**
     * 获取自己的用户对象
     *
     * @return Result
     */
    Result<IUser> getLoginUser();


    /**
     * 获取服务端配置信息
     *
     * @param cmbId cmbId
     * @return Result
     */
    Result<IConfigModule> getCustomConfig(String cmbId);


    /**
     * 获取下发的相关配置
     *
     * @param type type
     * @return Result
     */
    Result<String> getServerConfig(String type);

    /**
     * 获取声音提醒
     *
     * @return Result
     */
    Result<Boolean> getPCOnlineMuteState();
}
