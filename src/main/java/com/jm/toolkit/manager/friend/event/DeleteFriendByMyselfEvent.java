/*
 * Event with a user JID and an operator JID, mapped from the JSON keys userJID and operatorJID.
 */
package com.jm.toolkit.manager.friend.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

public class DeleteFriendByMyselfEvent {

    @JSONField(name = "userJID")
    private String userJid;

    @JSONField(name = "operatorJID")
    private String operatorJid;

    public String getUserJid() {
        // Both getters return StringUtils.getSafeString of their field, not the raw value.
        return StringUtils.getSafeString(userJid);
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getOperatorJid() {
        return StringUtils.getSafeString(operatorJid);
    }

    public void setOperatorJid(String operatorJid) {
        this.operatorJid = operatorJid;
    }
}
