/*
 * Empty class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.conference.entity;

public class BindChatRoomResponse {
}
