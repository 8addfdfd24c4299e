/*
 * Serializable arguments for queryQuickMsg: conversation, start time, paging index and size, type
 * and sort order.
 */
package com.meltara.zh.sdk.im.api.message;

import java.io.Serializable;

public class QuickQueryParam implements Serializable {
    public long targetId;
    public long beginTime;
    public int index;
    public int msgType;
    public int size;
    public boolean isDesc;
}
