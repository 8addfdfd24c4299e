/*
 * Holds the settings of one video meeting card as strings, plus a list of meeting user ids, and
 * carries them between Android components through a Parcel. Most fields have a plain getter and
 * setter. getAtLeastEvaluateTime is the exception: it turns the stored evaluation interval text
 * into a number scaled by RTCConst.heartbeatIntervalMs. writeToParcel and the Parcel constructor
 * must visit the fields in the same order, and CREATOR is the entry the platform uses to rebuild
 * instances. The static aroundBody helpers take an instance and a JoinPoint, ignore the JoinPoint,
 * and return the same value as the matching instance getter.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
@GetCheck
public class VideoChatCardData implements Parcelable {

    private String mStrMeetingId;//视讯ID
    private String mStrSupplierId;//供应商ID
    private String mStrCardTitle;//卡片标题
    private String mStrMeetingSubject;//主题
    private String mStrMeetingTime;//时间
    private String mStrURL;//加入地址
    private String mStrResolution;//视频尺寸
    private String mStrFrames;//视频帧
    private String mStrIsNeedEvaluate;//是否开启评价
    private String mStrAtLeastEvaluateTime;//至少多久评价一次
    private String mStrEncryType;//加密类型
    private String mStrEncryKey;//加密秘钥
    private String enableMeetingRecord;//是否开启会议录制
    private String duration;
    /**
     * Stored by reference: setUid keeps the caller's list and getMeetingUserIds hands that same
     * list back, so a change made through either side is seen by both.
     */
    private List<Long> meetingUserIds;

    /**
     * Leaves every field null; callers fill them through the setters, while the Parcel constructor
     * fills them from a parcel instead.
     */
    public VideoChatCardData() {

    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<Long> getMeetingUserIds() {
        return meetingUserIds;
    }

    /**
     * Replaces meetingUserIds, the list that getMeetingUserIds returns and that writeToParcel
     * writes last.
     */
    public void setUid(List<Long> meetingUserIds) {
        this.meetingUserIds = meetingUserIds;
    }

    public String getmStrMeetingId() {
        return mStrMeetingId;
    }

    public void setmStrMeetingId(String mStrMeetingId) {
        this.mStrMeetingId = mStrMeetingId;
    }

    public String getmStrSupplierId() {
        return mStrSupplierId;
    }

    public void setmStrSupplierId(String mStrSupplierId) {
        this.mStrSupplierId = mStrSupplierId;
    }

    public String getmStrCardTitle() {
        return mStrCardTitle;
    }

    public void setmStrCardTitle(String mStrCardTitle) {
        this.mStrCardTitle = mStrCardTitle;
    }

    public String getmStrMeetingSubject() {
        return mStrMeetingSubject;
    }

    public void setmStrMeetingSubject(String mStrMeetingSubject) {
        this.mStrMeetingSubject = mStrMeetingSubject;
    }

    public String getmStrMeetingTime() {
        return mStrMeetingTime;
    }

    public void setmStrMeetingTime(String mStrMeetingTime) {
        this.mStrMeetingTime = mStrMeetingTime;
    }

    public String getmStrURL() {
        return mStrURL;
    }

    public void setmStrURL(String mStrURL) {
        this.mStrURL = mStrURL;
    }

    public String getmStrResolution() {
        return mStrResolution;
    }

    public void setmStrResolution(String mStrResolution) {
        this.mStrResolution = mStrResolution;
    }

    public String getmStrFrames() {
        return mStrFrames;
    }

    public void setmStrFrames(String mStrFrames) {
        this.mStrFrames = mStrFrames;
    }

    public String getmStrIsNeedEvaluate() {
        return mStrIsNeedEvaluate;
    }

    public void setmStrIsNeedEvaluate(String mStrIsNeedEvaluate) {
        this.mStrIsNeedEvaluate = mStrIsNeedEvaluate;
    }

    public String getmStrAtLeastEvaluateTime() {
        return mStrAtLeastEvaluateTime;
    }

    public String getEncryKey() {
        return mStrEncryKey;
    }

    public void setEncryKey(String encryKey) {
        this.mStrEncryKey = encryKey;
    }

    public String getEnableMeetingRecord() {
        return enableMeetingRecord;
    }

    public void setEnableMeetingRecord(String enableMeetingRecord) {
        this.enableMeetingRecord = enableMeetingRecord;
    }
    /**
     * Parses mStrAtLeastEvaluateTime as a whole decimal number and multiplies it by
     * RTCConst.heartbeatIntervalMs. For example, "3" gives three intervals and "0" gives 0. A
     * null, empty, "3.5" or otherwise non-integer text makes parseInt throw, so time keeps its -1
     * default and the result is -1 times the interval.
     */
    public int getAtLeastEvaluateTime() {
        int time = -1;
        try {
            time = Integer.parseInt(mStrAtLeastEvaluateTime);
        } catch (Exception e) {
            // The raw text goes into the log next to the exception message, and the method still
            // returns a value rather than passing the failure to the caller.
            RtcLogUtil.logError(e.getMessage() + "StrAtLeastEvaluateTime="+mStrAtLeastEvaluateTime);
        }
        // The product is computed in int arithmetic on the parsed value.
        return time*RTCConst.heartbeatIntervalMs;
    }

    public void setmStrAtLeastEvaluateTime(String mStrAtLeastEvaluateTime) {
        this.mStrAtLeastEvaluateTime = mStrAtLeastEvaluateTime;
    }

    public String getmStrEncryType() {
        return mStrEncryType;
    }

    public void setmStrEncryType(String mStrEncryType) {
        this.mStrEncryType = mStrEncryType;
    }

    @Override
    public int describeContents() {
        // Zero flags that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStrMeetingId);
        dest.writeString(this.mStrSupplierId);
        dest.writeString(this.mStrCardTitle);
        dest.writeString(this.mStrMeetingSubject);
        dest.writeString(this.mStrMeetingTime);
        dest.writeString(this.mStrURL);
        dest.writeString(this.mStrResolution);
        dest.writeString(this.mStrFrames);
        dest.writeString(this.mStrIsNeedEvaluate);
        dest.writeString(this.mStrAtLeastEvaluateTime);
        dest.writeString(this.mStrEncryType);
        dest.writeString(this.mStrEncryKey);
        dest.writeString(this.enableMeetingRecord);
        dest.writeString(duration);
        // writeList records each element together with its type, which is what readList needs to
        // restore the Long values.
        dest.writeList(meetingUserIds);
    }

    /**
     * Mirrors writeToParcel step for step; the reads must stay in the same sequence as the writes.
     */
    protected VideoChatCardData(Parcel in) {
        this.mStrMeetingId = in.readString();
        this.mStrSupplierId = in.readString();
        this.mStrCardTitle = in.readString();
        this.mStrMeetingSubject = in.readString();
        this.mStrMeetingTime = in.readString();
        this.mStrURL = in.readString();
        this.mStrResolution = in.readString();
        this.mStrFrames = in.readString();
        this.mStrIsNeedEvaluate = in.readString();
        this.mStrAtLeastEvaluateTime = in.readString();
        this.mStrEncryType = in.readString();
        this.mStrEncryKey = in.readString();
        this.enableMeetingRecord = in.readString();
        this.duration = in.readString();
        // A fresh list is created before readList fills it, so a card rebuilt from a parcel never
        // has a null meetingUserIds. Long's class loader is passed so the boxed values can be read
        // back.
        this.meetingUserIds = new ArrayList<Long>();
        in.readList(this.meetingUserIds, Long.class.getClassLoader());
    }

    /**
     * The platform calls createFromParcel to rebuild one card and newArray to make a typed array
     * of a given size. Both only delegate to the constructor or the array allocation.
     */
    public static final Parcelable.Creator<VideoChatCardData> CREATOR = new Parcelable.Creator<VideoChatCardData>() {
        @Override
        public VideoChatCardData createFromParcel(Parcel source) {
            return new VideoChatCardData(source);
        }

        @Override
        public VideoChatCardData[] newArray(int size) {
            return new VideoChatCardData[size];
        }
    };

    /**
     * Goes through the instance method rather than the field, so it parses, logs and scales
     * exactly as getAtLeastEvaluateTime does.
     */
    static int getAtLeastEvaluateTime_aroundBody28(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.getAtLeastEvaluateTime();
    }

    /**
     * Like the field-reading helpers that follow, this returns the field straight from the given
     * instance and leaves the JoinPoint argument unused.
     */
    static String getDuration_aroundBody0(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.duration;
    }

    static String getEnableMeetingRecord_aroundBody26(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.enableMeetingRecord;
    }

    static String getEncryKey_aroundBody24(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrEncryKey;
    }

    /**
     * Returns the live list held by the instance, not a copy.
     */
    static List<Long> getMeetingUserIds_aroundBody2(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingUserIds;
    }

    static String getmStrAtLeastEvaluateTime_aroundBody22(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrAtLeastEvaluateTime;
    }

    static String getmStrCardTitle_aroundBody8(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrCardTitle;
    }

    static String getmStrEncryType_aroundBody30(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrEncryType;
    }

    static String getmStrFrames_aroundBody18(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrFrames;
    }

    static String getmStrIsNeedEvaluate_aroundBody20(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrIsNeedEvaluate;
    }

    static String getmStrMeetingId_aroundBody4(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrMeetingId;
    }

    static String getmStrMeetingSubject_aroundBody10(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrMeetingSubject;
    }

    static String getmStrMeetingTime_aroundBody12(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrMeetingTime;
    }

    static String getmStrResolution_aroundBody16(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrResolution;
    }

    static String getmStrSupplierId_aroundBody6(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrSupplierId;
    }

    static String getmStrURL_aroundBody14(VideoChatCardData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrURL;
    }
}
