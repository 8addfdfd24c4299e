/*
 * Returns a new notification with no fields, whatever text it is given; nothing is read.
 */
package com.zebra.ASCII_SDK;

public class EmptyNotification extends NotificationMessage {
    public static EmptyNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        EmptyNotification output = new EmptyNotification();
        return output;
    }
}
