/*
 * Public-field holder for a group id, time value and content string, set by one constructor.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

public class NoticeInfo {
    public long groupId;
    public long time;
    public String content;

    public NoticeInfo(long groupId, long time, String content) {
        this.groupId = groupId;
        this.time = time;
        this.content = content;
    }
}
