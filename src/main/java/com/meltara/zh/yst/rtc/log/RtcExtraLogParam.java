/*
 * Catalog of RTC log events, each pairing a target code string with a numeric unique id, plus a
 * reverse lookup from id to target. Callers pick a constant and read its target and id, or call
 * getTargetByUniqueId with an id alone. Each constant is a process-wide singleton with mutable
 * fields, so a setter call changes what every later reader and lookup sees.
 */
package com.meltara.zh.yst.rtc.log;

public enum RtcExtraLogParam {

    /**
     * Its id 20900 lies above the 11000–14030 span used by every other constant, so it cannot
     * clash with ids added inside those runs.
     */
    P2P_CMB_cmd("062", 20900),

    /* 核心业务 */
    CMB_join_meeting_by_notify("001001001", 11000),
    /**
     * From CMB_join_meeting_by_notify through CMB_back_from_floating_window, ids climb by one from
     * 11000 to 11030 in declaration order, so 11031 is the next unused id after this run.
     */
    CMB_join_meeting_by_card("001001002", 11001),
    CMB_join_meeting_by_call_history("002001001", 11002),
    CMB_join_meeting_by_select_for_call("003001001", 11003),
    CMB_disable_mic("004001001", 11004),
    CMB_enable_mic("004001002", 11005),
    CMB_disable_camera("004001003", 11006),
    CMB_enable_camera("004001004", 11007),
    CMB_disable_floating_window("004001005", 11008),
    CMB_set_floating_window("004001006", 11009),
    CMB_disable_mic_or_camera("004001007", 11010),
    CMB_set_mic_or_camera("004001008", 11011),
    CMB_switch_net("004001009", 11012),
    CMB_continue_current_net("004001010", 11013),
    CMB_net_change_switch("004001011", 11014),
    CMB_net_change_continue("004001012", 11015),
    CMB_switch_floating_window("004001013", 11016),
    CMB_mute_voice("004001014", 11017),
    CMB_switch_camera("004001015", 11018),
    CMB_switch_speaker("004001016", 11019),
    CMB_hang_up("004001017", 11020),
    CMB_full_screen_self("004001018", 11021),
    CMB_full_screen_other("004001019", 11022),
    CMB_no_waiting("004001020", 11023),
    CMB_continue_waiting("004001021", 11024),
    CMB_disable_floating_window_click("004001022", 11025),
    CMB_set_floating_window_click("004001023", 11026),
    CMB_back_from_notify("004001024", 11027),
    CMB_hang_up_cancel("004001025", 11028),
    CMB_hang_up_confirm("004001026", 11029),
    CMB_back_from_floating_window("004001027", 11030),

    /*P2P核心音视频呼叫业务 */
    P2P_CLIENT_MANAGER_VIDEO_CALL("001001003", 12001),
    /**
     * Ids in this group are not in declaration order: 12044 and 12045 sit between 12004 and 12007,
     * and 12007–12008 precede 12005–12006. No constant uses 12035 through 12041, so read the whole
     * list before picking a new id.
     */
    P2P_CLIENT_MANAGER_VOICE_CALL("001001004", 12002),
    P2P_SINGLE_CHAT_VIDEO_CALL("001001005", 12003),
    P2P_SINGLE_CHAT_VOICE_CALL("001001006", 12004),
    P2P_SINGLE_CHAT_RIGHT_VOICE_CALL("001001007", 12044),
    P2P_SINGLE_CHAT_RIGHT_VIDEO_CALL("001001008", 12045),
    P2P_CALL_HISTORY_VIDEO_CALL("002001002", 12007),
    P2P_CALL_HISTORY_VOICE_CALL("002001003", 12008),
    P2P_CALL_CHANNEL_VIDEO_CALL("002001004", 12005),
    P2P_CALL_CHANNEL_VOICE_CALL("002001005", 12006),
    P2P_CALL_CHANNEL_CONFIRM_VIDEO_CALL("003001002", 12009),
    P2P_CALL_CHANNEL_CONFIRM_VOICE_CALL("003001003", 12010),
    P2P_VOICE_CALL_BACK_FROM_FLOATING("004001028", 12011),
    P2P_VIDEO_CALL_BACK_FROM_FLOATING("004001029", 12012),
    P2P_VIDEO_CALL_STOP_RECORD("004001030", 12013),
    P2P_VIDEO_CALL_START_RECORD("004001031", 12014),
    P2P_VOICE_CHANGE_TO_FLOATING_WINDOW("004001032", 12015),
    P2P_VIDEO_CHANGE_TO_FLOATING_WINDOW("004001033", 12016),
    P2P_VOICE_HANG_UP("004001034", 12017),
    P2P_VIDEO_HANG_UP("004001035", 12018),
    P2P_VOICE_MUTE_MIC("004001036", 12019),
    P2P_VOICE_MUTE_SPEAKER("004001037", 12020),
    P2P_VOICE_ENABLE_MIC("004001038", 12021),
    P2P_VOICE_ENABLE_SPEAKER("004001039", 12022),
    P2P_VIDEO_CHANGE_TO_VOICE("004001040", 12023),
    P2P_VIDEO_SWITCH_CAMERA("004001041", 12024),
    P2P_VIDEO_SWITCH_FULLSCREEN("004001042", 12025),
    P2P_CALL_IN_ACCEPT_VIDEO("005001001", 12026),
    P2P_CALL_IN_ACCEPT_VOICE("005001002", 12027),
    P2P_CALL_IN_REJECT_VIDEO("005001003", 12028),
    P2P_CALL_IN_REJECT_VOICE("005001004", 12029),
    P2P_CALL_IN_CHANGE_TO_VOICE("005001005", 12042),
    P2P_CALL_IN_REJECT_MESSAGE("005001006", 12043),
    P2P_CALL_CANCEL("006001001", 12030),
    P2P_CALL_CHANGE_TO_VOICE("006001002", 12031),
    P2P_TIME_OUT_MESSAGE("006001003", 12032),
    P2P_VIDEO_CALL_FROM_ODC_DETAIL("007001001", 12033),
    P2P_VOICE_CALL_FROM_ODC_DETAIL("007001002", 12034),

    /* 细粒度音视频功能事件 */
    CMB_JOIN_MEETING("001", 13000),
    /**
     * Ids here climb by one from 13000 to 13014; targets are three-digit strings from "001" to
     * "014", except CMB_REQUEST_MEETING_RECORD, which jumps to "120".
     */
    CMB_MEETING_CALL_OUT("002", 13001),
    CMB_MEETING_CALL_IN("003", 13002),
    CMB_JOIN_SUCCESS("004", 13003),
    CMB_JOIN_FAILED_NOT_FOR_CALL("005", 13004),
    CMB_JOIN_FAILED_CONFIG_ERR("006", 13005),
    CMB_JOIN_FAILED_INIT_ENGINE_ERR("007", 13006),
    CMB_JOIN_FAILED("008", 13007),
    CMB_START_MEETING("009", 13008),
    CMB_QUIT_MEETING("010", 13009),
    CMB_CHECK_MIC_PERMISSION("011", 13010),
    CMB_REQUEST_MIC_PERMISSION("012", 13011),
    CMB_CHECK_CAMERA_PERMISSION("013", 13012),
    CMB_REQUEST_CAMERA_PERMISSION("014", 13013),
    /**
     * Target "120" is also used by TTS_REQUEST, so a target does not single out one constant; the
     * only lookup provided goes by uniqueId.
     */
    CMB_REQUEST_MEETING_RECORD("120", 13014),

    /**
     * P2P events take ids 14000 to 14025 in order, and TTS_REQUEST onward continues the same run
     * with 14026 to 14030.
     */
    P2P_START_RECORD("015", 14000),
    P2P_STOP_RECORD("016", 14001),
    P2P_outer_video_call_out("017", 14002),
    P2P_outer_voice_call_out("018", 14003),
    P2P_VIDEO_CALL_IN("019", 14004),
    P2P_VOICE_CALL_IN("020", 14005),
    P2P_video_call_out("021", 14006),
    P2P_voice_call_out("022", 14007),
    P2P_DO_VIDEO_CALL_FAILED("023", 14008),
    P2P_DO_VOICE_CALL_FAILED("024", 14009),
    P2P_START_VIDEO_CALL("025", 14010),
    P2P_START_VOICE_CALL("026", 14011),
    P2P_STOP_VIDEO_CALL("027", 14012),
    P2P_STOP_VOICE_CALL("028", 14013),
    P2P_CHECK_MIC_PERMISSION("029", 14014),
    P2P_REQUEST_MIC_PERMISSION("030", 14015),
    P2P_CHECK_CAMERA_PERMISSION("031", 14016),
    P2P_REQUEST_CAMERA_PERMISSION("032", 14017),
    P2P_GET_RECORD_FILES("112", 14018),
    P2P_REQUEST_START_RECORD("113", 14019),
    P2P_REQUEST_STOP_RECORD("114", 14020),
    P2P_REQUEST_START_RECORD_FAILED("115", 14021),
    P2P_REQUEST_STOP_RECORD_FAILED("116", 14022),
    P2P_REQUEST_GET_TOKEN("117", 14023),
    P2P_REQUEST_GET_TOKEN_SUCCEED("118", 14024),
    P2P_REQUEST_GET_TOKEN_FAILED("119", 14025),

    /**
     * TTS playback controls use ids 12200 to 12206, with 12204 and 12205 unused; TTS_AUDIO_FRONT
     * (12201) is declared after TTS_AUDIO_NEXT (12202), which only changes values() order.
     */
    TTS_AUDIO_REPLAY("004001043", 12200),
    TTS_AUDIO_NEXT("004001045", 12202),
    TTS_AUDIO_FRONT("004001044", 12201),
    TTS_AUDIO_PAUSE("004001046", 12203),
    TTS_AUDIO_CLICK("004001049", 12206),

    TTS_REQUEST("120", 14026),
    TTS_REQUEST_RESULT("121", 14027),
    TTS_PLAY("122", 14028),
    TTS_PLAY_RESULT("123", 14029),
    TTS_PLAY_EDN("124", 14030);
    /**
     * Scans values() in declaration order and returns the target of the first constant whose id
     * equals uniqueId, or "" when none matches. For example, 12044 gives "001001007" and 99999
     * gives "". Each call walks the list again in linear time.
     */
    public static String getTargetByUniqueId(long uniqueId) {
        String target = "";
        for (RtcExtraLogParam rtcExtraLogParam : values()) {
            if (rtcExtraLogParam.getUniqueId() == uniqueId) {
                target = rtcExtraLogParam.getTarget();
                break;
            }
        }
        return target;
    }

    /**
     * Set by the constructor and changeable through the setters; as fields of enum singletons, any
     * change is seen by all code using the constant.
     */
    private String target;
    private long uniqueId;
    RtcExtraLogParam(String target, long uniqueId) {
        this.target = target;
        this.uniqueId = uniqueId;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns this for chaining; after the call, getTargetByUniqueId reports the new target for
     * this constant's id.
     */
    public RtcExtraLogParam setTarget(String target) {
        this.target = target;
        return this;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * If the new id equals another constant's, getTargetByUniqueId returns the target of whichever
     * of the two is declared first.
     */
    public RtcExtraLogParam setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

}
