/*
 * Event with a single user JID taken from the JSON key userJID and returned through
 * StringUtils.getSafeString.
 */
package com.jm.toolkit.manager.friend.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

/**
 * 当前用户收到了一个好友申请事件
 */
public class ApplyFriendEvent {

    @JSONField(name = "userJID")
    private String userJid;

    public String getUserJid() {
        return StringUtils.getSafeString(userJid);
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }
}
