/*
 * Mutable holder for one message's identifiers, type, state flags, timestamp, parsed content and
 * extra text; copy builds a new holder with the same field values.
 */
package com.meltara.zh.sdk.im.protocol.message;

/** 消息实体封装类 */
public class MessageInfo {
	
	/** 客户端消息标识 */
	public String tag;
	/** 消息ID */
	public long msgId;
	/** 聊天ID */
	public long chatId;
	/** 消息序列号 */
	public long seqNo;
	/** 消息类型 */
	public byte type = 0x02;
	/** 消息读取标识 */
	public boolean readFlag = false;
	/** 子类型 */
	public int subType;
	/** 时间 */
	public long timestamp;
	/** 消息内容 */
	public CustomMessageBase content;
	/** 扩展信息 */
	public String extra = "";
	/** 批注信息 */
	public String note = "";
	/** 是否撤回过*/
	public boolean revoked = false;
	/** 是否删除过*/
	public boolean deleted = false;
	
	public CustomMessageBase getContent(){
		return content;
	}
	
	public MessageInfo copy() {
		MessageInfo i = new MessageInfo();
		i.tag = this.tag;
		i.msgId = this.msgId;
		i.chatId = this.chatId;
		i.seqNo = this.seqNo;
		i.type = this.type;
		i.subType = this.subType;
		i.timestamp = this.timestamp;
		// The content reference is shared, not cloned, so changes to it show through both the
		// original and the copy.
		i.content = this.content;
		i.extra = this.extra;
		i.note = this.note;
		i.revoked = this.revoked;
		i.readFlag = this.readFlag;
		i.deleted = this.deleted;
		return i;
	}
}
