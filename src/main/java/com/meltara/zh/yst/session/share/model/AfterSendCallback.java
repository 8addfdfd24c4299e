/*
 * Holds back a remark text message until enough results have arrived, and passes each result along
 * a chain of further callbacks. onResult lowers the counter. When the counter reaches zero, it
 * looks up the session for userId and sends remark into it. Every result is then forwarded to the
 * next callback in the chain.
 */
package com.meltara.zh.yst.session.share.model;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多用户发送后的首条消息
 */
public class AfterSendCallback extends SimpleCallback<Void> {

    private AfterSendCallback afterRef;
    private AtomicInteger count;
    private String remark;
    private long userId;
    private int type;

    public AfterSendCallback(String remark, long userId, int type) {
        this(remark, userId, type, new AtomicInteger(1));
    }

    public AfterSendCallback(String remark, long userId, int type, AtomicInteger count) {
        this.remark = remark;
        this.userId = userId;
        this.type = type;
        this.count = count;
    }

    /**
     * Walks the chain recursively to the tail and raises the count of each node it passes. For
     * example, a head created with count 1 reaches 3 after two appends, so it needs three results
     * before it sends.
     */
    public void setAfterRef(AfterSendCallback afterRef) {
        if (this.afterRef == null) {
            this.afterRef = afterRef;
        } else {
            this.afterRef.setAfterRef(afterRef);
        }
        count.addAndGet(1);
    }

    @Override
    protected void onResult(int code, Object resultInfo) {
        if (count.decrementAndGet() == 0) {
            UISession session = SessionCache.inst().findSession(userId);
            MsgCache.inst().sendTextMessage(session, remark);
        }
        if (afterRef != null) {
            afterRef.onResult(code, resultInfo);
        }
    }
}
