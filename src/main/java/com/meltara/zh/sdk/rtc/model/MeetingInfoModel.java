/*
 * Holds one meeting's details as a serializable value object that is exposed read-only through
 * three meeting-info interfaces and filled in through setters. Most getters return their field
 * directly. getMeetingId reads conferId, which both setMeetingId and setConferId write.
 * getWatermarkContent parses the JSON text in watermarkContent into a list on its first call and
 * keeps that list in watermarkList for later calls.
 */
package com.meltara.zh.sdk.rtc.model;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IPublicMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 会议信息模型，自定义会议相关数据结构
 */
public class MeetingInfoModel implements IMeetingInfoModel, IPublicMeetingInfoModel, IZHMeetingInfoModel, Serializable {

    /**
     * Starts as "SW", so getSupplierId returns that value for any instance that setSupplierId has
     * not changed.
     */
    private String supplierId = "SW";
    //会议ID
    private String conferId;
    //会议标题
    private String conferName;
    //会议摘要
    private String summary;
    //会议时长
    private int duration;
    //会议开始时间
    private long conferTime;
    //创建者名字
    private String creatorName;
    //开启录音转写
    private int isTransText;

    //录制状态
    private int recordStatus;
    //开始录制时间
    private long beginRecordTime;

    //录制类型
    private int recordType;
    //录制布局
    private int layoutType;

    //群ID
    private long groupId;
    //存储桶
    private String bucketName;
    /**
     * Watermark lines stored as JSON array text; callers never receive this string, only the list
     * that getWatermarkContent parses from it.
     */
    private String watermarkContent;
    private String sysId;
    private String outerId;
    private short enableRecord;
    private int watermarkStyle;
    private int definition;
    //创建者Id
    private String creatorId;
    //频道id
    private String channelId;

    //会议状态
    private int meetingStatus;

    /**
     * Parsed form of watermarkContent, null until the first getWatermarkContent call; nothing here
     * resets it afterwards.
     */
    private List<String> watermarkList;

    /**
     * Writes the same conferId field as setConferId, so either setter decides what getMeetingId
     * returns.
     */
    public void setMeetingId(String meetingId) {
        this.conferId = meetingId;
    }

    @Override
    public String getConferName() {
        return conferName;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public long getConferTime() {
        return conferTime;
    }

    public void setConferTime(long conferTime) {
        this.conferTime = conferTime;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public int getIsTransText() {
        return isTransText;
    }

    public void setIsTransText(int isTransText) {
        this.isTransText = isTransText;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setBeginRecordTime(long beginRecordTime) {
        this.beginRecordTime = beginRecordTime;
    }

    @Override
    public int getRecordType() {
        return recordType;
    }

    @Override
    public int getLayoutType() {
        return layoutType;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getBucketName() {
        return bucketName;
    }

    @Override
    public String getSysId() {
        return sysId;
    }

    @Override
    public String getOuterId() {
        return outerId;
    }

    @Override
    public short getEnableRecord() {
        return enableRecord;
    }

    @Override
    public int getWatermarkStyle() {
        return watermarkStyle;
    }

    @Override
    public List<String> getWatermarkContent() {
        // Once a list is cached, repeat calls return that same list instance without parsing
        // again.
        if (this.watermarkList != null) {
            return this.watermarkList;
        }
        // The anonymous TypeToken subclass carries the generic List<String> type to the parser;
        // text such as ["a","b"] is meant to become a two-item list.
        List<String> list = GSON.fromJson(this.watermarkContent, new TypeToken<List<String>>() {
        }.getType());
        // If parsing yields null, the cache stays null and the next call parses watermarkContent
        // again.
        this.watermarkList = list;
        return this.watermarkList;
    }

    @Override
    public int getRecordStatus() {
        return recordStatus;
    }

    @Override
    public long getBeginRecordTime() {
        return beginRecordTime;
    }

    @Override
    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    /**
     * The meeting id is backed by conferId, because there is no separate meetingId field.
     */
    @Override
    public String getMeetingId() {
        return conferId;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    @Override
    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
