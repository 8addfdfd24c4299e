/*
 * Attendance settings for one employee, decoded by Gson from a response's Data object: the
 * employee, notice text, a time and its ticks as strings, which checks apply, the clock-in and
 * clock-out records and the allowed clock points. Keys absent from the JSON leave strings and
 * objects null and flags false.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 考勤设置信息
 */
public class ClockInfo extends BaseInfo {
    @SerializedName("EmpNo")
    public String empNo;
    @SerializedName("EmpName")
    public String empName;
    @SerializedName("Notice")
    public String notice;
    @SerializedName("Time")
    public String time;
    @SerializedName("TimeTicks")
    public String timeTicks;
    @SerializedName("IsRoute")
    public boolean isRoute;//是否限制“仅限Wi-Fi环境下考勤”
    @SerializedName("IsFace")
    public boolean isFace;//是否限制人工智能考勤
    @SerializedName("IsSale")
    public boolean isSale;//是否限制打卡信息的可见范围
    @SerializedName("IsFaceLib")
    public boolean isFaceLib;//是否存有人脸库
    @SerializedName("SignIn")
    public SignInfo signIn;//上班信息
    @SerializedName("SignBack")
    public SignInfo signBack;//下班信息
    @SerializedName("ListPoint")
    public List<ListPointInfo> listPoint;//考勤点列表
}
