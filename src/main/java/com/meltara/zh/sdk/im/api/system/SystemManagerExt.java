package com.meltara.zh.sdk.im.api.system;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.system.constant.AppState;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;

/**
 * 系统相关操作的接口
 */
public interface SystemManagerExt {

    /**
     * 获取acp token
     *
     * @return Result
     */
    Result<String> getAcpToken();

    /**
     * 获取登录态key
     *
     * @return Result
     */
    Result<String> getLoginKey();

    /**
     * 获取外部业务系统的授权token
     *
     * @param outSysId outSysId
     * @param callback callback
     */
    void fetchAuthToken(OutSysId outSysId, ResultCallback<String> callback);


    /**
     * 获取pc在线状态
     *
     * @return Result
     */
    Result<PcOnlineStatus> getPcOnlineStatus();




    /**
     * 处理扫一扫二维码登录PC端
     *
     * @param qrCode   qrCode
     * @param callback callback
     */
    void scanQRAuth(String qrCode, ResultCallback<Void> callback);


    /**
     * 处理PC强制下线命令
     *
     * @param callback callback
     */
    void forcePcOffline(ResultCallback<Void> callback);


    /**
     * 观察PC状态变化
     * <p>
     * 返回类型说明：PCNotice
     *
     * @return Observation
     */
    Observation<PCNotice> observePcNoticeEvent();

    /**
     * 应用APP前后台状态变化通知
     *
     * @return Observation
     */
    Observation<AppState> observeAppStateChange();
}
