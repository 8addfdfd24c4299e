/*
 * Creates an empty status notification that carries no data; the input text is split but otherwise
 * ignored.
 */
package com.zebra.ASCII_SDK;

public class EmptyStatusNotification extends NotificationMessage {
    public static EmptyStatusNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        EmptyStatusNotification output = new EmptyStatusNotification();
        return output;
    }
}
