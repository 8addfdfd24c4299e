/*
 * Holds the key names for the settings stores, grouped as common (Com), per-user (User) and Pub
 * keys. Callers pass these strings to ImComSet or ImUserSet to read and write values.
 */
package com.meltara.zh.sdk.im.logic.black.service.setting.model;

public class Config {
    public static final class Com{
        /**
         * LoginReq writes this key as milliseconds in string form, and HeartBeatKeeper reads it
         * back as a long to use as its heartbeat interval.
         */
        public static final String BEAT_INTERVAL = "BeatInterval";//心跳间隔，服务器返回
        public static final String ZH_CONFIG = "Zh_Config";
        /**
         * Keys ending in _%s are format templates, so the placeholder has to be filled before the
         * result is a usable key.
         */
        public static final String CONNECT_ZONE = "ConnectZone_%s";
        public static final String LAST_CHANNEL = "LastChannel";
        public static final String LAST_ENV = "LastEnv";
        public static final String LAST_ACP_ADDRESS = "LastAcpAddress_%s";
        public static final String LAST_CMP_ADDRESS = "LastCmpAddress_%s";
    }

    /** user关联*/
    public static final class User{
        public static final String LAST_CONFIG_TIME = "last_login_time";
        public static final String LOGIN_KEY = "LoginKey";
        public static final String FAVORITE_VERSION = "favorite_version";
        public static final String FAVORITE_SERVER_VERSION = "favorite_server_version";
        public static final String LAST_VER_GRP_LIST = "LAST_VER_GRP_LIST";
        public static final String LAST_VER_PUB_LIST = "LAST_VER_PUB_LIST";
        public static final String AFTER_OFFLINE_NOTICE = "AfterOfflineNotice";

    }

    public static final class Pub{
        public static final String SERVER_TIME = "ServerTime";
    }
}
