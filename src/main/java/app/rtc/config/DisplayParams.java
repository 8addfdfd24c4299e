package app.rtc.config;

/**
 * Where the call being started comes from, kept for the call log of the RTC screens: width is the
 * call-out type (the entry point), height the group call type, label the business system id of a
 * recorded call.
 */
public class DisplayParams {
    public static int width;
    public static int height;
    public static String label;

    public static void setSize(int calloutType, int groupCallType) {
        width = calloutType;
        height = groupCallType;
        label = null;
    }

    /**
     * A call started by a business system (sysId), with recording (group call type 1) or without
     * (0).
     */
    public static void setSizeWithLabel(int calloutType, int isRecord, String sysId) {
        width = calloutType;
        height = isRecord;
        label = sysId;
    }
}
