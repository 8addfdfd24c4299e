/*
 * Mutable payload for custom messages. getSubType picks a kind from the SUBTYPE codes and
 * getDisplayType picks a card style from the DISPLAY codes. Summary, notification, tag, content,
 * extra info and addition are free strings with getters and setters.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface ICustomPayload extends IMsgPayload {

  /**
   * Subtype codes are not contiguous: 3 is unused, and 999, 1001 and 1002 sit apart. Treat them as
   * distinct values, not as a range.
   */
  int SUBTYPE_SERVER_USE = 999;
  int SUBTYPE_TEXT = 1;
  int SUBTYPE_HTML = 2;
  int SUBTYPE_FILE = 4;
  int SUBTYPE_FILE_DOWNLOAD = 5;
  int SUBTYPE_RECEIPT = 6;
  int SUBTYPE_CUSTOM_CARD = 7;
  int SUBTYPE_MESSAGE_NOTIFY = 8;
  int SUBTYPE_RTC_CARD = 9;
  int SUBTYPE_SHORT_VIDEO = 10;
  int SUBTYPE_INTENT = 11;
  int SUBTYPE_RICH_TEXT = 12;
  int SUBTYPE_INPUTTING = 13;
  int SUBTYPE_WELCOME = 14;
  int SUBTYPE_COMMENT = 15;
  int SUBTYPE_RESULT = 16;
  int SUBTYPE_VOTE = 17;
  int SUBTYPE_FLUTTER_VOTE = 18;
  int SUBTYPE_MEETING_CARD = 19;
  int SUBTYPE_APPROVAL_CARD = 20;

  int SUBTYPE_EMPHASIZED = 1001; // 加粗消息
  int SUBTYPE_LONG_TEXT = 1002; // 长文本消息


  /**
   * Display style codes; DISPLAY_NOTSHOW is 99, outside the 0 to 2 range of the others.
   */
  int DISPLAY_NOTSHOW = 99; // 不显示卡片
  int DISPLAY_NORMAL = 0; //正常卡片样式
  int DISPLAY_NOAVATAR = 2; //无头像卡片样式
  int DISPLAY_WIDESCREEN = 1;//宽屏模式

  /**
   * 消息总结
   */
  String getSummary();

  /**
   * 自定义消息的类型
   */
  int getSubType();

  /**
   * 展现样式
   */
  int getDisplayType();

  /**
   * 卡片高度
   */
  long getWebHeight();

  /**
   * 执行url
   */
  String getJumpUrl();

  /**
   * 是否展示在通知栏里
   */
  boolean isShowNotification();

  /**
   * 消息在通知栏里的内容
   */
  String getNotification();

  /**
   * 消息的标签
   */
  String getTag();

  String getExtraInfo();

  /**
   * The setters mirror the getters above, except that web height and jump URL have no setter here.
   */
  void setSummary(String summary);

  void setSubType(int subType);

  void setDisplayType(int displayType);

  void setShowNotification(boolean showNotification);

  void setNotification(String notification);

  void setTag(String tag);

  void setExtraInfo(String extraInfo);

  /**
   * 消息具体内容
   */
  String getContent();
  void setContent(String content);

  /**
   * 扩展字段
   */
  String getAddition();
  void setAddition(String addition);
}
