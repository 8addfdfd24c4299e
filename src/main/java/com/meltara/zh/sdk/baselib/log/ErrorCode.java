/*
 * Builds one underscore-joined string code for each constant when the enum is initialized. A
 * constructor is chosen by its argument types: a BusinessEvent's value or a mode string comes
 * first, then a subtype, and the ZHJSAPI constants add a third part. getValue returns that fixed
 * string. prefix returns a new string with extra text in front and leaves the constant unchanged.
 * The codes are not all unique, because constants in the same group that have an empty subtype
 * produce identical strings.
 */
package com.meltara.zh.sdk.baselib.log;

/**
 * Constants are grouped by their first part: the SYS modes, ZHJSAPI, the BusinessEvent groups, and
 * two plain strings at the end. Within a group, numbered subtypes count up from "01", and the
 * entries after them carry no number.
 */
public enum ErrorCode {
    /**
     * SYS Mode
     */
    //SYS IO 输入输出（IO）
    SYS_IO_SUBTYPE_HTTP("SYS_IO", "01"),
    /**
     * Uses the two-String constructor, so the value is "SYS_IO_02". Subtype numbers restart in
     * each mode, so "01" occurs in several modes and only the mode part keeps values such as
     * "SYS_IO_01" and "SYS_DATA_01" apart.
     */
    SYS_IO_SUBTYPE_TCP("SYS_IO", "02"),
    SYS_IO_SUBTYPE_FILE("SYS_IO", "03"),
    SYS_IO_SUBTYPE_AIDL("SYS_IO", "04"),
    SYS_IO_SUBTYPE_DB("SYS_IO", "05"),

    //SYS_DATA 数据 （SYS_DATA）: 包括数据的序列化，反序列化，转换，共享等
    SYS_DATA_SUBTYPE_JSON("SYS_DATA", "01"),
    SYS_DATA_SUBTYPE_CIN("SYS_DATA", "02"),
    SYS_DATA_SUBTYPE_XML("SYS_DATA", "03"),

    //SYS_PARAM 参数（PARAM）: 包括参数不全，参数错误等
    SYS_PARAM_SUBTYPE_VERIFY("SYS_PARAM", "01"),

    //SYS_ENV 环境（ENV）：包括内部依赖和外部依赖的异常（厂商/运营商等）
    SYS_ENV_SUBTYPE_CONTEXT("SYS_ENV", "01"),
    /**
     * Same mode-and-subtype pattern, giving "SYS_ENV_02". The entries that follow run up to "06".
     */
    SYS_ENV_SUBTYPE_EXT("SYS_ENV", "02"),
    SYS_ENV_SUBTYPE_EXT_INTERFACE("SYS_ENV", "03"),
    SYS_ENV_SUBTYPE_INTERNAL_INTERFACE("SYS_ENV", "04"),
    SYS_ENV_SUBTYPE_NET("SYS_ENV", "05"),
    SYS_ENV_PUSH("SYS_ENV", "06"),

    // SYS_WIDGET 控件类错误：包括webview控件等
    SYS_WIDGET_SUBTYPE_WEBVIEW("SYS_WIDGET", "01"),
    SYS_WIDGET_SUBTYPE_NOTIFICATION("SYS_WIDGET", "02"),
    SYS_WIDGET_SUBTYPE_VIEW("SYS_WIDGET", "03"),

    // SYS_RTC 音视频
    SYS_RTC_SUBTYPE_AUTH("SYS_RTC", "01"),
    SYS_RTC_SUBTYPE_CALL_HISTORY_QUERY("SYS_RTC", "02"),
    SYS_RTC_SUBTYPE_CALL_HISTORY_STATUS_UPDATE("SYS_RTC", "03"),
    SYS_RTC_SUBTYPE_CALL_HISTORY_DELETE("SYS_RTC", "04"),
    SYS_RTC_SUBTYPE_CALL_HISTORY_INSERT("SYS_RTC", "05"),
    SYS_RTC_SUBTYPE_CALL("SYS_RTC", "06"),
    SYS_RTC_MEETING("SYS_RTC", "07"),


    /**
     * JSAPI Error Code
     */
    /**
     * 使用错误
     */
    JS_INTERFACE_INVOKE_SUBTYPE_UNREALIZED("ZHJSAPI", "100", "ERROR"),//接口在部分手机中未实现，xxx在xxx手机中未实现
    /**
     * Uses the three-argument constructor, so the value is "ZHJSAPI_101_ERROR", with three parts
     * where the SYS codes have two.
     */
    JS_INTERFACE_INVOKE_SUBTYPE_PARAM_LOSE("ZHJSAPI","101", "ERROR"),//参数缺失，请传入参数xxx
    JS_INTERFACE_INVOKE_SUBTYPE_PARAM_ERROR("ZHJSAPI","102", "ERROR"),//参数类型错误，请传入XXX
    JS_INTERFACE_INVOKE_SUBTYPE_ANALYSIS_ERROR("ZHJSAPI","103", "ERROR"),//内部方法对入参解析错误
    JS_INTERFACE_INVOKE_SUBTYPE_NO_USE_PARAMS("ZHJSAPI","104", "ERROR"),//入参对于该方法没有用，项目中不需要该参数
    JS_INTERFACE_INVOKE_SUBTYPE_SUCCESS_NOT_FUNCTION("ZHJSAPI","105", "ERROR"),//没有success的回调函数
    JS_INTERFACE_INVOKE_SUBTYPE_FAIL_NOT_FUNCTION("ZHJSAPI","106", "ERROR"),//没有fail的回调函数

    /**
     * 异常终止
     */
    JS_INTERFACE_INVOKE_SUBTYPE_CANCEL_OR_INTERRUPT("ZHJSAPI","200", "ERROR"),//取消某事件导致结束，或其他异常中止原因

    /**
     * 未知错误
     */
    JS_INTERFACE_INVOKE_SUBTYPE_UNKNOWN_ERROR("ZHJSAPI","999", "ERROR"),//未知错误，未进行特殊处理的内部错误

    /**
     * 分享失败
     */
    JS_INTERFACE_INVOKE_SUBTYPE_SHARE_FAILURE("ZHJSAPI","2001", "ERROR"),//调起分享失败
    /**
     * The numbers are not padded to a fixed width, so "ZHJSAPI_999_ERROR" and "ZHJSAPI_2002_ERROR"
     * differ in length. Do not split these values by position.
     */
    JS_INTERFACE_INVOKE_SUBTYPE_SHARE_CHANNEL_NOT_SUPPORT("ZHJSAPI","2002", "ERROR"),//不支持该渠道分享
    JS_INTERFACE_INVOKE_SUBTYPE_SHARE_TYPE_NOT_SUPPORT("ZHJSAPI","2003", "ERROR"),//不支持该分享的类型


    /**
     * sdk push过程中异常
     */
    JS_INTERFACE_INVOKE_SUBTYPE_CHANNEL_IS_NULL("ZHJSAPI","3001", "ERROR"),//push消息， channel参数为空
    /**
     * Value "ZHJSAPI_3002_ERROR". This group uses 3001 to 3003, so it does not overlap the 2001 to
     * 2003 codes above.
     */
    JS_INTERFACE_INVOKE_SUBTYPE_PARAMS_LOSE_WHEN_PUSH("ZHJSAPI","3002", "ERROR"),//push消息， 参数有空值，参数为空
    JS_INTERFACE_INVOKE_SUBTYPE_UNREALIZED_CHANNEL("ZHJSAPI","3003", "ERROR"),//sdk中没有channel



    //basic
    BASIC_SUBTYPE_SDK_INIT(BusinessEvent.BASIC, "01"),
    /**
     * Uses the BusinessEvent constructor, so the value is BusinessEvent.BASIC's getValue()
     * followed by "_02". The first part comes from BusinessEvent, not from this constant's name.
     */
    BASIC_SUBTYPE_LOGIN(BusinessEvent.BASIC, "02"),
    BASIC_SUBTYPE_LOGOUT(BusinessEvent.BASIC, "03"),
    BASIC_SUBTYPE_GET_LOGIN_USER(BusinessEvent.BASIC, "04"),
    BASIC_SUBTYPE_GET_LOGIN_STATUS(BusinessEvent.BASIC, "05"),

    //user
    USER_SUBTYPE_FETCH_USER_INFO_BY_USERID(BusinessEvent.USER, "01"),
    USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID(BusinessEvent.USER, "02"),
    USER_SUBTYPE_FETCH_USER_INFOES_BY_USERIDS(BusinessEvent.USER, "03"),
    USER_SUBTYPE_FETCH_USER_INFOES_BY_OPENIDS(BusinessEvent.USER, "04"),
    USER_SUBTYPE_REFRESH_USER_INFO_BY_USERID(BusinessEvent.USER, "05"),
    USER_SUBTYPE_FETCH_AVATAR(BusinessEvent.USER, "06"),
    /**
     * An empty subtype leaves the value ending in the underscore, namely BusinessEvent.USER's
     * value plus "_". The four constants from here to USER_SUBTYPE_INSERT all produce that same
     * string, so getValue() cannot tell them apart. Compare the constants themselves instead.
     */
    USER_SUBTYPE_USER_COUNT_GET(BusinessEvent.USER, ""),
    USER_SUBTYPE_KEY_WORD_SEARCH(BusinessEvent.USER, ""),
    USER_SUBTYPE_UPDATE(BusinessEvent.USER, ""),
    USER_SUBTYPE_INSERT(BusinessEvent.USER, ""),

    //message
    MESSAGE_SUBTYPE_NEW_MSG(BusinessEvent.MSG, "01"),
    MESSAGE_SUBTYPE_SEND_MSG(BusinessEvent.MSG, "02"),
    MESSAGE_SUBTYPE_RESEND_MSG(BusinessEvent.MSG, "03"),
    MESSAGE_SUBTYPE_UNDO_MSG(BusinessEvent.MSG, "04"),
    MESSAGE_SUBTYPE_DELETE_MSG(BusinessEvent.MSG, "05"),
    MESSAGE_SUBTYPE_GET_MSG_BY_ID(BusinessEvent.MSG, "06"),
    MESSAGE_SUBTYPE_QUERY_MSGS(BusinessEvent.MSG, "07"),
    MESSAGE_SUBTYPE_SET_VOICE_LISTEN(BusinessEvent.MSG, "08"),
    MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG(BusinessEvent.MSG, "09"),
    MESSAGE_SUBTYPE_MESSAGE_ONLINE(BusinessEvent.MSG, "10"),
    MESSAGE_SUBTYPE_MESSAGE_NEW_TEXT(BusinessEvent.MSG, "11"),
    MESSAGE_SUBTYPE_MESSAGE_NEW_DRAFT(BusinessEvent.MSG, "12"),
    MESSAGE_SUBTYPE_MESSAGE_NEW_IMAGE(BusinessEvent.MSG, "13"),
    MESSAGE_SUBTYPE_MESSAGE_NEW_VOICE(BusinessEvent.MSG, "14"),
    MESSAGE_SUBTYPE_MESSAGE_NEW_CUSTOM(BusinessEvent.MSG, "15"),
    MESSAGE_SUBTYPE_MESSAGE_ADD_TO_BIYIN(BusinessEvent.MSG, "16"),
    /**
     * The thirteen empty-subtype MSG constants from here to MESSAGE_SUBTYPE_SYNC_READ share one
     * value ending in "_". The numbered ones, "01" to "16", stay distinct.
     */
    MESSAGE_SUBTYPE_MESSAGE_QUERY(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_UPDATE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_INSERT(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_LONG_CLICK(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_PARSE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_FETCH_HISTORY_MESSAGE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_CHECK(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_STATUS_UPDATE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_PAYLOAD_UPDATE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_MESSAGE_SEQUENCE_GET(BusinessEvent.MSG, ""),
    MESSAGES_SUBTYPE_MESSAGE_STATUS_GET(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_FORWARD_MESSAGE(BusinessEvent.MSG, ""),
    MESSAGE_SUBTYPE_SYNC_READ(BusinessEvent.MSG, ""),

    //attachment
    ATTACHMENT_SUBTYPE_GET_ATTACHMENT(BusinessEvent.ATTACHMENT, "01"),
    ATTACHMENT_SUBTYPE_DOWNLOAD_ATTACHMENT(BusinessEvent.ATTACHMENT, "02"),
    /**
     * These four ATTACHMENT constants all have an empty subtype and so share one value ending in
     * "_".
     */
    ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE(BusinessEvent.ATTACHMENT, ""),
    ATTACHMENT_SUBTYPE_UPDATE(BusinessEvent.ATTACHMENT, ""),
    ATTACHMENT_SUBTYPE_CREATE(BusinessEvent.ATTACHMENT, ""),
    ATTACHMENT_SUBTYPE_DELETE(BusinessEvent.ATTACHMENT, ""),


    //voice
    VOICE_SUBTYPE_START_RECORD(BusinessEvent.VOICE, "01"),
    VOICE_SUBTYPE_STOP_RECORD(BusinessEvent.VOICE, "02"),
    VOICE_SUBTYPE_GET_VOICE_PATH(BusinessEvent.VOICE, "03"),
    VOICE_SUBTYPE_START_PLAY(BusinessEvent.VOICE, "04"),
    VOICE_SUBTYPE_STOP_PLAY(BusinessEvent.VOICE, "05"),
    VOICE_SUBTYPE_IS_PLAYING(BusinessEvent.VOICE, "06"),
    VOICE_SUBTYPE_PLAYING_PATH(BusinessEvent.VOICE, "07"),

    //favorite
    FAVORITE_SUBTYPE_ADD_FAVORITE(BusinessEvent.FAVORITE, "01"),
    FAVORITE_SUBTYPE_REMOVE_FAVORITE(BusinessEvent.FAVORITE, "02"),
    FAVORITE_SUBTYPE_QUERY_FAVORITE(BusinessEvent.FAVORITE, "03"),
    FAVORITE_SUBTYPE_GET_FAVORITE_LIST(BusinessEvent.FAVORITE, "04"),
    FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST(BusinessEvent.FAVORITE, "05"),
    /**
     * Both FAVORITE constants without a number produce the same value.
     */
    FAVORITE_SUBTYPE_MESSAGE_PARSE_WHEN_FAVORITE(BusinessEvent.FAVORITE, ""),
    FAVORITE_SUBTYPE_PART_INFO_GET(BusinessEvent.FAVORITE, ""),

    //public
    PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST(BusinessEvent.PUBLIC, "01"),
    PUBLIC_SUBTYPE_REFRESH_FOLLOWED_PUBLIC_LIST(BusinessEvent.PUBLIC, "02"),
    PUBLIC_SUBTYPE_FETCH_PUBLIC_INFO(BusinessEvent.PUBLIC, "03"),
    PUBLIC_SUBTYPE_REFRESH_PUBLIC_INFO(BusinessEvent.PUBLIC, "04"),
    PUBLIC_SUBTYPE_FOLLOW_OR_NOT(BusinessEvent.PUBLIC, "05"),
    PUBLIC_SUBTYPE_SET_DND_OR_NOT(BusinessEvent.PUBLIC, "06"),
    PUBLIC_SUBTYPE_SET_RECEIVE_MSG(BusinessEvent.PUBLIC, "07"),
    PUBLIC_SUBTYPE_FETCH_AVATAR(BusinessEvent.PUBLIC, "08"),
    PUBLIC_SUBTYPE_SEARCH_PUBLIC(BusinessEvent.PUBLIC, "09"),
    PUBLIC_SUBTYPE_SEND_MENU_MSG(BusinessEvent.PUBLIC, "10"),
    PUBLIC_SUBTYPE_FETCH_PUBLIC_MENU(BusinessEvent.PUBLIC, "11"),
    PUBLIC_SUBTYPE_REFRESH_PUBLIC_MENU(BusinessEvent.PUBLIC, "12"),
    /**
     * The five PUBLIC constants with an empty subtype, down to PUBLIC_SUBTYPE_PUBLIC_UPDATE, share
     * one value.
     */
    PUBLIC_SUBTYPE_FETCH_COMMEND_PUBLIC_LIST(BusinessEvent.PUBLIC, ""),
    PUBLIC_SUBTYPE_ACCOUNT_AUTH(BusinessEvent.PUBLIC, ""),
    PUBLIC_SUBTYPE_PUBLIC_DELETE(BusinessEvent.PUBLIC, ""),
    PUBLIC_SUBTYPE_PUBLIC_INSERT(BusinessEvent.PUBLIC, ""),
    PUBLIC_SUBTYPE_PUBLIC_UPDATE(BusinessEvent.PUBLIC, ""),

    //group
    GROUP_SUBTYPE_FETCH_GROUP_LIST(BusinessEvent.GROUP_MANAGE, "01"),
    GROUP_SUBTYPE_REFRESH_GROUP_LIST(BusinessEvent.GROUP_MANAGE, "02"),
    GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO(BusinessEvent.GROUP_MANAGE, "03"),
    GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO(BusinessEvent.GROUP_MANAGE, "04"),
    GROUP_SUBTYPE_FETCH_AVATAR(BusinessEvent.GROUP_MANAGE, "05"),
    GROUP_SUBTYPE_FETCH_GROUP_MEMBERS(BusinessEvent.GROUP_MANAGE, "06"),
    GROUP_SUBTYPE_CREATE_GROUP_WITH_OPENID(BusinessEvent.GROUP_MANAGE, "07"),
    GROUP_SUBTYPE_NAME_MODIFY(BusinessEvent.GROUP_MANAGE, "08"),
    GROUP_SUBTYPE_OWNER_TRANSFER(BusinessEvent.GROUP_MANAGE, "09"),
    GROUP_SUBTYPE_DND_SET(BusinessEvent.GROUP_MANAGE, "10"),
    GROUP_SUBTYPE_MEMBERS_KICK(BusinessEvent.GROUP_MANAGE, "11"),
    GROUP_SUBTYPE_MEMBERS_INVITE(BusinessEvent.GROUP_MANAGE, "12"),
    GROUP_SUBTYPE_QUIT(BusinessEvent.GROUP_MANAGE, "13"),
    GROUP_SUBTYPE_DISSOLVE(BusinessEvent.GROUP_MANAGE, "14"),
    GROUP_SUBTYPE_ANNOUNCEMENT_GET(BusinessEvent.GROUP_MANAGE, "15"),
    GROUP_SUBTYPE_ANNOUNCEMENT_PUBLISH(BusinessEvent.GROUP_MANAGE, "16"),
    GROUP_SUBTYPE_APPLY_SET(BusinessEvent.GROUP_MANAGE, "17"),
    GROUP_SUBTYPE_APPLY_LIST_REFRESH(BusinessEvent.GROUP_MANAGE, "18"),
    GROUP_SUBTYPE_APPLY_CHECK(BusinessEvent.GROUP_MANAGE, "19"),
    /**
     * The fourteen GROUP_MANAGE constants from here to GROUP_SUBTYPE_GET_KEYBOARD_ITEM all have an
     * empty subtype, so they produce a single shared value.
     */
    GROUP_SUBTYPE_QR_CODE_GENERATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_QR_CODE_PARSE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_QR_CODE_FETCH(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_CREATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_PERSON_JOIN(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_FETCH_PART_INFO(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_TOTAL_INFO_UPDATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_PART_INFO_UPDATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_GROUP_DELETE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_MEMBERS_DELETE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_DATA_INSERT(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_KEYBOARD_ITEM_UPDATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_PORTRAIT_UPDATE(BusinessEvent.GROUP_MANAGE, ""),
    GROUP_SUBTYPE_GET_KEYBOARD_ITEM(BusinessEvent.GROUP_MANAGE, ""),

    //session
    SESSION_SUBTYPE_ALL_GET(BusinessEvent.SESSION, "01"),
    SESSION_SUBTYPE_GET_BY_TARGET_TYPE(BusinessEvent.SESSION, "02"),
    SESSION_SUBTYPE_SINGLE_GET(BusinessEvent.SESSION, "03"),
    SESSION_SUBTYPE_ALL_UNREAD_COUNT_GET(BusinessEvent.SESSION, "04"),
    SESSION_SUBTYPE_ALL_MSG_CLEAR(BusinessEvent.SESSION, "05"),
    SESSION_SUBTYPE_DELETE(BusinessEvent.SESSION, "06"),
    SESSION_SUBTYPE_LIST_DELETE(BusinessEvent.SESSION, "07"),
    SESSION_SUBTYPE_UNREAD_COUNT_CLEAR(BusinessEvent.SESSION, "08"),
    SESSION_SUBTYPE_TAG_UPDATE(BusinessEvent.SESSION, "09"),
    SESSION_SUBTYPE_DRAFT_SAVE(BusinessEvent.SESSION, "10"),
    SESSION_SUBTYPE_DRAFT_DELETE(BusinessEvent.SESSION, "11"),
    SESSION_SUBTYPE_CREATE(BusinessEvent.SESSION, "12"),
    /**
     * The six SESSION constants from here on share one value ending in "_".
     */
    SESSION_SUBTYPE_UPDATE(BusinessEvent.SESSION, ""),
    SESSION_SUBTYPE_THEME_SETTING(BusinessEvent.SESSION, ""),
    SESSION_SUBTYPE_MESSAGES_QUERY(BusinessEvent.SESSION, ""),
    SESSION_SUBTYPE_LAST_MESSAGES_GET(BusinessEvent.SESSION, ""),
    SESSION_SUBTYPE_INSERT(BusinessEvent.SESSION, ""),
    SESSION_SUBTYPE_LIST_GET(BusinessEvent.SESSION, ""),

    //friend
    FRIEND("Friend", ""),

    //websocket
    WEBSOCKET("ZhWebSocket", "");



    /**
     * Chosen over the String constructor whenever the first argument's static type is
     * BusinessEvent. businessEvent.getValue() is read once, during enum initialization, and the
     * result is stored for good.
     */
    private ErrorCode(BusinessEvent businessEvent, String subtype) {
        this.value = businessEvent.getValue() + "_" + subtype;
    }

    /**
     * Serves the SYS constants and also FRIEND and WEBSOCKET, whose empty subtypes give "Friend_"
     * and "ZhWebSocket_".
     */
    private ErrorCode(String mode, String subtype) {
        this.value = mode + "_" + subtype;
    }


    /**
     * luck_desc becomes the third underscore-separated part. Every caller here passes "ERROR".
     */
    private ErrorCode(String mode, String subtype, String luck_desc) {
        this.value = mode + "_" + subtype + "_" + luck_desc;
    }

    /**
     * Returns the prefixed value and leaves the shared enum constant as it is: prefix("A") on
     * SYS_IO_SUBTYPE_HTTP gives "A_SYS_IO_01", and its getValue() stays "SYS_IO_01".
     */
    public String prefix(String prefix) {
        // Plain string concatenation, so a null prefix gives "null_" plus the value rather than an
        // exception.
        return prefix + "_" + this.value;
    }

    /**
     * Set by the constructor. prefix() does not change it.
     */
    private String value;

    /**
     * Returns the string fixed at construction, for example "ZHJSAPI_3003_ERROR" for
     * JS_INTERFACE_INVOKE_SUBTYPE_UNREALIZED_CHANNEL.
     */
    public String getValue() {
        return value;
    }
}
