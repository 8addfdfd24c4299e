/*
 * Serializable filter for deleting messages by conversation, end time in milliseconds and message
 * statuses.
 */
package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;

import java.io.Serializable;
import java.util.List;

public class MsgDeleteParam implements Serializable {
    public long targetId;
    /** 单位 毫秒 */
    public long toTime;
    public List<MsgStatus> status;
}
