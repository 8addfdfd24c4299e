/*
 * Serializable arguments for deleteQuickMsg: message id, conversation, end time and type.
 */
package com.meltara.zh.sdk.im.api.message;

import java.io.Serializable;

public class QuickDeleteParam implements Serializable {
    public String msgId;
    public long targetId;
    public long endTime;
    public int msgType;
}
