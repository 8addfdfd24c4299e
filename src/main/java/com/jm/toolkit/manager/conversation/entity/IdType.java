package com.jm.toolkit.manager.conversation.entity;

/*
会话ID类型:
IdType_User:个人用户
IdType_ChatRoom:讨论组
IdType_PublicAccount:公众号
IdType_WebApp: Web应用
IdType_TenementApp: 租户应用
IdType_Visitor: 访客
IdType_Friend_Apply:好友申请验证
IdType_Local_Contact:本地联系人
 */
public class IdType {
    public static final String ADD_CONTACT_SUFFIX = "@addcontact"; // 通讯录好友后缀
    public static final int ADD_CONTACT = 9; // 加好友
    public static final String ADD_EMAIL_SUFFIX = "@email"; // 邮箱加好友后缀
    public static final int ADD_EMAIL_CONTACT = 10; // 邮箱加好友
    /**
     * The codes are compared as plain ints and must stay distinct. They run from 0 to 10, and
     * UNKNOWN (-1) lies outside that range.
     */
    public static final int USER = 0; // 个人用户
    public static final int CHAT_ROOM = 1; // 群
    public static final int PUBLIC_ACCOUNT = 2; // 公众号
    public static final int WEB_APP = 3; // Web应用
    public static final int TENEMENT_APP = 4; // 租户应用
    public static final int VISITOR = 5; // 访客
    public static final int FRIEND_APPLY = 6; // 好友申请验证
    public static final int LOCAL_CONTACT = 7; // 本地联系人
    public static final int USER_GROUP = 8; // 用户组
    public static final int UNKNOWN = -1;
}
