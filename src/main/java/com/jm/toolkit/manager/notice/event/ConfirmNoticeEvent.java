/*
 * Carries the id of a notice to confirm, filled by parsing the native confirm-notice event JSON.
 */
package com.jm.toolkit.manager.notice.event;

/**
 * 应确认通知事件
 */
public class ConfirmNoticeEvent {

	private String noticeId;
	
	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

}
