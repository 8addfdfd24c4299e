/*
 * Collects string and numeric constants shared across the SDK: keys for intents, bundles and push
 * payloads, filename suffixes, notification channel settings and process names. Most are final,
 * but the process fields and push settings are plain statics that callers may overwrite.
 */
package com.meltara.zh.sdk.baselib.utils;

public class ZHConst {


    public static final String VAL_RELOGIN = "relogin";
    public static final String VAL_RECOVER = "recovery";
    public static final String KEY_FUNC = "func";
    public static final String KEY_APPFUNC = "AppFunc";
    public static final String VAL_APPFUNC = "zhaohu";

    public static final String IS_APP_NOTIFY = "isHalf";
    public static final String MESSAGE_ID = "message_id";
    public static final String USER_ID = "user_id";
    public static final String FROM_SOURCE = "from";

    public static final String MSG_ID = "MsgId";
    public static final String FROM_ID = "UserId";
    public static final String TO_ID = "ToUserId";
    public static final String PT = "PT";

    public static final String KEY_XM_MSGID = "xm_msgId";
    public static final String KEY_XM_TITLE = "xm_title";
    public static final String KEY_XM_DES = "xm_description";
    public static final String KEY_XM_PAYLOAD = "xm_payload";


    public static final long FORCE_PC_OFFLINE_VAL = 1;
    /**
     * A user-facing Chinese message saying this version cannot recognise the message and asking
     * the user to download a newer version.
     */
    public static final String UNKNOWN_TIP = "当前版本无法识别该消息，请下载新版本。";

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final int IMG_MAX_SIZE = 10 * 1024 * 1024;


    public static final String BANK_LOG_TIME = "bank_log_time_";

    /**
     * USER_ID here has the same value as the outer USER_ID, so either constant reads the same
     * bundle entry.
     */
    public static class BUNDLE_KEY {
        public static final String USER_ID = "user_id";
        public static final String OPEN_ID = "open_id";
        public static final String NAME = "name";
        public static final String GROUP_NAME = "group_name";
        public static final String TYPE = "type";
        public static final String IS_NEW_GROUP = "is_new_group";
        public static final String GROUP = "group";
        public static final String GROUP_APPLY = "GROUP_APPLY";
        public static final String GROUP_ID = "group_id";
    }

    /**
     * Suffixes for voice, portrait, large image, original image, thumbnail and video.
     */
    public static class UUID_EXT {
        // 语音使用
        public static final String SOUND = "_SOUND";
        // 用户头像使用
        public static final String PORTRAIT = "_PORTRAIT";
        // 大图使用
        public static final String IMG_BIG = "_IMAGE";
        //原图
        public static final String IMG_SRC = "_SRCIMAGE";
        //缩略图使用
        public static final String IMG_THUMB = "_THUMB";
        public static final String VIDEO = "_VIDEO";
    }

    public static final int NOTIFICATION_ID = 0xABC001;
    public static final String NOTIFY_CHANNEL_NAME = "新消息通知";
    public static final String NOTIFY_CHANNEL_ID = "zhNotifyChannelId2";

    /**
     * A second channel id and name, kept apart from NOTIFY_CHANNEL_ID and NOTIFY_CHANNEL_NAME.
     */
    public static final String NOTIFY_CHANNEL_ID4OPPO = "channelId4oppoandroidp";
    public static final String NOTIFY_CHANNEL_NAME4OPPO = "消息通知";

    //通知类型PUSH_TYPE
    public static final String PUSH_TYPE_ZHAOHU = "1";
    public static final String PUSH_TYPE_HUAWEI = "2";
    public static final String PUSH_TYPE_XIAOMI = "3";
    public static final String PUSH_TYPE_OPPO = "4";
    public static final String PUSH_TYPE_MEIZU = "5";
    public static final String PUSH_TYPE_VIVO = "6";
    public static final String PUSH_TYPE_ALL_XM = "7";

    public static final String PUSH_TYPE = "PushType";

    /**
     * Empty until assigned at runtime, so code reading them earlier sees "".
     */
    public static class ProcessName {
        public static String PROCESS_MAIN = "";
        public static String PROCESS_CORE = "";
    }

    /**
     * -1 marks a process id not yet recorded.
     */
    public static class ProcessID {
        public static int PID_MAIN = -1;
        public static int PID_CORE = -1;
    }

    /**
     * The leading colon follows Android's convention for naming a process private to the app.
     */
    final public static String BACK_PROCESS_TAG = ":CMCoreService";

    public static final String CMB_DEFAULT_MAIN_CLASS = "cmb.pb.ui.SchemeEntryActivity";

    /**
     * push相关的配置
     */
    public static String URL = "URL";
    public static String SPNAME = "push";
    public static String XM_TOKEN = "xmToken";
    public static String HW_TOKEN = "hwToken";
    public static String OPPO_TOKEN = "oppoToken";
    public static String VIVO_TOKEN = "vivoToken";
    public static String MZ_TOKEN = "mzToken";

}
