/*
 * Event with one user JID mapped from the JSON key userJID; the getter goes through
 * StringUtils.getSafeString.
 */
package com.jm.toolkit.manager.friend.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

/**
 * 当前用户的好友申请被拒绝
 */
public class RefuseFriendEvent {

    @JSONField(name = "userJID")
    private String userJid;

    public String getUserJid() {
        return StringUtils.getSafeString(userJid);
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }
}
