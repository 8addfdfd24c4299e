/*
 * Mutable card payload for a user: id, name, department, mobile number and URL, each with a getter
 * and a setter.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IUserCardPayload extends IMsgPayload {

    String getUrl();

    long getUserId();

    String getUserName();

    String getDepartment();
    /**
     * 获取手机号
     * @return
     */
    String getMobile();

    void setUrl(String url);

    void setUserId(long userId);

    void setUserName(String userName);

    void setDepartment(String department);

    /**
     * 设置手机号
     * @param mobile
     */
    void setMobile(String mobile);

}
