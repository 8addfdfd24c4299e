/*
 * Plain value holder for a meeting card. The constructor fills title, url, content and summary and
 * copies title into meetingId. Getters expose every field except url.
 */
package com.meltara.zh.yst.model;

/**
 * 会议卡片消息的内容（JSON）：标题、会议链接、说明、摘要（开始时间），以及会议号和图标附件号。
 */
public class MeetingBean {

    private String title;
    private String url;
    private String content;
    private String summary;
    /**
     * Set only in the constructor, to the same value as title; no setter changes either field
     * afterwards.
     */
    private String meetingId;
    private String icon;

    public MeetingBean(String title, String url, String content, String summary) {
        this.title = title;
        // the app's cards carry the meeting's number as their title (MsgCache.createMeetingCardPayload's callers)
        this.meetingId = title;
        this.url = url;
        this.content = content;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getIcon() {
        return icon;
    }
}
