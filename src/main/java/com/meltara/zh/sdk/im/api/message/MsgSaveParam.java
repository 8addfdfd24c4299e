/*
 * Optional placement and metadata for saveToLocal: position relative to a reference message,
 * direction, timestamp and summary.
 */
package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * 存消息附加参数<br/>
 * 
 */
public class MsgSaveParam {
    public boolean isBeforeRefer; //是否存在参考消息之前<br/>
    public IMessage  referMsg; //参考消息<br/>
    public MsgDirection direction; //发送方向<br/>
    public long msgTime = 0;//消息时间戳<br/>
    public String summary;//消息摘要<br/>
}
