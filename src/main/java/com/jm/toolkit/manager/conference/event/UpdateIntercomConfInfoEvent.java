/*
 * Holds a map of group chat IDs for an intercom update; the getter returns null until
 * setChatRoomIds is called.
 */
package com.jm.toolkit.manager.conference.event;

import java.util.Map;

/**
 * 更新对讲号码事件
 */
public class UpdateIntercomConfInfoEvent {

    private Map<String, String> chatRoomIds; // 群id列表

    public Map<String, String> getChatRoomIds() {
        return this.chatRoomIds;
    }

    public void setChatRoomIds(Map<String, String> chatRoomIds) {
        this.chatRoomIds = chatRoomIds;
    }
}
