/*
 * Event carrying user and operator JIDs, mapped from the JSON keys userJID and operatorJID.
 */
package com.jm.toolkit.manager.friend.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

/**
 * 当前用户拒绝了好友申请事件
 */
public class RefuseFriendByMyselfEvent {

    @JSONField(name = "userJID")
    private String userJid;

    @JSONField(name = "operatorJID")
    private String operatorJid;

    public String getUserJid() {
        // Both getters wrap their field in StringUtils.getSafeString rather than returning it as
        // stored.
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
