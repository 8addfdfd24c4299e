/*
 * Holds only a notice id string, which is null until setNoticeId is called.
 */
package com.jm.toolkit.manager.notice.entity;

public class Notice {
    private String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
