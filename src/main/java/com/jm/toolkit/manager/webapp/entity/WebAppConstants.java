/*
 * Client types are bit flags (1, 2 and 4) that can be combined with OR, while session types are
 * plain values 1 and 2.
 */
package com.jm.toolkit.manager.webapp.entity;

public class WebAppConstants {
    public static final int WEBAPPEXT_CLIENT_TYPE_NONE = 0;
    public static final int WEBAPPEXT_CLIENT_TYPE_WINDOWS = 1;
    public static final int WEBAPPEXT_CLIENT_TYPE_ANDROID = 2;
    public static final int WEBAPPEXT_CLIENT_TYPE_IOS = 4;

    public static final int WEBAPPEXT_SESSION_TYPE_NONE = 0;
    public static final int WEBAPPEXT_SESSION_TYPE_USER = 1;
    public static final int WEBAPPEXT_SESSION_TYPE_CHATROOM = 2;


    /**
     * Tests only the Android bit; for example type 3 (Windows and Android) gives 3 & 2 = 2, which
     * is true, and type 5 gives 5 & 2 = 0, which is false.
     */
    public static boolean isAndroidAvailable(int type) {
        return (type & WEBAPPEXT_CLIENT_TYPE_ANDROID) == WEBAPPEXT_CLIENT_TYPE_ANDROID;
    }

    public static boolean isSessionAvailable(int sessionType, int msgType) {
        return true;
    }

}
