/*
 * Carries update notices for web apps, with each item pairing a jid string with one notice record;
 * both getters hand back empty objects instead of null.
 */
package com.jm.toolkit.manager.webapp.event;

import com.jm.toolkit.manager.webapp.entity.WebAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新应用通知事件
 */
public class UpdateWebAppNoticeEvent {

    private List<UpdateWebAppNoticeItem> notices;

    public List<UpdateWebAppNoticeItem> getNotices() {
        // The empty list is built fresh per call and not kept, so the notices must be filled
        // through setNotices.
        if(null == notices) {
            return new ArrayList<>();
        }
        return notices;
    }

    public void setNotices(List<UpdateWebAppNoticeItem> notices) {
        this.notices = notices;
    }

    public static class UpdateWebAppNoticeItem {
        private String                    jid;
        private WebAppInfo.WebAppNoticeInfo notice;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public WebAppInfo.WebAppNoticeInfo getNotice() {
            // A fresh, unstored notice is returned when unset; jid has no such default and may be
            // null.
            if(null == notice) {
                return new WebAppInfo.WebAppNoticeInfo();
            }
            return notice;
        }

        public void setNotice(WebAppInfo.WebAppNoticeInfo notice) {
            this.notice = notice;
        }
    }

}
