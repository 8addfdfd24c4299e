/*
 * Plain mutable holder for one vote: voter identity, title, deadline, vote type, option strings,
 * status, announcement setting, id, and the anonymous and share flags. Each field has a getter and
 * a setter, and the setters do no checks, so any value, null included, is stored as given. Only
 * getStatus changes the value it returns. The static helpers at the end take an instance and read
 * its fields, and most of them read the field directly.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import java.util.List;

/**
 * flutter展示的投票
 */
@Keep
@GetCheck
public class FlutterVoteBean {
    private String openId;// 投票者openId
    private String userName;// 投票者姓名
    private String voteName;// 投票标题
    private String deadLine;// 截止时间
    private int voteType;// 选票类型
    /**
     * The list reference is stored and returned as given, so changes made through it by a caller
     * are seen by every holder of this bean.
     */
    private List<String> options;// 投票项；
    private int status;// 当前状态
    private int voteAnnounce;// 公示结果
    private int id;// 投票id，
    private boolean anonymous;// true 匿名， false，实名投票
    private boolean enableShare;// 是否分享。

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean isEnableShare() {
        return enableShare;
    }

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    /**
     * Because 0 is the int default, a status that was never set and one explicitly set to 0 both
     * read back as 5; a stored 3 reads back as 3.
     */
    public int getStatus() {
        // 未设置状态时按 5 返回
        if(status==0){
            return 5;
        }
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVoteAnnounce() {
        return voteAnnounce;
    }

    public void setVoteAnnounce(int voteAnnounce) {
        this.voteAnnounce = voteAnnounce;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the field directly, with no further handling, like the other helpers except the status
     * one.
     */
    static String getDeadLine_aroundBody6(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.deadLine;
    }

    static int getId_aroundBody16(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.id;
    }

    static String getOpenId_aroundBody0(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.openId;
    }

    static List<String> getOptions_aroundBody10(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.options;
    }

    /**
     * Unlike the other helpers it calls getStatus instead of reading the field, so the 0-to-5
     * mapping applies here too: a stored 0 yields 5.
     */
    static int getStatus_aroundBody12(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.getStatus();
    }

    static String getUserName_aroundBody2(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.userName;
    }

    static int getVoteAnnounce_aroundBody14(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.voteAnnounce;
    }

    static String getVoteName_aroundBody4(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.voteName;
    }

    static int getVoteType_aroundBody8(FlutterVoteBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.voteType;
    }
}
