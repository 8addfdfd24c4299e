/*
 * Empty base class for chat room events; it declares no members.
 */
package com.jm.toolkit.manager.chatroom.event;

public class BaseChatRoomEvent {
}
