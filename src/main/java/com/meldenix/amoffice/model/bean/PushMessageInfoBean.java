/*
 * Holds one pushed message: identity, type, text, link, images, priority, source IDs, validity
 * window, share and link flags, display ratio, app parameters and push action, plus a flag for
 * whether it has finished showing. All state is plain fields with accessors and no checks between
 * them.
 */
package com.meldenix.amoffice.model.bean;

/**
 * SGP消息推送响应公共消息段
 * 
 *
 */
public class PushMessageInfoBean extends BaseResponseDataBean {

	/**
	 * 消息ID
	 */
	private long id;

	/**
	 * 消息类型
	 */
	private String messageType;

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 消息标题
	 */
	private String title;

	/**
	 * 消息跳转路径
	 */
	private String url;

	/**
	 * 子标题
	 */
	private String subType;

	/**
	 * 消息等级
	 */
	private int priority;

	/**
	 * 左侧图标（小图）图片ID
	 */
	private String picID;
	
	/**
	 * 右侧图标（大图）图片ID
	 */
	private String iconID;

	/**
	 * 图片推送时间
	 */
	private long pushTime;

	/**
	 * SysID
	 */
	private String sysID;

	/**
	 * YstID
	 */
	private String ystID;

	/**
	 *是否可分享
	 */
	private String isShare;

	/**
	 * 消息有效期开始时间
	 */
	private long validStart;

	/**
	 * 消息有效期结束时间
	 */
	private long validEnd;

	/**
	 * 是否是与我有关的消息
	 */
	private boolean isLinked;

	/**
	 * URL为True时启用该配置
	 */
	private String webConfig;
	
	/**
	 * 宽高比，默认1.0
	 */
	private double aspectRadio = 1.0;

	/**
	 * 待推送APP的功能参数
	 */
	private String params;
	/**
	 * 可定制推送给移动应用的动作。有4种动作：1-消息推送给 A (落转页)、2-消息推送给A (跳转页)、3-消息推送给B(立即执行)、4-消息推送给 B (延迟执行)
	 */
	private String pushAction;

	/**
	 * PUSH消息ID
	 */
	private String msgId;

	/**
	 * 是否已结束展示
	 */
	private boolean isShowed = false;
	
	
	/**
	 * id is a numeric message ID held apart from the string msgId; the two are set independently
	 * and nothing here keeps them in step.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconID() {
		return iconID;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * priority is a primitive int, so a message that never had it set reports 0.
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	/**
	 * validStart and validEnd are longs that read 0 when unset; nothing here checks that the start
	 * comes before the end.
	 */
	public long getValidStart() {
		return validStart;
	}

	public void setValidStart(long validStart) {
		this.validStart = validStart;
	}

	public long getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(long validEnd) {
		this.validEnd = validEnd;
	}

	/**
	 * Reads false unless setLinked(true) was called.
	 */
	public boolean isLinked() {
		return isLinked;
	}

	public void setLinked(boolean isLinked) {
		this.isLinked = isLinked;
	}

	/**
	 * pushTime is a long and reads 0 when never set.
	 */
	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getYstID() {
		return ystID;
	}

	public void setYstID(String ystID) {
		this.ystID = ystID;
	}

	public String getWebConfig() {
		return webConfig;
	}

	public void setWebConfig(String webConfig) {
		this.webConfig = webConfig;
	}

	/**
	 * Returns 1.0 until set, from the field initializer, so width and height default to equal
	 * rather than a ratio of 0.
	 */
	public double getAspectRadio() {
		return aspectRadio;
	}

	public void setAspectRadio(double aspectRadio) {
		this.aspectRadio = aspectRadio;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * pushAction is stored as free text; no check ties it to the four actions listed on the field.
	 */
	public String getPushAction() {
		return pushAction;
	}

	public void setPushAction(String pushAction) {
		this.pushAction = pushAction;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * Starts false and changes only through setShowed.
	 */
	public boolean isShowed() {
		return isShowed;
	}

	public void setShowed(boolean showed) {
		isShowed = showed;
	}
}
