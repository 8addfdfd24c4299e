/*
 * Same shape as ReceiveNoticeEvent: it holds one Notice reference, which stays null until
 * setNotice supplies one.
 */
package com.jm.toolkit.manager.notice.event;

import com.jm.toolkit.manager.notice.entity.Notice;

public class UpdateNoticeEvent {
    private Notice notice;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }
}
