/*
 * Extends a conference member with platform IDs, role, call state and video flags. Role and state
 * are kept as raw ints and turned into MemberRole and MemberState only when read, and the boolean
 * checks decode them at call time. Identity rests on jid alone, and copy makes a field-by-field
 * duplicate that includes the inherited member fields.
 */
package com.jm.toolkit.manager.conference.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.utils.StringUtils;

public class Participator extends ConfMember {
    private String participatorID; // Member platform uniqueID
    private String jid;
    /** 手机号码 */
    private String mobile;
    /** 代表呼叫的级别 */
    private int role;
    /** 代表呼叫的状态 */
    private int state;
    /** 代表挂机的错误码 */
    private int errorCode;
    /** 排序 */
    private long order;
    /** 打开视频(vState 缩略图可以通过将vState置为1来打开,置为0来关闭)*/
    @JSONField(name = "vState")
    private int videoState = -1;
    /**
     * Both video states start at -1, so a participator whose data never sets vState or svState
     * reports neither isVideoOpening nor isSlidesVideoOpening.
     */
    @JSONField(name = "svState")
    /** 打开共享视频 */
    private int slidesVideoState = -1;
    /**vMulti 0 为单流,1为多流 */
    private int vMulti = 0;

    /**
     * participatorID, jid and mobile pass through getSafeString on read but are stored exactly as
     * given. toString, copy, equals and isUsingMobile all use the raw fields.
     */
    public String getParticipatorID() {
        return StringUtils.getSafeString(participatorID);
    }

    public void setParticipatorID(String participatorID) {
        this.participatorID = participatorID;
    }

    public String getJid() {
        return StringUtils.getSafeString(jid);
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getMobile() {
        return StringUtils.getSafeString(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Decodes role on every call. An int with no MemberRole, such as 7, makes this throw
     * EnumConstantNotPresentException, and isChairMan and isMute throw with it. A role that was
     * never set is 0, which reads as ROLE_AUDIENCE.
     */
    public MemberRole getRole() {
        return MemberRole.fromInt(role);
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * An unknown state int returns STATE_UNKNOWN rather than throwing. The default 0 reads as
     * STATE_FAIL.
     */
    public MemberState getState() {
        return MemberState.fromInt(state);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public int getSlidesVideoState() {
        return slidesVideoState;
    }

    public void setSlidesVideoState(int slidesVideoState) {
        this.slidesVideoState = slidesVideoState;
    }

    public int getvMulti() {
        return vMulti;
    }

    public void setvMulti(int vMulti) {
        this.vMulti = vMulti;
    }

    /**“视频开启”图标，绑定代表的vState值，值为1时显示*/
    public boolean isVideoOpening() {
        return videoState == 1;
    }

    /**“共享图标”图标，绑定代表的svState值，值为1时显示*/
    public boolean isSlidesVideoOpening() {
        return slidesVideoState == 1;
    }

    /** 判断是不是主席或静音的主席 */
    public boolean isChairMan() {
        MemberRole roleTmp = this.getRole();
        return (roleTmp == MemberRole.ROLE_CHAIRMAN || roleTmp == MemberRole.ROLE_CHAIRMAN_MUTE);
    }

    /** 判断是否被静音 */
    public boolean isMute() {
        // Audience members count as muted, so a participator whose role was never set (0) is
        // reported as muted.
        MemberRole role = this.getRole();
        return (role == MemberRole.ROLE_AUDIENCE || role == MemberRole.ROLE_CHAIRMAN_MUTE);
    }

    /** 判断是否是手机号码 */
    public boolean isUsingMobile() {
        // Compares the raw mobile field with the inherited callNumber. TextUtils.equals is true
        // when both are null, so a member with neither set counts as using a mobile.
        return TextUtils.equals(mobile, getCallNumber());
    }

    /** 判断这个参会人状态是否是可用状态 */
    public boolean isActive() {
        // Active means any decoded state other than FAIL, IDLE, DELETED or UNKNOWN. For example,
        // CALLING (2), READY (6) and HOLDING (32) are all active.
        MemberState state = MemberState.fromInt(this.state);
        return !(state == MemberState.STATE_FAIL || state == MemberState.STATE_IDLE
                || state == MemberState.STATE_DELETED|| state == MemberState.STATE_UNKNOWN);
    }

    public boolean isConnected() {
        MemberState state = MemberState.fromInt(this.state);
        // True only for CONNECTED (3) or the deprecated VIDEO (31). HOLDING (32) is therefore
        // active but not connected.
        return (state == MemberState.STATE_CONNECTED || state == MemberState.STATE_VIDEO);
    }

    /**
     * 判断一个参会人员是不是多路发送的
     */
    public boolean isMultiPath() {
        // Any non-zero vMulti counts as multi-stream, not only 1.
        return 0 != vMulti;
    }

    /**
     * Replaces ConfMember's field-by-field equality with a jid comparison. Two participators with
     * the same jid are equal whatever their names or numbers, and two null jids are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Participator) {
        	Participator other = (Participator)object;
            return TextUtils.equals(this.jid , other.jid);
        }
        return false;
    }

    /**
     * Hashes jid only, matching equals, and uses 0 for a null jid.
     */
    @Override
    public int hashCode() {
        return jid == null ? 0 : jid.hashCode();
    }

  @Override
  public String toString() {
    return "Participator{" +
        "participatorID='" + participatorID + '\'' +
        ", jid='" + jid + '\'' +
        ", mobile='" + mobile + '\'' +
        ", role=" + role +
        ", state=" + state +
        ", errorCode=" + errorCode +
        ", order=" + order +
        ", videoState=" + videoState +
        ", slidesVideoState=" + slidesVideoState +
        ", vMulti=" + vMulti +
        '}';
  }


  /** 只有简单类型/包装类/string 可以开启这个函数，用来返回一个深拷贝，不能用通用库 */
  public Participator copy() {
    // Assigns every field, setting inherited ones through setters and this class's own fields
    // directly. All are primitives or immutable Strings, so the copy shares no mutable state with
    // the original. A field added later must also be added here, or the copy will carry its
    // default value.
    Participator participator = new Participator();
    participator.setSipAccount(this.getSipAccount());
    participator.setCallNumber(this.getCallNumber());
    participator.setName(this.getName());
    participator.setEmail(this.getEmail());
    participator.participatorID = this.participatorID;
    participator.jid = this.jid;
    participator.mobile = this.mobile;
    participator.role = this.role;
    participator.state = this.state;
    participator.errorCode = this.errorCode;
    participator.order = this.order;
    participator.videoState = this.videoState;
    participator.slidesVideoState = this.slidesVideoState;
    participator.vMulti = this.vMulti;
    return participator;
  }

  /** 判断用户是否为普通用户 */
  public boolean isNomalUser() {
    // A user is normal only when it has a non-empty jid whose type, as reported by the system
    // manager, is 0. The empty check runs first, so getJidType is never called for an empty jid.
    return !TextUtils.isEmpty(getJid()) && JMToolkit.instance().getSystemManager().getJidType(getJid()) == 0;
  }
}
