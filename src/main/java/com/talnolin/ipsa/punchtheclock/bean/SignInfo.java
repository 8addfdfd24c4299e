/*
 * One clock-in or clock-out record: its time as text and as a long, the address and a remark.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class SignInfo extends BaseInfo {
    @SerializedName("AttenceClockTime")
    public String attenceClockTime;//	考勤时间
    @SerializedName("AttenceClockTimeSeconds")
    public long attenceClockTimeSeconds;//	考勤时间：时间戳
    @SerializedName("Address")
    public String address;//	考勤地址
    @SerializedName("Remark")
    public String remark;
}
