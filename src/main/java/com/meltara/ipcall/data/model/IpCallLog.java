/*
 * A serializable call-log record with chainable setters. Each field is a plain string except the
 * numeric id and the optional list of IpCallLogItem rows, which lets one record stand for a
 * multi-party call. The derived getters marked @JSONField(serialize = false) are computed from the
 * stored fields and are left out when fastjson writes the object, so JSON output carries only the
 * stored fields.
 */
package com.meltara.ipcall.data.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class IpCallLog implements Serializable {

    public long id;

    public String displayName; // 显示名
    public String callNumber;
    public String callType; // 通话类型：输出、输入、未接
    public String duration; // 通话时长

    //YST信息
    public String ystId;

    public String createTime; // 通话时间
    public String status;

    //多方通话实体：将多方通话的一条作为主记录，多方为子列表
    public List<IpCallLogItem> list;

    /**
     * Kept as a separate field so that a record can carry a meeting's serial number alongside its
     * own id.
     */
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

    /* 多方通话列表 */
    public List<IpCallLogItem> getList() {
        return list;
    }

    public String getMeetingSeriNo() {
        return meetingSeriNo;
    }

    /**
     * 获取列表开头连续状态为"1"的记录数量
     */
    @JSONField(serialize = false)
    public int getRecentUnAcceptCount() {
        // Walks the child list from the front and stops at the first item whose status is not "1".
        // For statuses "1","1","0","1" the result is 2. A null or empty list gives 0, and a null
        // status ends the count because "1".equals(null) is false.
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!"1".equals(list.get(i).getStatus())) {
                    break;
                }
                count++;
            }
        }
        return count;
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
        // Needs a non-null callNumber, otherwise startsWith throws. The result is true only when
        // the number begins with the digit 0.
        return callNumber.startsWith("0");
    }

    @JSONField(serialize = false)
    public boolean isYstIdLegal() {
        // A null or empty id fails the check, and so does the literal "-1".
        return !TextUtils.isEmpty(ystId) && !"-1".equals(ystId);
    }

    public IpCallLog setCallNumber(String callNumber) {
        this.callNumber = callNumber;
        return this;
    }

    public IpCallLog setCallType(String callType) {
        this.callType = callType;
        return this;
    }

    public IpCallLog setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public IpCallLog setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public IpCallLog setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public IpCallLog setId(long id) {
        this.id = id;
        return this;
    }

    public IpCallLog setList(List<IpCallLogItem> list) {
        this.list = list;
        return this;
    }

    public IpCallLog setMeetingSeriNo(String meetingSeriNo) {
        this.meetingSeriNo = meetingSeriNo;
        return this;
    }

    public IpCallLog setStatus(String status) {
        this.status = status;
        return this;
    }

    public IpCallLog setYstId(String ystId) {
        this.ystId = ystId;
        return this;
    }
}
