package com.meltara.zh.sdk.im.api.user.model;

import com.meltara.zh.sdk.im.api.message.constant.GenderType;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;

public interface IUser extends IMsgActor {
    /**
     * get user's account number
     */
    String getOpenId();

    /**
     * get user's name
     */
    String getRealName();

    /**
     * get user's remark name
     */
    String getRemark();

    /**
     * get user's nick-name
     */
    String getNickName();

    /**
     * get user's showName
     */
    String getShowName();

    /**
     * get user's department
     */
    String getDepartment();

    /**
     * get user's mobile phone number
     */
    String getMobileNumber();

    /**
     * get user's office-Tel
     */
    String getOfficeTel();

    /**
     * get user's email address
     */
    String getEmail();

    /**
     * get user's gender information
     */
    GenderType getGender();

    /**
     * check whether do-not-disturb is set for the user
     */
    boolean isDnd();

    /**
     * get user's avatar hash code
     */
    String getAvatarHash();

    /**
     * get user detail url link
     */
    String getDetailUrl();

    /**
     * get user's relation value between current app user
     */
    UserRelation getRelation();

    /**
     * get user's extended system id
     */
    String getExtSysId();
}
