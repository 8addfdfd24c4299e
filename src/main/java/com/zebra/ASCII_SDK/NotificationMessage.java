/*
 * Base type for every notification, fixing its message type to NOTIFICATION.
 */
package com.zebra.ASCII_SDK;

public abstract class NotificationMessage implements TypedMessage {
    @Override
    public MSG_TYPE getMsgType() {
        return MSG_TYPE.NOTIFICATION;
    }
}
