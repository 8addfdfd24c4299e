package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Request body (sent as JSON) that asks the video-chat server to create a conference. Only the
 * creator id is read back, through JsonAspect like the other checked getters.
 */
@GetCheck
@Keep
public class VideoCreateBean {
    private static JoinPoint.StaticPart ajc$tjp_0;

    private String conferName;
    private String conferTime;
    private String totalPeople;
    private String audioVideoType;
    private String resolutionRatio;
    private String creatorName;
    private String creatorUserId;
    private String channelid;
    private String id;
    private String clientId;
    private String code;
    private String selectedSupplier;

    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoCreateBean.java", VideoCreateBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCreatorUserId", "com.meltara.zh.yst.rtc.model.VideoCreateBean", "", "", "", "java.lang.String"), 0);
    }

    static {
        ajc$preClinit();
    }

    static final String getCreatorUserId_aroundBody0(VideoCreateBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.creatorUserId;
    }

    public String getCreatorUserId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new VideoCreateBeanCreatorUserIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    public void setConferTime(String conferTime) {
        this.conferTime = conferTime;
    }

    public void setTotalPeople(String totalPeople) {
        this.totalPeople = totalPeople;
    }

    public void setAudioVideoType(String audioVideoType) {
        this.audioVideoType = audioVideoType;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelectedSupplier(String selectedSupplier) {
        this.selectedSupplier = selectedSupplier;
    }
}
