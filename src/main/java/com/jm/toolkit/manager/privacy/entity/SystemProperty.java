/*
 * Names of server-side system property keys, kept as constants so every caller uses the same
 * spelling. The class has no state or logic, only string constants. The prefixes plugin., client.,
 * custom. and app. divide the keys into groups.
 */
package com.jm.toolkit.manager.privacy.entity;

public class SystemProperty {

    // 群组 畅聊 聊天界面大文件传输限额
    public static final String SP_CHATROOMSHARED_MAXUPLOADFILE = "plugin.eim.virtualFS.chatRoomShared.maxUploadFileSize";
    // 群组 离线文件的保存期限
    public static final String SP_CHATROOM_OFFLINE_FILE_EXPIRETIME = "client.eim.virtualFS.chatRoom.expireTime";

    // 个人 畅聊 离线文件的传输限额
    public static final String SP_OFFLINE_MAXUPLOADFILE = "plugin.eim.virtualFS.offline.maxUploadFileSize";
    // 个人 畅聊 离线文件的保存期限
    public static final String SP_PERSONAL_OFFLINE_FILE_EXPIRERTIME = "client.eim.virtualFS.offline.expireTime";

    // 个人 伪离线文件的传输限额
    public static final String SP_TEMP_MAXUPLOADFILE = "plugin.eim.virtualFS.temp.maxUploadFileSize";
    // 图片传输限额
    public static final String SP_IMAGE_MAXUPLOADFILE = "plugin.eim.virtualFS.image.maxUploadFileSize";
    // 网络流量消耗提醒阈值
    public static final String SP_WIFI_NOTICE_FILESIZE =  "client.eim.virtualFS.mobile.wifiNoticeFileSize";

    //华平_接口地址
    public static final String SP_CLIENT_SDK_HUAPING_SERVER = "client.sdk.huaping.serverIP";
    //华平_接口端口
    public static final String SP_CLIENT_SDK_HUAPING_PORT = "client.sdk.huaping.Port";
    //手机客户端水印
    public static final String SP_CUSTOM_MOBILE_WATERMARK = "custom.mobile.watermark";
    //手机客户端文件在线预览
    public static final String SP_CUSTOM_MOBILE_ONLINEPREVIEW = "custom.mobile.onlinePreview";
    //华平帐号
    public static final String SP_CUSTOM_SDK_HUAPING_ACCOUNT = "custom.sdk.huaping.account";
    //华平帐号密码
    public static final String SP_CUSTOM_SDK_HUAPING_PASSWORD = "custom.sdk.huaping.password";
    //客户端校验秘钥
    public static final String SP_CLIENT_SECRETKEY = "client.secretKey";

    //日志上传接口
    public static final String SP_CLIENT_LOG_BAKBOX_UPLOAD_URL = "client.log.bakbox.upload.url";
    /**
     * Key for the error log upload address, the partner of the backup log upload key above.
     */
    public static final String SP_CLIENT_LOG_ERROR_UPLOAD_URL = "client.log.error.upload.url";

    /**
     * Key for the custom switch that turns the network check on or off.
     */
    public static final String SP_CUSTOM_NETWORK_CHECKENABLED = "custom.network.checkEnabled";

    /**
     * Key for the OAuth user identity property in the client group.
     */
    public static final String SP_CLIENT_OAUTH_USERIDENTIFY = "client.oauth.userIdentify";

    /**
     * Key in the app group that controls whether the agent corp flag is shown.
     */
    public static final String APP_AGENT_CORPFLAG_SHOW = "app.agent.corpFlag.show";

}
