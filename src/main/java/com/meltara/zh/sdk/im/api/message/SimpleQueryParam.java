/*
 * Serializable arguments for getMessages: conversation, optional sender (0 for none), anchor
 * message, count and query direction.
 */
package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.baselib.api.QueryDirection;

import java.io.Serializable;

public class SimpleQueryParam implements Serializable {
    public long targetId;
    // 0代表默认，不查询
    public long senderId;
    public String achorMsgId;
    public int count;
    public QueryDirection queryDir;
}
