/*
 * Collects configuration key names as public static final String constants, grouped by topic:
 * start images, account links, conferencing, emoticons, messages, images, video, watermark, public
 * accounts, security and control switches. The class has no state or methods, and each constant is
 * only a dotted key text. The caller chooses the type of the value a key names by picking which
 * SystemManager.getGeneralConfig overload to call with it.
 */
package com.jm.toolkit.manager.system.entity;

/**
 * These are compile-time constants, so references to them are inlined into calling classes; if a
 * key text changes, those callers must be rebuilt to see it.
 */
public class GeneralConfig {
  /**
   * 应用配置版本
   */
  public static final String GC_GENERAL_CONFIG_VERSION = "general.config.version";

  /**
   * EIM客户端版本
   */
  public static final String GC_EIM_VERSION = "version.eim";

  /**
   * 默认启动图
   */
  public static final String GC_CLIENT_START_DEFAULT_IMG = "client.start.default.img";
  /**
   * Read as text: getGeneralConfig(GC_CLIENT_START_IMG, "") goes through the callback-based String
   * overload, which returns only what onSuccess stored before the native call returned.
   */
  public static final String GC_CLIENT_START_IMG = "client.start.img";
  /**
   * Shares the prefix "client.start.priority.img" with the start-time and end-time keys below.
   */
  public static final String GC_CLIENT_START_PRIORITY_IMG = "client.start.priority.img";
  /**
   * A long default, e.g. getGeneralConfig(GC_CLIENT_START_PRIORITY_IMG_START, 0L), selects the
   * long overload, which calls JNIgetGeneralLongConfig directly with no callback. A plain 0 would
   * select the int overload instead.
   */
  public static final String GC_CLIENT_START_PRIORITY_IMG_START = "client.start.priority.img.start.time";
  /**
   * Differs from the start-time key only in its ending "end.time". The two are independent
   * entries, and nothing here checks that one comes before the other.
   */
  public static final String GC_CLIENT_START_PRIORITY_IMG_END = "client.start.priority.img.end.time";
  /**
   * 是否允许注册
   */
  public static final String GC_USER_REGISTER_ENABLED = "user.register.enabled";

  /**
   * 是否允许绑定设备
   */
  public static final String GC_CLIENT_BIND = "client.device.bind.enabled";

  /**
   * 客户端使用指南的URL地址
   */
  public static final String GC_CLIENT_GUIDE_URL = "client.guide.url";

  /**
   * 关于我们的url
   */
  public static final String GC_CLIENT_ABOUTUS_URL = "client.aboutUs.url";
  /**
   * Flag-style key next to GC_CLIENT_ABOUTUS_URL. Read with getGeneralConfig(key, false), it goes
   * through the text lookup and boolean parse rather than a native boolean call.
   */
  public static final String GC_CLIENT_ABOUTUS_URL_ENABLED = "client.aboutUs.url.enabled";
  /**
   * 登录忘记密码的url
   */
  public static final String GC_CLIENT_RESETPWD_URL = "client.resetPwd.url";

  /**
   * 顾客服务VCard名片地址URL
   */
  public static final String GC_CLIENT_CS_VCARD_URL = "client.customerService.vcard.url";

  /**
   * 服务协议的url
   */
  public static final String GC_WEB_SERVICELICENSE_URL = "web.serviceLicense.url";

  /**
   * 隐私政策的url
   */
  public static final String GC_WEB_PRIVACY_LICENSE_URL = "web.privacyLicense.url";

  /**
   * 是否允许修改登录密码
   */
  public static final String GC_CLIENT_MODIFY_PWD_ENABLED = "client.modify.pwd.enabled";

  /**
   * 修改登录密码的url
   */
  public static final String GC_CLIENT_MODIFYPWD_URL = "client.modifyPwd.url";

  /**
   * 登录时自动检测并提示重置密码的开关
   */
  public static final String GC_LOGIN_AUTO_RESET_PWD_ENABLE = "client.login.auto2ResetPwd.enabled";

  /**
   * 登录时自动检测并提示重置密码的阈值
   */
  public static final String GC_LOGIN_AUTO_RESET_PWD_MAX_COUNT = "client.login.auto2ResetPwd.maxCount";

  // 用户帮助文档URL
  public static final String GC_WEB_HELP_LICENSE_URL = "getSystemHelpPage";

  /**
   * 主页Tab和按钮配置信息
   */
  public static final String GC_CLIENT_UI_DYNAMIC_CONFIG = "client.ui.dynamic.config";

  /**
   * 动态主界面 MainTab 配置
   */
  public static final String GC_CLIENT_UI_DYNAMIC_MAINTABCONFIG = "client.ui.dynamic.mainTabConfig";

  /**
   * 手机号码验证的正则表达式（Android）
   */
  public static final String GC_NUM_REGEX_ANDROID = "num.regex.android";

  /**
   * 加载通话记录的最大天数
   */
  public static final String GC_CLIENT_LOADCALLRECORD_MAXDAYS = "client.loadCallRecord.maxDays";

  /**
   * UI主色调的色值 #rrggbb
   */
  public static final String GC_CLIENT_UI_SKIN_COLOR = "client.ui.skin.color";

  /**
   * UI风格代码
   */
  public static final String GC_CLIENT_UI_SKIN_CODE = "client.ui.skin.code";

  /**
   * URL正则表达式
   */
  public static final String GC_URL_REGEX = "url.regex";

  /**
   * 短信分享cfg
   */
  public static final String GC_CLIENT_SMS_SHARE_APP = "client.sms.shareApp";

  /**
   * 专属二维码APP分享中转页面URL
   */
  public static final String GC_CLIENT_SHARE_QRCODE_URL = "client.share.qrCode.url";

  /**
   * 短信的签名
   */
  public static final String GC_SMS_SIGNATRUE = "sms.signature";

  /**
   * 友盟分享的标题
   */
  public static final String GC_CLIENT_SHARE_UMENG_TITLE = "client.share.umeng.title";

  /**
   * APP下载官网链接地址
   */
  public static final String GC_CLIENT_SHARE_UMENG_WEBSITE_URL = "client.share.umeng.website.url";

  /**
   * 友盟分享的描述
   */
  public static final String GC_CLIENT_SHARE_UMENG_DESC = "client.share.umeng.desc";

  /**
   * 平台名称
   */
  public static final String GC_PLATFORM_NAME = "platform.name";

  /**
   * 平台默认语言 ，中文是:zh-CN
   */
  public static final String GC_PLATFORM_DEFAULT_LANGUAGE = "platform.default.lang";

  /**
   * 本地通讯录开关
   */
  @Deprecated
  public static final String GC_LOCAL_CONTACTS_ENABLED = "localContacts.enabled";
  /**
   * Sits after a deprecated key but carries no deprecation mark itself. Its value is text, so it
   * needs the String overload of getGeneralConfig; the int, long and double overloads query a
   * different native lookup for the same key.
   */
  public static final String GC_LOCAL_CONTACTS_PRESET = "localContacts.presetContactsBase64";

  /////////////////////////////////////////////会议///////////////////////////////////////////////
  /**
   * 当前项目连接VOS虚拟号码
   */
  public static final String GC_VOS_CONFWIRENUMBER = "vos.confWireNumber";
  /**
   * 虚拟号码对应归属方
   */
  public static final String GC_VOS_CONFWIRENUMBER_NAME = "vos.confWireNumber.name";
  /**
   * 会议是否启用视频
   */
  public static final String GC_CONF_VIDEO_ENABLED = "conference.video.enabled";
  /**
   * 最大参会人数
   */
  public static final String GC_CONF_MEMBER_MAX_CNT = "conference.member.maxCount";
  /**
   * 最小参会人数
   */
  public static final String GC_CONF_MEMBER_MIN_CNT = "conference.member.minCount";
  /**
   * 创建会议页面默认勾选的外呼号码类型
   */
  public static final String GC_CONFERENCE_DEFAULT_CALLNUMTYPE = "conference.default.callNumType";
  /**
   * 会议成员排序类型
   */
  public static final String GC_CONFERENCE_MEMBER_SORT_TYPE = "conference.member.sort.type";
  /**
   * 是否显示应用的企业标识
   */
  public static final String GC_APP_AGENT_CORPFLAG_SHOW = "app.agent.corpFlag.show";


  /////////////////////////////////////////////表情收藏配置///////////////////////////////////////////////
  /**
   * 表情收藏开关
   */
  public static final String GC_EMOTICON_COLLECT_ENABLED = "emoticon.collect.enabled";
  /**
   * 表情收藏最大数量
   */
  public static final String GC_EMOTICON_COLLECT_MAXCOUNT = "emoticon.collect.maxCount";
  /**
   * 是否启用消息详情
   */
  public static final String GC_MSG_DETAIL_ENABLED = "msg.detail.enabled";
  /**
   * 消息撤回时限（分钟）
   */
  public static final String GC_MSG_CANCEL_LIMIT_MINUTES = "msg.cancel.limitMinutes";
  /**
   * 自适应消息提醒音
   */
  public static final String GC_MSG_ALERT_ADAPTIVE_ENABLED = "msg.alert.adaptive.enabled";
  /**
   * 图片作为文件发送的阈值，超过这个值，就作为文件发送
   */
  public static final String GC_IMAGE_AS_FILE_LIMIT = "image.asFileLimit";
  /**
   * 图片发送时产生大缩略图的阈值
   */
  public static final String GC_IMAGE_THUMBNAILGENERATINGLIMIT = "image.thumbnailGeneratingLimit";
  /**
   * 图片发送时产生缩略图的阈值
   */
  public static final String GC_IMAGE_THUMBNAILSIZE = "image.thumbnailSize";
  /**
   * GIF图片生成缩略图的阈值
   */
  public static final String GC_IMAGE_GIFGENERATINGLIMIT = "image.gifGeneratingLimit";
  /**
   * 是否启用消息增量同步
   */
  public static final String GC_MSG_SYNC_INCR_ENABLED = "msg.sync.incr.enabled";

  /**
   * 图片缩略图是否本地生成
   */
  public static final String GC_IMAGE_THUMBNAIL_GENERATEDBYLOCAL = "image.thumbnail.generatedByLocal";
  /**
   * 组织架构刷新间隔,单位分钟
   */
  public static final String GC_ORG_REFRESH_INTERVALMINUTES = "org.refresh.intervalMinutes";
  /**
   * 组织架构人员名片刷新间隔，单位分钟
   */
  public static final String GC_ORG_VCARDREFRESH_INTERVALMINUTES = "org.vcardRefresh.intervalMinutes";
  /**
   * 是否启用在线预览
   */
  public static final String GC_ONLINEPREVIEW_ENABLE = "onlinePreview.enable";


  /////////////////////////////////////////////视频///////////////////////////////////////////////
  /**
   * 视频是否自动开启摄像头
   */
  public static final String GC_AUTO_CAMERA_OPEN = "call.auto.camera.open";
  /**
   * 通话是否自动启用视频
   */
  public static final String GC_CALL_VIDEO_AUTO_ENABLE = "call.video.auto.enabled";
  /**
   * 是否支持视频通话
   */
  public static final String GC_VIDEO_ENABLED = "video.enabled";
  /**
   * Message recycling keys come in pairs: each base key here has a twin with ".read" appended.
   * Code that reads one variant must name the other constant separately, since they share no
   * lookup.
   */
  public static final String GC_MSG_RECYCLE_INTERVAL = "msg.recycle.interval";
  /**
   * Idle-time key; its ".read" twin is GC_MSG_IDLE_TIME_READ two lines below.
   */
  public static final String GC_MSG_IDLE_TIME = "msg.idleTime";
  /**
   * Same text as GC_MSG_RECYCLE_INTERVAL plus ".read". With an int default, e.g.
   * getGeneralConfig(GC_MSG_RECYCLE_INTERVAL_READ, 30), the call goes straight to
   * JNIgetGeneralIntConfig, which receives 30 as the default.
   */
  public static final String GC_MSG_RECYCLE_INTERVAL_READ = "msg.recycle.interval.read";
  /**
   * The ".read" twin of GC_MSG_IDLE_TIME, looked up as its own entry.
   */
  public static final String GC_MSG_IDLE_TIME_READ = "msg.idleTime.read";
  /**
   * Enabled flag for recycling. Through the boolean overload, a null string result yields false
   * even when the default is true, since Boolean.valueOf(null) is false.
   */
  public static final String GC_MSG_CLIENT_RECYCLE_ENABLED = "msg.client.recycle.enabled";
  /**
   * The ".read" twin of the enabled flag; the two flags are separate entries, and reading one says
   * nothing about the other.
   */
  public static final String GC_MSG_CLIENT_RECYCLE_ENABLED_READ = "msg.client.recycle.enabled.read";

  /////////////////////////////////////////////水印///////////////////////////////////////////////
  public static final String GC_WATERMARK_ENABLE = "watermark.enable";
  /**
   * 是否开启移动端水印
   */
  public static final String GC_MOBILE_WATERMARK_ENABLE = "custom.mobile.watermark";

  /**
   * 视频会议是否静音
   */
  public static final String GC_KEDA_VIDEO_MUTE = "keda.video.mute";
  /**
   * 获取guids 接口 入参 拼接内容
   */
  public static final String GC_KEDA_TXTS_URL = "keda.sessionExt.txts.url";
  /**
   * 是否启用获取guids 接口
   */
  public static final String GC_KEDA_TXTS_ENABLE = "keda.sessionExt.txts.enable";


  /////////////////////////////////////////////公众号///////////////////////////////////////////////
  /**
   * 是否显示公众号客服
   */
  @Deprecated
  public static final String GC_PA_CS_SHOW = "publicAccount.customerservice.show";
  /**
   * 网页版客服地址
   */
  public static final String GC_WEB_CS_URL = "web.customerService.url";

  ///////////////////////////////////////////安全///////////////////////////////////////////////
  /**
   * 禁止截屏录屏
   */
  public static final String GC_SECURITY_SCREENSHOTS_DISABLE = "security.screenshots.disable";

  ///////////////////////////////////////////好友///////////////////////////////////////////////
  /**
   * 好友功能是否可用
   */
  @Deprecated
  public static final String GC_FRIEND_ENABLED = "friend.enabled";

  ///////////////////////////////////////////控制///////////////////////////////////////////////
  /**
   * 公司控制总开关
   */
  public static final String GC_CORP_CONTROL_ENABLED = "corp.control.enabled";

  /**
   * 是否开启红包
   */
  public static final String GC_REDPACKET_ENABLE = "redPacket.enabled";
}
