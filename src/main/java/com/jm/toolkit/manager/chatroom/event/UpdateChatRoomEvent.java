/*
 * Adds nothing to BaseChatRoomEvent; only its type tells it apart.
 */
package com.jm.toolkit.manager.chatroom.event;

public class UpdateChatRoomEvent extends BaseChatRoomEvent {
}
