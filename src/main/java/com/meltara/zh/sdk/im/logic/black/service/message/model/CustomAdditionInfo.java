/*
 * Plain mutable holder bundling a target id and a sequence number with an addition string, all set
 * by its only constructor.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

public class CustomAdditionInfo {
    public long targetId;
    public long sequence;
    public String addition;

    public CustomAdditionInfo(long targetId, long sequence, String addition) {
        this.targetId = targetId;
        this.sequence = sequence;
        this.addition = addition;
    }
}
