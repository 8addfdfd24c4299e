/*
 * Mutable holder for one rating result, filled through its setters and sent back on submit.
 */
package com.meltara.zh.yst.model;

/**
 * 评价消息的评价结果：评价项 key、所选星级（1 起，0 为未选）、该星级的说明、所选标签、填写的文字。
 * 提交时作为结果消息发回。
 */
public class CommentResultValue {

    private String key;
    private int sequence;
    private String first;
    private String second;
    private String text;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
