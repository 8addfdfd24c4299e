/*
 * Holds the fixed uid used for screen-share streams and compares int or string ids against it.
 */
package app.rtc.meeting;

public class ScreenShareUid {
    static final int ScreenShareUid = 9555511;

    public static boolean isScreenShareUid(int uid) {
        return uid == ScreenShareUid;
    }

    public static boolean isScreenShareUid(String userId) {
        // The comparison ignores case, so any id string equal to the constant's decimal text
        // matches.
        return String.valueOf(ScreenShareUid).equalsIgnoreCase(userId);
    }
}
