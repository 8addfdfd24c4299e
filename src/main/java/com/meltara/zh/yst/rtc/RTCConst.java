/*
 * Holds process-wide RTC settings as public static fields, most of them non-final so other code
 * can reassign them at run time. It also holds three final URL prefixes copied from RealTimeUtil,
 * and a MeetingType enum that maps integer codes to meeting kinds.
 */
package com.meltara.zh.yst.rtc;

import com.meltara.zh.sdk.im.api.message.constant.RealTimeUtil;

/**
 * RTC 相关常量类
 */
public class RTCConst {

    /**
     * These non-final statics act as shared defaults: an assignment from any class is seen by
     * every later reader in the process, and nothing here synchronizes access.
     */
    public static boolean enabled = false;

    public static int maxUsers = 64;

    public static String channelPrefix = "CH_";

    public static int channelIdLength = 12;

    public static String videoFrameRate = "6";

    public static String videoBitrateLevel = "1";

    public static String videoResolution = "640*360";

    public static String audioProfile = "1";

    public static int reconnectIntervalMs = 500;

    public static int maxLogLength = 32;

    public static int pollIntervalMs = 500;

    public static int heartbeatIntervalMs = 1000;

    /**
     * The legacy prefix is kept but deprecated; the V2 prefixes are split into one for each
     * scheme, HTTP and HTTPS.
     */
    @Deprecated
    public static final String legacyUrlPrefix = RealTimeUtil.VIDEO_CHAT_URL_PREFIX;
    public static final String urlPrefixV2Http = RealTimeUtil.VIDEO_CHAT_URL_PREFIX_V2_HTTP;
    public static final String urlPrefixV2Https = RealTimeUtil.VIDEO_CHAT_URL_PREFIX_V2_HTTPS;

    public static String encodedValue = "MTAwMDozMTQ0Njc4OTA6MDMzQjJBRDQtQUJGOC00QkEzLUFFMTktMTZCOThBRDFDRTM5OnNpZ25hdHVyZT03MDM4NDY0MjRjMTJjMDZmYWZmZTQ4YWRmNjFkNGUwZTgzNDUwNjc0YmMzYTYzOTg0NGM0YWMwMmEyMDg5MTIxYmZmZGNkZjlhN2YzZmYwZDMyZGFjYTU4YzcwMWYwZGQ2NTU5OGNhMmE3NDlhNmY1NThkMWI3ZmNmZDVhYmZjOWI1ZTdmNDFmOWU5YWVmNDNmYmQxNjExZmM5M2JlNTY2ZjQzZWMzNzhjYWRiYjNlMDRiMWJjMzZmZThkN2RlYTE2ZTA5NTA2YWJhMTE3ZTgwNTU0ZGVmNTk4YjQ1N2YxNzYzYTYwMGUzMWJmODE4MWRjYjZjNzNlN2NhNDVjNDQy";

    /**
     * 云会议相关链接
     */
    public static String createMeetingUrl = "http://203.0.113.10:8081/meeting/conference/create.action";

    public enum MeetingType {
        SIMPLE(1),
        DETAIL(2);

        private final int value;

        MeetingType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Unknown codes fall back to DETAIL. typeOfValue(1) gives SIMPLE, while typeOfValue(2),
         * typeOfValue(0) and typeOfValue(-5) all give DETAIL, so typeOfValue(x).getValue() equals
         * x only for 1 and 2.
         */
        public static MeetingType typeOfValue(int value) {
            MeetingType type;
            switch (value) {
                case 1:
                    type = SIMPLE;
                    break;
                case 2:
                    type = DETAIL;
                    break;
                default:
                    type = DETAIL;
                    break;
            }
            return type;
        }
    }

}
