package com.meltara.zh.sdk.pub.api.constant;

/**
 * Keys of the server-issued configuration read through ConfigManager.
 */
public final class ConfigKey {
    private ConfigKey() {
    }

    public static final String CUSTOMER_MANAGER_URL = "CUSTOMER_MANAGER_URL";
    public static final String GROUP_AUTH_URL = "GROUP_AUTH_URL";
    public static final String HOME_CONFIG_TITLE_MENU = "HOME_CONFIG_TITLE_MENU";
    public static final String HTML_TEMPLATE_URL = "HTML_TEMPLATE_URL";
    public static final String LIVE_APP_ID = "LIVE_APP_ID";
    public static final String LIVE_APP_SECRET = "LIVE_APP_SECRET";
    public static final String LIVE_CHAT_ROOM_PAGE = "LIVE_CHAT_ROOM_PAGE";
    public static final String LIVE_DETAIL_API = "LIVE_DETAIL_API";
    public static final String LIVE_LIST_PAGE = "LIVE_LIST_PAGE";
    public static final String LIVE_TOKEN_API = "LIVE_TOKEN_API";
    /**
     * Same key that LogCtrl reads from the server configuration.
     */
    public static final String LOG_ENCRYPT_SUPPLIER = "LogEncryptSupplier";
    /**
     * Same key that the connection diagnosis reads through SystemManager.getServerConfig.
     */
    public static final String LOG_ERR_URL = "ErrorPBUploadUrl";
    public static final String MEETING_INTERPRETATION_BIT = "MEETING_INTERPRETATION_BIT";
    public static final String MEETING_NOTIFY_URL = "MEETING_NOTIFY_URL";
    public static final String MEETING_RECORD_CH_CREATE = "MEETING_RECORD_CH_CREATE";
    public static final String MEETING_RECORD_SHOW_URL = "MEETING_RECORD_SHOW_URL";
    public static final String MESSAGE_NOTIFY_URL = "MESSAGE_NOTIFY_URL";
    public static final String MSGSEARCHURL = "MSGSEARCHURL";
    public static final String PP_LIST_URL = "PP_LIST_URL";
    public static final String RECEIPT_MSG_URL = "RECEIPT_MSG_URL";
    public static final String SHORTVIDEO = "SHORTVIDEO";
    public static final String SPECIAL_GROUP_MENU = "SPECIAL_GROUP_MENU";
    public static final String VIDEOCHATCARDSWITCH = "VIDEOCHATCARDSWITCH";
    public static final String VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL = "VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL";
    public static final String VIDEO_CHAT_AVAILABLE = "VIDEO_CHAT_AVAILABLE";
    public static final String VIDEO_CHAT_CREATE_URL = "VIDEO_CHAT_CREATE_URL";
    public static final String VIDEO_CHAT_EVALUATE_URL = "VIDEO_CHAT_EVALUATE_URL";
    public static final String VIDEO_CHAT_NOTIFY_MSG = "VIDEO_CHAT_NOTIFY_MSG";
    public static final String WEB_AUTH_URL = "WEB_AUTH_URL";
}
