/*
 * One participant row of a multi-party call, stored in IpCallLog's child list. It has the same
 * stored fields as IpCallLog but no list of its own. Its status is what
 * IpCallLog.getRecentUnAcceptCount compares with "1".
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

/**
 * 多方通话时使用,作为IpCallLog中的list的子项
 */
public class IpCallLogItem implements Serializable {

    public long id;

	public String displayName; //显示名
	public String callNumber;
	public String callType; //通话类型：输出、输入、未接
	public String duration;

	//YST信息
	public String ystId;

	public String createTime; //通话时间
	/**
	 * In a parent's child list, a leading run of rows whose status is "1" is what the parent's
	 * getRecentUnAcceptCount counts.
	 */
	public String status;

	public String meetingSeriNo;
	
	public String getCallNumber() {
		return callNumber;
	}

	public String getCallType() {
		return callType;
	}

	public String getCreateTime() {
		return createTime;
	}


	public String getDisplayName() {
		return displayName;
	}

	public String getDuration() {
		return duration;
	}

	public long getId() {
		return id;
	}

	public String getMeetingSeriNo() {
		return meetingSeriNo;
	}

	public String getStatus() {
		return status;
	}

	public String getYstId() {
		return ystId;
	}

	/**
	 * 是否是输出电话记录
	 */
	public boolean isOutCall() {
		// Like the parent's version, this needs a non-null callNumber and is true only for numbers
		// that start with 0.
		return callNumber.startsWith("0");
	}


	/**
	 * Every setter returns this, so rows can be built in one chained expression.
	 */
	public IpCallLogItem setCallNumber(String callNumber) {
		this.callNumber = callNumber;
		return this;
	}

	public IpCallLogItem setCallType(String callType) {
		this.callType = callType;
		return this;
	}


	public IpCallLogItem setCreateTime(String createTime) {
		this.createTime = createTime;
		return this;
	}

	public IpCallLogItem setDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public IpCallLogItem setDuration(String duration) {
		this.duration = duration;
		return this;
	}

	public IpCallLogItem setId(long id) {
		this.id = id;
		return this;
	}

	public IpCallLogItem setMeetingSeriNo(String meetingSeriNo) {
		this.meetingSeriNo = meetingSeriNo;
		return this;
	}

	public IpCallLogItem setStatus(String status) {
		this.status = status;
		return this;
	}

	public IpCallLogItem setYstId(String ystId) {
		this.ystId = ystId;
		return this;
	}
}
