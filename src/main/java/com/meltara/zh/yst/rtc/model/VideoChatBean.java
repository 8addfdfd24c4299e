/*
 * Holds one video conference's details and moves them between Android components through Parcel:
 * its link, identifiers, names, summary, timing, channel data and participant list. Writing and
 * reading follow one fixed field order, and participants travel as a list of nested VideoUser
 * parcelables. Every getter passes its read to JsonAspect.aroundGetValue through a per-field
 * closure built from this instance and a join point, so callers get whatever that advice returns
 * rather than the raw field. The static join-point parts the getters use are filled by
 * ajc$preClinit from the static initializer. Setters write fields directly, with no aspect
 * involved.
 */
package com.meltara.zh.yst.rtc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * video chat model.
 *
 */
@GetCheck
@Keep
public class VideoChatBean implements Parcelable {

    /**
     * 互动链接（互动链接）
     */
    private String url;

    /**
     * 会议标识
     */

    private String conferId;

    /**
     * 会议名称（会议名称）
     */

    private String conferName;

    /**
     * 纪要（会议内容）
     */

    private String summary;

    /**
     * 时长
     */

    private int duration;

    /**
     * 时间戳——会议开始时间
     */

    private long conferTime;

    /**
     * 主持人名称
     */

    private String creatorName;

    /**
     * 主持人标示
     */

    private String creatorId;

    /**
     * 通道ID
     */

    private String channelId;

    /**
     * 服务提供商ID（服务供应商）
     */

    private String supplierId = "SW";

    /**
     * 是否开启语音转文字
     */

    private int isTransText;

    /**
     * 频道密钥
     */

    private String channelKey;

    /**
     * 参会人员
     */

    private List<VideoUser> participants;


    /**
     * Participant entry holding a display name and a user id; unlike the outer bean, its getters
     * read their fields directly with no aspect.
     */
    public static class VideoUser implements Parcelable {
        private String name;
        private String userId;

        public VideoUser(String name, String userId) {
            this.name = name;
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, then userId; the Parcel constructor below must read them in this same
         * order, or the two values swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.userId);
        }

        /**
         * Used when the outer bean's participant list is rebuilt: readList receives VideoUser's
         * class loader, through which this CREATOR is found for each element.
         */
        public static final Creator<VideoUser> CREATOR = new Creator<VideoUser>() {
            @Override
            public VideoUser createFromParcel(Parcel source) {
                return new VideoUser(source);
            }

            @Override
            public VideoUser[] newArray(int size) {
                return new VideoUser[size];
            }
        };

        /**
         * Reads in write order; a null written by writeString comes back as null.
         */
        protected VideoUser(Parcel in) {
            this.name = in.readString();
            this.userId = in.readString();
        }
    }


    /**
     * Leaves every field at its default except supplierId, which keeps its "SW" initializer;
     * participants stays null until set.
     */
    public VideoChatBean() {

    }

    /**
     * Restores fields in exactly the order writeToParcel writes them, which differs from
     * declaration order (url comes last here, not first). A new field must go at the same position
     * in both methods, or every later read is shifted. supplierId is overwritten here, so the "SW"
     * default is not kept if null was written.
     */
    protected VideoChatBean(Parcel in) {
        this.conferName = in.readString();
        this.summary = in.readString();
        this.conferTime = in.readLong();
        this.creatorName = in.readString();
        this.creatorId = in.readString();
        this.channelId = in.readString();
        this.supplierId = in.readString();
        this.duration = in.readInt();
        this.isTransText = in.readInt();
        this.channelKey = in.readString();
        // Fresh list for readList to fill. If participants was null when written, writeList stores
        // a negative count, nothing is read and this list stays empty, so a null list comes back
        // as an empty one.
        this.participants = new ArrayList<>();
        in.readList(this.participants, VideoUser.class.getClassLoader());
        this.conferId = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conferName);
        dest.writeString(this.summary);
        dest.writeLong(this.conferTime);
        dest.writeString(this.creatorName);
        dest.writeString(this.creatorId);
        dest.writeString(this.channelId);
        dest.writeString(this.supplierId);
        dest.writeInt(this.duration);
        dest.writeInt(this.isTransText);
        dest.writeString(this.channelKey);
        // writeList stores each VideoUser as a Parcelable along with its class name, which is why
        // the reader must pass a class loader.
        dest.writeList(this.participants);
        dest.writeString(this.conferId);
        dest.writeString(this.url);
    }

    /**
     * Reads url straight from the bean given as first argument, without the aspect; getUrl puts
     * this bean and its join point into the args array in that same order.
     */
    static final String getUrlBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.url;}
    /**
     * Builds a join point from ajc$tjp_0 with this as both this and target, wraps {this,
     * joinPoint} in a closure and returns the advice result cast to String; a non-String result
     * throws ClassCastException here.
     */
    public String getUrl(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, joinPoint};
        // The closure is linked to the join point before it is handed over, so the advice receives
        // a proceeding join point rather than the field value itself.
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanUrlClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    static final String getConferIdBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.conferId;}
    /**
     * Same shape as getUrl; each getter must use its own static part, here ajc$tjp_1, whose
     * signature names getConferId.
     */
    public String getConferId(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanConferIdClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    static final String getConferNameBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.conferName;}
    /**
     * Uses ajc$tjp_2; if this getter were switched to another static part, the advice would see
     * the wrong method signature.
     */
    public String getConferName(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanConferNameClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    static final String getSummaryBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.summary;}
    /**
     * Uses ajc$tjp_3 and returns the advice result cast to String.
     */
    public String getSummary(){
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
      JsonAspect aspect = JsonAspect.aspectOf();
      Object[] args = {this,joinPoint};
      String s1 = (String)aspect.aroundGetValue(new VideoChatBeanSummaryClosure(args).linkClosureAndJoinPoint(69648));
      return s1;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the primitive, which is boxed when it passes back through the closure.
     */
    static final int getDurationBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.duration;}
    public int getDuration(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        // Conversions.intValue unboxes the advice result; in the AspectJ runtime a null result
        // becomes 0 rather than throwing.
        int s1 = Conversions.intValue(aspect.aroundGetValue(new VideoChatBeanDurationClosure(args).linkClosureAndJoinPoint(69648)));
        return s1;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    static final long getConferTimeBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.conferTime;}
    public long getConferTime(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        // Same unboxing for long, so a null advice result yields 0 instead of a
        // NullPointerException.
        long s1 = Conversions.longValue(aspect.aroundGetValue(new VideoChatBeanConferTimeClosure(args).linkClosureAndJoinPoint(69648)));
        return s1;
    }

    public void setConferTime(long conferTime) {
        this.conferTime = conferTime;
    }

    static final String getCreatorNameBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.creatorName;}
    /**
     * Uses ajc$tjp_6; the result is cast, so the advice must return a String or null.
     */
    public String getCreatorName(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanCreatorNameClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    static final String getCreatorIdBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.creatorId;}
    /**
     * Uses ajc$tjp_7, paired with getCreatorIdBody.
     */
    public String getCreatorId(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanCreatorIdClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    static final String getChannelIdBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.channelId;}
    /**
     * Uses ajc$tjp_8, paired with getChannelIdBody.
     */
    public String getChannelId(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanChannelIdClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    static final String getSupplierIdBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.supplierId;}
    /**
     * Unless the advice changes it, this returns "SW" for a bean from the no-arg constructor, and
     * whatever was parcelled or set otherwise.
     */
    public String getSupplierId(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanSupplierIdClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    static final int getIsTransTextBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.isTransText;}
    public int getIsTransText(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        // Unboxed with Conversions.intValue, so a null advice result reads as 0.
        int s1 = Conversions.intValue(aspect.aroundGetValue(new VideoChatBeanIsTransTextClosure(args).linkClosureAndJoinPoint(69648)));
        return s1;
    }
    public void setIsTransText(int isTransText) {
        this.isTransText = isTransText;
    }

    static final String getChannelKeyBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.channelKey;}
    /**
     * Uses ajc$tjp_11, paired with getChannelKeyBody.
     */
    public String getChannelKey(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        String s1 = (String)aspect.aroundGetValue(new VideoChatBeanChannelKeyClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }
    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    /**
     * Returns a raw List, since the closure passes values as Object.
     */
    static final List getParticipantsBody(VideoChatBean chatBean, JoinPoint joinPoint){return chatBean.participants;}
    public List<VideoUser> getParticipants(){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this,joinPoint};
        // Raw, unchecked cast: element types are not checked here, so a list holding other objects
        // fails only when an element is used as a VideoUser.
        List s1 = (List) aspect.aroundGetValue(new VideoChatBeanParticipantsClosure(args).linkClosureAndJoinPoint(69648));
        return s1;
    }

    public void setParticipants(List<VideoUser> participants) {
        this.participants = participants;
    }

    /**
     * Rebuilds the outer bean through the Parcel constructor, so the read order there decides
     * whether fields come back correctly.
     */
    public static final Creator<VideoChatBean> CREATOR = new Creator<VideoChatBean>() {
        @Override
        public VideoChatBean createFromParcel(Parcel source) {
            return new VideoChatBean(source);
        }

        @Override
        public VideoChatBean[] newArray(int size) {
            return new VideoChatBean[size];
        }
    };


    /**
     * One static part per getter, numbered 0 for url through 12 for participants; each is assigned
     * once in ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_4;

    static {
        // Runs on class load, before any getter can pass these static parts to Factory.makeJP, so
        // no getter sees a null static part.
        ajc$preClinit();
    }

    /**
     * The Factory is tied to the source name and class. Each makeSJP records the kind
     * "method-execution" and a method signature made of the modifiers "1" (public), the method
     * name, the declaring type, empty parameter-type, parameter-name and exception lists, and the
     * return type.
     */
    private static  void ajc$preClinit() {
        Factory factory = new Factory("VideoChatBean.java", VideoChatBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 115);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConferId", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 123);
        // Static parts are assigned in this order rather than getter order; only the pairing of
        // each name with its getter's signature matters.
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIsTransText", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "int"), 196);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getChannelKey", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 204);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getParticipants", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.util.List"), 212);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConferName", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 131);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSummary", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 139);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDuration", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "int"), 147);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConferTime", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "long"), 155);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCreatorName", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 163);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCreatorId", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 171);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getChannelId", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 179);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupplierId", "com.meltara.zh.yst.rtc.model.VideoChatBean", "", "", "", "java.lang.String"), 187);
    }

    /**
     * Reads channelId directly, taking the same parameters as getChannelIdBody. The suffixes step
     * by two in getter order: url is 0, conferId 2, on up to participants at 24.
     */
    static String getChannelId_aroundBody16(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.channelId;
    }

    static String getChannelKey_aroundBody22(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.channelKey;
    }

    static String getConferId_aroundBody2(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.conferId;
    }

    static String getConferName_aroundBody4(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.conferName;
    }

    /**
     * Returns the long field directly, with no unboxing.
     */
    static long getConferTime_aroundBody10(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.conferTime;
    }

    static String getCreatorId_aroundBody14(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.creatorId;
    }

    static String getCreatorName_aroundBody12(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.creatorName;
    }

    /**
     * Returns the int field directly.
     */
    static int getDuration_aroundBody8(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.duration;
    }

    static int getIsTransText_aroundBody20(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.isTransText;
    }

    /**
     * Returns a typed List<VideoUser>, while getParticipantsBody returns a raw List.
     */
    static List<VideoUser> getParticipants_aroundBody24(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.participants;
    }

    static String getSummary_aroundBody6(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.summary;
    }

    static String getSupplierId_aroundBody18(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.supplierId;
    }

    /**
     * Suffix 0 is the first step of the even sequence and matches ajc$tjp_0, the static part of
     * getUrl.
     */
    static String getUrl_aroundBody0(VideoChatBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.url;
    }
}
