/*
 * Event with a single user JID from the JSON key userJID; getUserJid returns it through
 * StringUtils.getSafeString.
 */
package com.jm.toolkit.manager.friend.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

public class DeleteFriendEvent {

    @JSONField(name = "userJID")
    private String userJid;

    public String getUserJid() {
        return StringUtils.getSafeString(userJid);
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }
}
