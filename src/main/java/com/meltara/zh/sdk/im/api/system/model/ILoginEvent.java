package com.meltara.zh.sdk.im.api.system.model;

import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;

/**
 * 登录回调
 */
public interface ILoginEvent {

    /**
     * 登录状态
     *
     * @return LoginStatus
     */
    LoginStatus getLoginStatus();


    /**
     * 获取tip
     *
     * @return String
     */
    String getTips();

}
