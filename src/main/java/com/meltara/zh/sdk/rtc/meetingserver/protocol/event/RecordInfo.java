/*
 * Recording event payload: the constructor fixes the status, while the change text and start time
 * are filled in afterward through setters.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoRecord;

/**
 * 内部事件实现
 */
public class RecordInfo implements IMeetingInfoRecord {

	/**
	 * 改变事件的信息
	 */
	private String changeInfo;
	/**
	 * 录像开始时间
	 */
	private long beginRecordTime;
	/**
	 * 录像状态
	 */
	private int status;

	/**
	 * Only status is set here; changeInfo stays null and beginRecordTime stays 0 until their
	 * setters run.
	 */
	public RecordInfo(int status) {
		this.status = status;
	}

	@Override
	public String getChangeInfo() {
		return this.changeInfo;
	}

	public void setChangeInfo(String changeInfo) {
		this.changeInfo = changeInfo;
	}

	@Override
	public long getBeginRecordTime() {
		return this.beginRecordTime;
	}

	public void setBeginRecordTime(long beginRecordTime) {
		this.beginRecordTime = beginRecordTime;
	}

	@Override
	public int getStatus() {
		return this.status;
	}
}
