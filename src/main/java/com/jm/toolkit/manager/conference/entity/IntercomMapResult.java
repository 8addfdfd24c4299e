/*
 * Wraps the string-to-string map read from a chatRoomIds object. The setter stores the given map
 * reference, and the getter returns it.
 */
package com.jm.toolkit.manager.conference.entity;

import java.util.Map;

//"resultObj":{"chatRoomIds":{
public class IntercomMapResult {
    private Map<String, String> chatRoomIds;

    public Map<String, String> getChatRoomIds() {
        return chatRoomIds;
    }

    public void setChatRoomIds(Map<String, String> chatRoomIds) {
        this.chatRoomIds = chatRoomIds;
    }
}
