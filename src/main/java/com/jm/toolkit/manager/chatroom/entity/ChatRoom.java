/*
 * Empty class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.chatroom.entity;

public class ChatRoom {
}
