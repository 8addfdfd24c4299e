/*
 * Defines the integer result codes that SDK calls report, where 0 means success and any other
 * value means failure. The general codes are negative (-1 as the catch-all failure, -2000 for an
 * aborted operation, -4001 for a database error), while module codes are six-digit values grouped
 * under section headers for messages, friends, groups, sessions, public accounts, keyboards,
 * search, login and token, users, avatars, attachments, favorites, notifications, calls and RTC.
 * The class holds no state and no methods; every field is a public or private static final int.
 * Because these are compile-time constants, Java copies their values into the code that reads
 * them, so changing a value takes effect only after that calling code is recompiled. One value is
 * computed rather than written out: CALL_BASE is CODE_SUCCESS + 210000, which is 0 + 210000 =
 * 210000, and CALL_FAILED adds 1 to give 210001.
 */
package com.meltara.zh.sdk.baselib.api;

/**
 * 接口返回码
 * <p>
 * 成功统一返回0，失败为非0.
 */
public final class ResultCodeDef
{
    /** 成功 */
    public static final int CODE_SUCCESS = 0;

    /** 操作中止 */
    public static final int CODE_ABORTED = -2000;

    /** 兜底错误码 */
    public static final int CODE_FAILED = -1;

    /** 数据库操作失败 */
    public static final int CODE_DB_ERROR = -4001;

    // --------------------消息模块 --------------------

    /** 删除消息传入的参数不对，请检查后再试 */
    public static final int MSG_DELETE_MSG_INVALID_PARAM = 201001;

    /** 该条消息已删除 */
    public static final int MSG_DELETE_MSG_ALREADY_DELETED = 201002;

    /** 删除消息失败 */
    public static final int MSG_DELETE_MSG_FAILED = 201003;


    /** 设置消息已读状态失败 */
    public static final int MSG_READ_MSG_FAILED = 201004;

    /**
     * Invalid-argument code for setting a message's read status. It pairs with MSG_READ_MSG_FAILED
     * (201004), which reports that the same operation failed, and MSG_READ_MSG_ALREADY_READ
     * (201023) covers a message that has already been read. A caller can therefore tell a bad
     * argument, a failed update and an already-read message apart by comparing the returned int
     * with these three constants.
     */
    public static final int MSG_READ_MSG_INVALID_PARAM = 201005;

    /** 撤回消息传入的参数不对，请检查后再试 */
    public static final int MSG_UNDO_MSG_INVALID_PARAM = 201006;

    /** 该条消息撤回失败，请稍候重试 */
    public static final int MSG_UNDO_MSG_FAILED = 201007;

    /** 获取消息失败 */
    public static final int MSG_GET_MSG_FAILED = 201008;

    /** 获取消息传入的参数不对，请检查后再试 */
    public static final int MSG_GET_MSG_INVALID_PARAM = 201009;

    /** 下载附件传入参数不对，请检查后再试 */
    public static final int MSG_DOWNLOAD_ATTACHMENT_INVALID_PARAM = 201014;

    /** 进行查询消息操作时，需要查询的本地消息的表还未创建，请稍作等待 */
    public static final int MSG_QUERY_MSGS_TABLE_NOT_EXIST = 201015;

    /** 新建消息时该Payload类型不能新建 */
    public static final int MSG_NEW_PAYLOAD_PAYLOADTYPE_CANNOT_NEW = 201016;

    /** 条件查询消息会话时传入的参数不对，请检查后再进行查询 */
    public static final int MSG_QUERY_MSGS_INVALID_PARAM = 201017;

    /** 没有拉取到下一页消息 */
    public static final int MSG_QUERY_MSGS_NOT_EXIST = 201018;

    /** 本地条件查询消息会话失败，请稍候重试 */
    public static final int MSG_QUERY_MSGS_FAILED = 201019;

    /** 发送消息传入的参数不对或格式有误，请检查后再试 */
    public static final int MSG_NEW_MSG_INVALID_PARAM = 201020;

    /**
     * 【原生消息】发送文件/图片消息时传入参数为空串<br>
     * 发送图片消息 - 图片路径为空串<br>
     * 发送文件消息 - 文件路径为空串<br>
     */
    public static final int MSG_NEW_MSG_EMPTY_SRC_PATH = 201021;

    /** 新建消息Payload传入的参数不对，请检查后再试 */
    public static final int MSG_NEW_PAYLOAD_INVALID_PARAM = 201022;

    /** 消息已读 */
    public static final int MSG_READ_MSG_ALREADY_READ = 201023;

    /** 设置附件（语音）已播放状态传入的参数不对，请检查后再试 */
    public static final int MSG_SET_VOICE_LISTEN_INVALID_PARAM = 201024;

    /** 设置附件（语音）已播放状态失败 */
    public static final int MSG_SET_VOICE_LISTEN_FAILED = 201025;

    /** 消息中不存在附件或附件（语音）已设置为播放状态 */
    public static final int MSG_SET_VOICE_LISTEN_ALREADY_LISTENED = 201026;

    /** 设置自定义消息高度传入的参数不对，请检查后再试 */
    public static final int MSG_SET_CUSTOM_HEIGHT_INVALID_PARAM = 201027;

    /** 设置自定义消息高度失败 */
    public static final int MSG_SET_CUSTOM_HEIGHT_FAILED = 201028;

    /** 附件不能下载 */
    public static final int MSG_ATTACHMENT_CANNOT_BE_DOWNLOADED = 201034;

    /** 发送转发消息传入的附件Id为空 */
    public static final int MSG_NEW_MSG_PAYLOAD_FORWARD_ATTACHMENT_ID_NULL = 201035;

    /** 消息同步传入参数错误 */
    public static final int MSG_SYNC_SEND_MESSAGES_INVALID_PARAM = 201036;

    /** 消息同步错误 */
    public static final int MSG_SYNC_SEND_MESSAGES_FAILED = 201037;

    /** 获取外部消息错误 */
    public static final int MSG_GET_EXTERNAL_MESSAGES_FAILED = 201038;

    /** 文本消息内容超过长度限制 */
    public static final int MSG_NEW_MSG_TEXT_MSG_LENGTH_TOO_lONG = 201039;

    /** 图片消息文件不存在 */
    public static final int MSG_NEW_MSG_IMAGE_NOT_EXIST = 201040;

    /** 图片消息文件大小超过最大限制 */
    public static final int MSG_NEW_MSG_IMAGE_TOO_BIG = 201041;

    /** 语音消息时长超过限制 */
    public static final int MSG_NEW_MSG_VOICE_TOO_LONG = 201042;

    /** 名片消息username超过长度限制 */
    public static final int MSG_NEW_MSG_USERCARD_USERNAME_LENGTH_TOO_LONG = 201043;

    /** 网页链接消息图片大小超出最大限制，无法显示 */
    public static final int MSG_NEW_MSG_WEBLINK_IMAGE_TOO_BIG = 201044;

    /** at文本消息的at用户为空 */
    public static final int MSG_NEW_MSG_ATTEXT_ATUSERS_EMPTY = 201045;

    /** 文本消息内容为空 */
    public static final int MSG_NEW_MSG_TEXT_MGS_NULL = 201046;

    /** at文本消息的at用户数量超过上限 */
    public static final int MSG_NEW_MSG_ATTEXT_ATUSERS_OVER_LIMIT = 201047;

    /** 名片消息department超过长度限制 */
    public static final int MSG_NEW_MSG_USERCARD_DEPARTMENT_LENGTH_TOO_LONG = 201048;

    /** 名片消息mobile超过长度限制 */
    public static final int MSG_NEW_MSG_USERCARD_MOBILE_LENGTH_TOO_LONG = 201049;

    /** 名片消息url超过长度限制 */
    public static final int MSG_NEW_MSG_USERCARD_URL_LENGTH_TOO_LONG = 201050;

    /** 消息拉取VersionId传入参数为空 */
    public static final int MSG_SYNC_VERSIONID_INVALID_PARAM = 201051;

    /** 消息拉取VersionId失败 */
    public static final int MSG_SYNC_VERSIONID_FAILED = 201052;

    /** 拉取历史消息失败 */
    public static final int MSG_HISTORY_MESSAGES_FAILED = 201053;

    /** 发送消息传入的参数异常或为空 */
    public static final int MSG_SEND_MSG_INVALID_PARAM = 201101;

    /** 发送消息：对方不是好友 */
    public static final int MSG_SEND_MSG_NOT_FRIEND = 201102;

    /** 发送消息失败 */
    public static final int MSG_SEND_MSG_FAILED = 201103;

    /** 保存消息到本地传入的参数异常或为空 */
    public static final int MSG_SAVE_TO_LOCAL_PARAM = 201110;

    /** 保存消息到本地失败 */
    public static final int MSG_SAVE_TO_LOCAL_FAILED = 201111;

    /** 查询快捷消息传入的参数异常或为空 */
    public static final int MSG_QUERY_QUICK_PARAM = 201120;

    /** 查询快捷消息失败 */
    public static final int MSG_QUERY_QUICK_FAILED = 201121;

    /** 删除快捷消息传入的参数异常或为空 */
    public static final int MSG_DELETE_QUICK_PARAM = 201130;

    /** 删除快捷消息失败 */
    public static final int MSG_DELETE_QUICK_FAILED = 201131;

    /** 自定义反馈传入的参数异常或为空 */
    public static final int MSG_FEEDBACK_CUSTOM_PARAM = 201140;

    /** 自定义反馈失败 */
    public static final int MSG_FEEDBACK_CUSTOM_FAILED = 201141;

    // --------------------好友模块 --------------------

    /** 好友：查询申请，参数为空或异常 */
    public static final int FRI_QUERY_APPLY_LIST_PARAM = 213001;

    /** 好友：查询申请，申请信息为空 */
    public static final int FRI_QUERY_APPLY_LIST_EMPTY = 213002;

    /** 好友：查询申请，错误 */
    public static final int FRI_QUERY_APPLY_LIST_ERROR = 213003;

    /** 好友：统计申请，错误 */
    public static final int FRI_COUNT_APPLY_LIST_ERROR = 213011;

    /** 好友：查询好友，参数为空或异常 */
    public static final int FRI_QUERY_FRIEND_LIST_PARAM = 213021;

    /** 好友：查询好友，好友信息为空 */
    public static final int FRI_QUERY_FRIEND_LIST_EMPTY = 213022;

    /** 好友：查询好友，错误 */
    public static final int FRI_QUERY_FRIEND_LIST_ERROR = 213023;

    /** 好友：获取好友备注、角标，参数为空或异常 */
    public static final int FRI_FETCH_FRIEND_INFO_PARAM = 213031;

    /** 好友：获取好友备注、角标，联系人不存在时 */
    public static final int FRI_FETCH_FRIEND_INFO_NOT_EXIST = 213032;

    /** 好友：获取好友备注、角标，错误 */
    public static final int FRI_FETCH_FRIEND_INFO_ERROR = 213033;

    /** 好友：刷新好友备注、角标，参数为空或异常 */
    public static final int FRI_REFRESH_FRIEND_INFO_PARAM = 213041;

    /** 好友：刷新好友备注、角标，错误 */
    public static final int FRI_REFRESH_FRIEND_INFO_ERROR = 213042;

    /** 好友：同步好友列表，错误 */
    public static final int FRI_SYNC_FRIEND_LIST_ERROR = 213061;

    /** 好友：读取所有好友申请，错误 */
    public static final int FRI_READ_ALL_FRIEND_APPLY_ERROR = 213071;

    /** 好友：添加好友，参数异常 */
    public static final int FRI_ADD_FRIEND_PARAM = 213051;

    /** 好友：添加好友，好友已存在 */
    public static final int FRI_ADD_FRIEND_EXIST = 213052;

    /** 好友：添加好友，错误 */
    public static final int FRI_ADD_FRIEND_ERROR = 213053;

    /** 好友：同意好友申请，参数为空或异常 */
    public static final int FRI_AGREE_FRIEND_APPLY_PARAM = 213081;

    /** 好友：同意好友申请，错误 */
    public static final int FRI_AGREE_FRIEND_APPLY_ERROR = 213082;

    /** 好友：删除好友，参数为空或异常 */
    public static final int FRI_REMOVE_FRIEND_PARAM = 213091;

    /** 好友：删除好友，错误 */
    public static final int FRI_REMOVE_FRIEND_ERROR = 213092;

    /** 好友：设置免打扰，参数为空或异常 */
    public static final int FRI_SET_DND_PARAM = 213111;

    /** 好友：设置免打扰，错误 */
    public static final int FRI_SET_DND_ERROR = 213112;

    /** 好友：更新好友备注、角标，参数为空或异常 */
    public static final int FRI_UPDATE_REMARK_PARAM = 213101;

    /** 好友：更新好友备注、角标，错误 */
    public static final int FRI_UPDATE_REMARK_ERROR = 213102;

    /** 好友：删除好友申请，参数为空或异常 */
    public static final int FRI_DEL_FRIEND_APPLY_PARAM = 213121;

    /** 好友：删除好友申请，错误 */
    public static final int FRI_DEL_FRIEND_APPLY_ERROR = 213122;

    /** 好友：读取好友申请，参数为空或异常 */
    public static final int FRI_READ_FRIEND_APPLY_PARAM = 213131;

    /** 好友：读取好友申请，错误 */
    public static final int FRI_READ_FRIEND_APPLY_ERROR = 213132;

    // --------------------群聊模块 --------------------
    /** 群聊：非法参数 */
    public static final int GROUP_INVALID_PARAMETER = 203001;

    /** 群聊：创建群组参数为空或异常 */
    public static final int GRP_CREATE_GROUP_INVALID_PARA = 203001;

    /** 群聊：创建群组 */
    public static final int GRP_CREATE_GROUP_FAILED = 203002;
    
    /** 群聊：刷新群信息 */
    public static final int GRP_REFRESH_INFO_FAILED = 203003;

    /** 群聊：刷新群组列表 */
    public static final int GRP_REFRESH_GROUP_LIST_FAILED = 203013;

    /** 群聊：创建群成员 */
    public static final int GRP_CREATE_GROUP_MEMBER_FAILED = 203003;

    /** 群聊：拉取群二维码参数为空或异常 */
    public static final int GRP_FETCH_GROUP_QR_GROUP_ID_NULL = 203004;

    /** 群聊：拉取群二维码 */
    public static final int GRP_FETCH_GROUP_QR_FAILED = 203005;

    /** 群聊：这个群不支持群二维码 */
    public static final int GRP_FETCH_GROUP_QR_NOT_SUPPORT_GROUP_TYPE = 203006;

    /** 群聊：当前用户不在该群中 */
    public static final int GRP_FETCH_GROUP_QR_USER_NOT_IN_THIS_GROUP = 203007;

    /** 群聊：网络异常，获取群二维码失败 */
    public static final int GRP_FETCH_GROUP_QR_CONNECT_FAILED = 203008;

    /** 群聊：设置群提醒 */
    public static final int GRP_SET_DND_FAILED = 203008;
    
    /**
     * 群聊：二维码解析参数异常或为空 <br>
     * 注意这个错误码和{@link #GRP_FETCH_GROUPINFO_INVALID_PARAM}错误码一样
     */
    public static final int GRP_PARSE_GROUP_QR_INFO_FAILED = 203009;

    /** 群聊：二维码解析后网络错误，群信息刷新失败 */
    public static final int GRP_PARSE_GROUP_QR_INFO_CONNECT_FAILED = 203010;

    /** 群聊：刷新群总人数参数为空或异常 */
    public static final int GRP_REFRESH_TOTAL_INVALID_PARAM = 203011;

    /** 群聊：邀请成员参数为空或异常 */
    public static final int GRP_INVITEMEMBER_INVALID_PARAM = 203005;

    /** 群聊：邀请成员 */
    public static final int GRP_INVITEMEMBER_FAILED = 203004;

    /** 群聊：踢出群成员参数为空或异常 */
    public static final int GRP_KICKMEMBER_INVALID_PARAM = 203002;

    /** 群聊：踢出群成员 */
    public static final int GRP_KICKMEMBER_FAILED = 203001;

    /** 群聊：获取群列表参数为空或异常 */
    public static final int GRP_FETCH_GROUPLIST_INVALID_PARAM = 203006;

    /** 群聊：获取指定的群信息参数为空或异常 */
    public static final int GRP_FETCH_GROUPINFO_INVALID_PARAM = 203009;

    /** 群聊：获取指定的群信息 */
    public static final int GRP_FETCH_GROUPINFO_FAILED = 203010;

    /** 群聊：获取群列表 */
    public static final int GRP_FETCH_GROUP_LIST_FAILED = 203013;

    /** 群聊：获取群成员参数为空或异常 */
    public static final int GRP_FETCH_GROUP_MEMBER_INVALID_PARAM = 203014;

    /** 群聊：获取群成员 */
    public static final int GRP_FETCH_GROUP_MEMBER_FAILED = 203015;

    /** 群聊：更新本地群成员总人数 */
    public static final int GRP_REFRESH_GROUP_TOTAL_FAILED = 203016;

    /** 群聊：设置群免打扰参数为空或异常 */
    public static final int GRP_SET_DND_INVALID_PARAM = 203017;

    /** 群聊：退群 */
    public static final int GRP_QUIT_GROUP_FAILED = 203018;

    /** 群聊：刷新群信息参数为空或异常 */
    public static final int GRP_REFRESH_GROUPINFO_INVALID_PARAM = 203019;

    /** 群聊：刷新本地群成员总人数参数为空或异常 */
    public static final int GRP_FETCH_GROUP_TOTAL_INVALID_PARAM = 203020;

    /** 群聊：刷新本地群成员总人数 */
    public static final int GRP_REFRESH_TOTAL_FAILED = 203021;

    /** 群聊：修改群聊名称参数为空或异常 */
    public static final int GRP_MODIFY_NAME_INVALID_PARAM = 203022;

    /** 群聊：修改群聊名称 */
    public static final int GRP_MODIFY_NAME_FAILED = 203023;

    /** 群聊：转让群 */
    public static final int GRP_CHANGEOWNER_FAILED = 203024;

    /** 群聊：退群参数为空或异常 */
    public static final int GRP_QUITGROUP_INVALID_PARAM = 203025;
    
    /** 群聊：转让群参数为空或异常 */
    public static final int GRP_CHANGEOWNER_INVALID_PARAM = 203026;


    /** 群聊：加入群错误码 */
    public static final int GRP_JOIN_GROUP_FAILED = 203029;

    /** 群聊：加入群参数为空或异常 */
    public static final int GRP_JOIN_GROUP_INVAID_PARAM = 203028;
    
    /** 本地获取群总人数 */
    public static final int GRP_GET_CUSTOMER_GROUP_SIZE_FAILED = 203030;

    /** 设置入群申请设置 */
    public static final int GRP_SET_APPLY_FAILED = 203034;

    /** 设置入群申请设置参数异常或为空 */
    public static final int GRP_SET_APPLY_INVALID_PARAM = 203033;

    /** 拉取群入群申请列表 */
    public static final int GRP_FETCH_GROUP_APPLY_LIST_FAILED = 203035;

    /** 拉取群入群申请列表参数异常或为空 */
    public static final int GRP_FETCH_GROUP_APPLY_LIST_INVALID_PARAM = 203036;

    /** 审阅群入群申请 */
    public static final int GRP_CHECK_APPLY_FAILED = 203038;

    /** 审阅群入群申请参数异常或为空 */
    public static final int GRP_CHECK_APPLY_INVALID_PARAM = 203037;

    /** 修改群公告失败 */
    public static final int GRP_ANNOUNCEMENT_FAILED = 203040;

    /** 修改群公告参数异常或为空 */
    public static final int GRP_ANNOUNCEMENT_PARAM_INVALID = 203039;

    /** 获取群公告失败 */
    public static final int GRP_GET_ANNOUNCEMENT_FAILED = 203042;

    /** 获取群公告参数异常或为空 */
    public static final int GRP_GET_ANNOUNCEMENT_PARAM_INVALID = 203041;

    /** 修改群名超过最大字数 */
    public static final int GRP_MODIFY_GROUP_NAME_TOO_LONG = 203046;

    /** 更新群头像参数异常或为空 */
    public static final int GRP_UPDATE_PORTRAIT_INVALID_PARAM = 203043;

    /** 更新群头像错误 */
    public static final int GRP_UPDATE_PORTRAIT_FAILED = 203044;

    /** 解散群聊参数异常或为空 */
    public static final int GRP_DISSOLVE_GROUP_INVALID_PARA = 203043;

    /** 解散群聊本地错误 */
    public static final int GRP_DISSOLVE_GROUP_FAILED = 203044;

    /** 解散群聊服务端错误 */
    public static final int GRP_DISSOLVE_GROUP_SERVER_FAILED = 203045;

    /** 邀请成员总人数超过限制 */
    public static final int GRP_INVITE_LIST_OVER_LIMIT = 203046;

    /** 获取本地群人数参数异常或为空 */
    public static final int GRP_GET_GROUP_SIZE_PARAM = 203101;

    /** 获取本地群人数错误 */
    public static final int GRP_GET_GROUP_SIZE_FAILED = 203102;

    /** 判断是否群成员参数异常或为空 */
    public static final int GRP_IS_MEMBER_IN_GROUP_PARAM = 203111;

    /** 判断是否群成员错误 */
    public static final int GRP_IS_MEMBER_IN_GROUP_FAILED = 203112;

    // --------------------群聊模块 --------------------

    // --------------------会话模块 --------------------

    /** 本地数据库：创建会话传入的参数异常或为空 */
    public static final int SES_LOCAL_CREATE_SESSION_PARAMTER_INVALID = 204001;

    /** 本地数据库：创建会话失败 */
    public static final int SES_LOCAL_CREATE_SESSION_FAILED = 204002;

    /** 本地数据库：更新单个会话标记传入的参数异常或为空 */
    public static final int SES_LOCAL_UPDATE_SESSION_TAG_PARAMTER_INVALID = 204003;

    /** 本地数据库：更新单个会话标记失败 */
    public static final int SES_LOCAL_UPDATE_SESSION_TAG_FAILED = 204004;

    /** 本地数据库：更新多个会话标记传入的参数异常或为空 */
    public static final int SES_LOCAL_UPDATE_SESSIONS_TAG_PARAMTER_INVALID = 204005;

    /** 本地数据库：更新多个会话标记失败 */
    public static final int SES_LOCAL_UPDATE_SESSIONS_TAG_FAILED = 204006;

    /** 本地数据库：获取所有会话列表失败 */
    public static final int SES_GET_ALL_SESSIONS_FAILED = 204007;

    /** 本地数据库：获取所有会话列表为空 */
    public static final int SES_GET_ALL_SESSIONS_EMPTY = 204008;

    /** 本地数据库：按会话类型获取会话列表传入的参数异常或为空 */
    public static final int SES_LOCAL_GET_SESSIONS_BY_TYPE_PARAMTER_INVALID = 204008;

    /** 本地数据库：按会话类型获取会话列表失败 */
    public static final int SES_LOCAL_GET_SESSIONS_BY_TYPE_FAILED = 204009;

    /** 本地数据库：通过ID获取会话传入的参数异常或为空 */
    public static final int SES_LOCAL_GET_SESSION_BY_ID_PARAMTER_INVALID = 204010;

    /** 本地数据库：通过ID获取会话失败 */
    public static final int SES_LOCAL_GET_SESSION_BY_ID_FAILED = 204011;

    /** 本地数据库：通过SessionId删除会话传入的参数异常或为空 */
    public static final int SES_LOCAL_DELETE_SESSION_BY_SESSIONID_PARAMTER_INVALID = 204014;

    /** 本地数据库：通过SessionId删除会话失败 */
    public static final int SES_LOCAL_DELETE_SESSION_BY_SESSIONID_FAILED = 204015;

    /** 本地数据库：删除多个会话传入的参数异常或为空 */
    public static final int SES_LOCAL_DELETE_SESSIONS_PARAMTER_INVALID = 204016;

    /** 本地数据库：删除多个会话失败 */
    public static final int SES_LOCAL_DELETE_SESSIONS_FAILED = 204017;

    /** 本地数据库：通过ID删除会话传入的参数异常或为空 */
    public static final int SES_LOCAL_DELETE_SESSION_BY_ID_PARAMTER_INVALID = 204018;

    /** 本地数据库：通过ID删除会话失败 */
    public static final int SES_LOCAL_DELETE_SESSION_BY_ID_FAILED = 204019;

    /** 本地数据库：清空会话消息传入的参数异常或为空 */
    public static final int SES_LOCAL_CLEAR_SESSION_MSG_PARAMTER_INVALID = 204020;

    /** 本地数据库：清空会话消息失败 */
    public static final int SES_LOCAL_CLEAR_SESSION_MSG_FAILED = 204021;

    /** 本地数据库：清空会话未读数传入的参数异常或为空 */
    public static final int SES_LOCAL_CLEAR_SESSION_UNREAD_COUNT_PARAMTER_INVALID = 204022;

    /** 本地数据库：清空会话未读数失败 */
    public static final int SES_LOCAL_CLEAR_SESSION_UNREAD_COUNT_FAILED = 204023;

    /** 存草稿接口传入参数为空 */
    public static final int SES_SAVE_DRAFT_INVALID_PARAM = 204024;

    /** 存草稿失败 */
    public static final int SES_SAVE_DRAFT_FAILED = 204025;

    /** 本地数据库：清空草稿传入的参数异常或为空 */
    public static final int SES_LOCAL_CLEAR_SESSION_DRAFT_INVALID_PARAM = 204026;

    /** 本地数据库：清空草稿失败 */
    public static final int SES_LOCAL_CLEAR_SESSION_DRAFT_FAILED = 204027;

    /** 本地数据库：获取所有会话未读数失败 */
    public static final int SES_GET_ALL_UNREAD_COUNT_FAILED = 204028;

    // --------------------会话模块 --------------------

    // --------------------公众号模块 --------------------

    /** 公众号：拉取已关注公众号列表参数为空或者异常 */
    public static final int PUB_INVALID_PARAMETER_FETCH_FOLLOWED_PUBLIC_LIST = 204001;

    /** 公众号：拉取浏览记录失败 */
    public static final int PUB_GET_HISTORYURL_FAIL = 204002;

    /** 公众号：拉取公众号信息失败 */
    public static final int PUB_FETCH_PUBLIC_INFO_FAIL = 204003;

    /** 公众号：刷新公众号信息失败 */
    public static final int PUB_REFRESH_PUBLIC_INFO_FAIL = 204004;

    /** 公众号：拉取已关注公众号列表失败 */
    public static final int PUB_FETCH_FOLLOWED_PUBLIC_LIST_FAIL = 204005;

    /** 公众号：刷新已关注公众号列表失败 */
    public static final int PUB_REFRESH_FOLLOWED_PUBLIC_LIST_FAIL = 204006;

    /** 公众号：关注失败 */
    public static final int PUB_FOLLOW_FAIL = 204007;

    /** 公众号：更新公众号是否接收消息失败 */
    public static final int PUB_SET_RECEIVE_MSG_FAIL = 204008;

    /** 公众号：更新公众号是否免打扰失败 */
    public static final int PUB_SET_DND_FAIL = 204009;

    /** 公众号ID在数据库中不存在 */
    public static final int PUB_PUBLIC_ID_NOT_FOUND = 204010;

    /** 公众号：拉取公众号信息非法参数 */
    public static final int PUB_INVALID_PARAMETER_FETCH_PUBLIC_INFO = 204011;

    /** 公众号：刷新公众号信息非法参数 */
    public static final int PUB_INVALID_PARAMETER_REFRESH_PUBLIC_INFO = 204012;

    /** 公众号：关注公众号时，公众号ID或者公众号类型为空 */
    public static final int PUB_INVALID_PARAMETER_FOLLOW = 204013;

    /** 公众号：设置公众号是否接收消息时，公众号ID或是否接收消息类型为空 */
    public static final int PUB_INVALID_PARAMETER_SET_RECEIVE_MSG = 204014;

    /** 公众号：设置公众号是否免打扰时，参数为空或异常 */
    public static final int PUB_INVALID_PARAMETER_SET_DND = 204015;

    /** 公众号：无权限关注公众号 */
    public static final int PUB_FOLLOW_NO_PERMISSION = 204016;

    /** 公众号：发送公众号菜单消息失败 */
    public static final int PUB_SEND_MENU_MSG_FAILED = 204017;

    /** 公众号：拉取公众号菜单非法参数 */
    public static final int PUB_INVALID_PARAMETER_FETCH_PUBLIC_MENU = 204018;

    /** 公众号：拉取公众号菜单失败 */
    public static final int PUB_FETCH_PUBLIC_MENU_FAIL = 204020;

    /** 公众号：刷新公众号菜单非法参数 */
    public static final int PUB_INVALID_PARAMETER_REFRESH_PUBLIC_MENU = 204019;

    /** 公众号：刷新公众号菜单 */
    public static final int PUB_REFRESH_PUBLIC_MENU_FAIL = 204021;

    /** 公众号：搜索公众号非法参数 */
    public static final int PUB_INVALID_PARAMETER_SEARCH_PUBLIC = 204024;

    /** 公众号：搜索公众号 */
    public static final int PUB_SEARCH_PUBLIC_FAIL = 204025;

    /** 公众号：拉取推荐的公众号列表失败 */
    public static final int PUB_FETCH_COMMEND_PUBLIC_LIST_FAIL = 204026;

    /** 公众号：刷新推荐的公众号列表失败 */
    public static final int PUB_REFRESH_COMMEND_PUBLIC_LIST_FAIL = 204027;

    /** 公众号：刷新公众号列表失败 */
    public static final int PUB_REFRESH_PUBLIC_LIST_FAIL = 204028;
    
    /** 获取已关注公众号数量错误 */
    public static final int PUB_GET_FOLLOWED_SIZE_ERROR = 204101;

    // --------------------公众号模块 --------------------

    // --------------------键盘下载 --------------------

    /** 拉取用户键盘失败 */
    public static final int KEYBOARD_QUERY_FAILED = 204029;

    /** 用户键盘存入DB异常（参数不合法） */
    public static final int KEYBOARD_DB_INVALID_PARAM = 214036;

    /** 用户键盘存入本地数据库更新和删除键盘失败 */
    public static final int KEYBOARD_DB_UPDATEANDDELETE_FAILED = 214035;

    /** 用户键盘存入本地数据库更新和删除键盘异常 */
    public static final int KEYBOARD_DB_UPDATEANDDELETE_EXCEPTION = 214034;

    /** 用户键盘存入本地数据库更新和删除键盘参数非法 */
    public static final int KEYBOARD_DB_UPDATEANDDELETE_INVALID_PARAM = 214033;

    /** 用户键盘存入本地数据库新建或更新用户键盘失败 */
    public static final int KEYBOARD_INSERT_FAILED = 204031;

    /** 即将新建或更新的用户键盘超过DB限制上线 */
    public static final int KEYBOARD_INSERT_NUMBER_EXCEEDING_LIMIT = 204032;

    /** 用户键盘存入本地数据库查询非法参数 */
    public static final int KEYBOARD_DB_QUERY_PARAM_INVALID = 204038;

    /** 本地查询键盘profile为空 */
    public static final int KEYBOARD_DB_QUERY_EMPTY = 204037;

    /** 校验数据格式非法参数 */
    public static final int KEYBOARD_VALIDATION_INVALID_PARAM = 204042;

    /** 校验数据格式失败 */
    public static final int KEYBOARD_VALIDATION_FAILED = 204041;

    /** 更新键盘Profile信息参数非法 */
    public static final int KEYBOARD_REFRESH_INVALID_PARAM = 204040;

    /** 更新键盘Profile信息失败 */
    public static final int KEYBOARD_REFRESH_FAILED = 204039;

    // --------------------键盘下载 --------------------

    // --------------------搜索模块 --------------------

    /** 搜索模块：搜索消息传入的参数异常或为空 */
    public static final int SEA_SEARCH_MSG_PARAM = 215001;

    /** 搜索模块：搜索消息结果为空 */
    public static final int SEA_SEARCH_MSG_EMPTY = 215002;

    /** 搜索模块：搜索消息失败 */
    public static final int SEA_SEARCH_MSG_FAILED = 215003;

    /** 搜索模块：搜索最近联系人（会话）传入的参数异常或为空 */
    public static final int SEA_SEARCH_RECENT_CONTACT_PARAM = 215021;

    /** 搜索模块：搜索最近联系人（会话）结果为空 */
    public static final int SEA_SEARCH_RECENT_CONTACT_EMPTY = 215022;

    /** 搜索模块：搜索最近联系人（会话）失败 */
    public static final int SEA_SEARCH_RECENT_CONTACT_FAILED = 215023;

    /** 搜索模块：搜索群传入的参数异常或为空 */
    public static final int SEA_SEARCH_GROUP_PARAM = 215011;

    /** 搜索模块：搜索群结果为空 */
    public static final int SEA_SEARCH_GROUP_EMPTY = 215012;

    /** 搜索模块：搜索群失败 */
    public static final int SEA_SEARCH_GROUP_FAILED = 215013;

    // --------------------搜索模块 --------------------

    // --------------------系统登出和token更新模块 --------------------

    /** 系统服务未登录 */
    public static final int SYS_USER_NOT_LOGIN = 206001;
    /** PC端登出失败 */
    public static final int SYS_PC_LOGOUT_FAILED = 206002;

    /** 登录参数错误 */
    public static final int SYS_LOGIN_INVALID_PARAM = 206003;

    /** 登录出错 */
    public static final int SYS_LOGIN_FAILED = 206004;

    /** 更新token参数错误 */
    public static final int SYS_TOKEN_INVALID_PARA = 206005;

    /** 更新token错误 */
    public static final int SYS_TOKEN_FAILED = 206006;

    // --------------------系统登出和token更新模块 --------------------

    // --------------------用户模块 --------------------

    /** 用户模块：拉取自己的用户信息失败，在拉异常等情况返回 */
    public static final int USR_FETCH_USER_INFO_FAILED = 205001;

    /** 用户模块：刷新自己的用户信息失败，在刷新异常等情况返回 */
    public static final int USR_REFRESH_USER_INFO_FAILED = 205002;
    /** 用户模块：参数错误 */
    public static final int USR_PARAMTER_INVALID = 205003;

    /** 刷新用户信息：刷新用户信息失败 */
    public static final int USR_REFRESH_INFOS_FAILED = 205007;

    /** 刷新用户信息：获取都不存在 */
    public static final int USR_REFRESH_INFOS_NOT_EXIST = 205008;

    /** 拉取用户信息：查询用户信息失败 */
    public static final int USR_FETCH_USER_INFOS_FAILED = 205009;

    /** 拉取开放用户信息：查询用户信息失败 */
    public static final int USR_FETCH_OPEN_USER_INFOS_FAILED = 205010;

    /** 拉取用户信息：超过限制 */
    public static final int USR_FETCH_USER_INFOS_OVER_LIMIT = 205011;

    /** 用户自动回复：获取用户自动回复参数异常或为空 */
    public static final int USER_GET_AUTO_REPLY_INVALID_PARAM = 205012;

    /** 用户自动回复：设置用户自动回复参数异常或为空 */
    public static final int USER_SET_AUTO_REPLY_INVALID_PARAM = 205013;

    /** 用户模块：搜索云视通用户失败，用户不存在时返回 */
    public static final int SEARCH_YST_USER_FAILED = 205014;

    /** 用户模块：搜索云视通用户参数异常或为空 */
    public static final int SEARCH_YST_USER_INVALID_PARAM = 205015;
    // --------------------用户模块 --------------------

    // --------------------头像模块 --------------------

    /** 头像拉取：参数异常或为空 */
    public static final int AVA_GET_AVATAR_PARAM = 214001;

    /** 头像拉取：头像失败 */
    public static final int AVA_GET_AVATAR_FAILED = 214002;

    // --------------------头像模块 --------------------

    // --------------------附件模块 --------------------

    /** 【获取附件】传入参数错误 */
    public static final int ATT_GET_ATTACHMENT_INVALID_PARAM = 208001;

    /** 【获取附件】获取失败 */
    public static final int ATT_GET_ATTACHMENT_FAILED = 208002;

    /** 【获取附件】获取成功，但是附件不存在 */
    public static final int ATT_GET_ATTACHMENT_NOT_EXIST = 208003;

    /** 【下载附件】下载附件失败 */
    public static final int ATT_DOWNLOAD_ATTACHMENT_FAILED = 208009;

    /** 【下载附件】下载附件任务过期 */
    public static final int ATT_DOWNLOAD_ATTACHMENT_OVERDUE = 208010;

    /** 【获取语音播放器】 获取语音播放器错误 */
    public static final int ATT_GET_VOICE_PLAYER_FAILED = 208011;

    /** 【上传用户头像】参数异常或为空 */
    public static final int ATT_UPLOAD_PORTRAIT_ATTACHMENT_INVALID_PARAM = 208012;

    // --------------------附件模块 --------------------

    // --------------------收藏模块 --------------------

    /** 从数据库拉取收藏失败 */
    public static final int FAV_LOCAL_GET_MSG_LIST_FAILED = 207001;

    /** 收藏获取登录者ID错误 */
    public static final int FAV_GET_LOGIN_USER_FAILED = 207002;

    /** 添加到收藏传入的参数错误 */
    public static final int FAV_ADD_FAV_INVALID_PARAM = 207003;

    /** 根据ID获取相应的消息失败 */
    public static final int FAV_LOCAL_GET_MSG_BY_ID_FAILED = 207004;

    /** 添加到收藏失败 */
    public static final int FAV_ADD_FAV_FAILED = 207003;

    /** 添加到收藏时，处理附件中的文件失败 */
    public static final int FAV_ADD_TO_FAVORITE_HANDLE_FILE_FAILED = 207009;

    /** 正在同步收藏中 */
    public static final int FAV_IS_SYNCING = 207010;
    /** 同步收藏列表失败 */
    public static final int FAV_SYNC_LIST_FAILED = 207011;

    // --------------------收藏模块 --------------------

    // --------------------通知模块 --------------------

    /** 设置消息免打扰状态失败 */
    public static final int NOTIFY_SET_MUTE_STATE = 209002;

    // --------------------通知模块 --------------------

    // --------------------通话模块 --------------------

    /** 通话模块错误码基数 */
    private static final int CALL_BASE =  CODE_SUCCESS + 210000; // 210000
    /** 呼叫失败 */
    public static final int CALL_FAILED = CALL_BASE + 1; // 210001

    /** 非法参数 */
    public static final int CMD_INVALID_PARAMS = 212005;

    /** 当前状态错误 */
    public static final int CMD_STATUS_ERROR = 212006;

    /** 鉴权失败 */
    public static final int CMD_CALL_AUTH_ERROR = 212007;



    // --------------------通话模块 --------------------

    // --------------------RTC模块 --------------------

    /**
     * 重复调用初始化函数
     */
    public static final int RTC_DUPLICATE_INIT = 212001;

    /**
     * 初始化参数错误
     */
    public static final int RTC_INIT_INVALID_PARAMS = 212002;

    /**
     * 初始化Agora引擎错误
     */
    public static final int RTC_INIT_AGORA_FAIL = 212003;

    /**
     * RTC当前状态错误
     */
    public static final int RTC_INVALID_STATUS = 212004;

    /**
     * 离开Agora频道错误
     */
    public static final int RTC_LEAVE_CHANNEL_FAIL = 212005;
    /**
     * 加入Agora频道错误
     */
    public static final int RTC_JOIN_CHANNEL_FAIL = 212006;
    /**
     * Agora开启本地视频错误
     */
    public static final int RTC_ENABLE_VIDEO_FAIL = 212007;
    /**
     * 获取本地视频错误
     */

    public static final int RTC_GET_LOCAL_VIDEO_FAIL = 212008;

    /**
     * 获取远端视频错误
     */

    public static final int RTC_GET_REMOTE_VIDEO_FAIL = 212009;

    /**
     * Agora停止传送本地视频错误
     */
    public static final int RTC_MUTE_LOCAL_VIDEO_STREAM_FAIL = 212010;


    /**
     * Agora停止传送本地音频错误
     */
    public static final int RTC_MUTE_LOCAL_AUDIO_STREAM_FAIL = 212011;

    /**
     * 禁用/启用 免提 模式错误
     */
    public static final int RTC_MUTE_SPEAKER_PHONE_FAIL = 212012;

    /**
     * 切换摄像头错误
     */
    public static final int RTC_SWITCH_CAMERA_FAIL = 212013;

    /**
     * 开启或关闭本地图像采集错误
     */
    public static final int RTC_MUTE_LOCAL_VIDEO_FAIL = 212014;



    /**
     * 设置 Agora SDK 的媒体流加密信息错误
     */
    public static final int RTC_SET_ENCRYPTION_SECRET_FAIL = 212015;


    /**
     * Agora停止接收指定的远端视频错误
     */
    public static final int RTC_MUTE_REMOTE_VIDEO_STREAM_FAIL = 212016;


    /**
     * 初始化频道参数错误
     */
    public static final int RTC_INIT_FAIL_CHANNEL_ERROR = 212017;

    /**
     *  加入会议参数错误
     */
    public static final int RTC_JOINMEETING__INVALID_PARAMS = 212018;

    /**
     *  加入会议出错，未连接上
     */
    public static final int RTC_MEETING_CONNECT_MISS = 212019;


    /**
     * 音视频鉴权失败
     */
    public static final int RTC_MEETING_RTC_AUTH_FAILED = 212020;


    /**
     * 加入会议出错，在会议中
     */
    public static final int RTC_MEETING_INTHEMEETING = 212021;


    /**
     * 获取会议列表传入的参数异常或为空
     */
    public static final int RTC_MEETING_FETCH_MEETNGLIST_INVALID_PARAMS = 212022;


    /**
     * 获取会议信息传入的参数异常或为空
     */
    public static final int RTC_MEETING_FETCH_MEETNG_INFO_INVALID_PARAMS = 212023;


    /**
     * 邀请人参数异常或为空
     */
    public static final int RTC_MEETING_FETCH_MEETNG_INVITER_INVALID_PARAMS = 212024;


    /**
     *  会议错误
     */
    public static final int RTC_MEETING_MEETING_FAILED = 212025;


    /**
     *  会议socket断连错误
     */
    public static final int RTC_MEETING_SOCKET_FAILED = 212026;



    // --------------------RTC模块 --------------------
}
