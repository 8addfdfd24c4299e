package com.talnolin.ipsa.punchtheclock.bean;

/**
 * 保存考勤请求参数
 */
public class ReqSaveClock {

    /**
     * Values for the remark field longStr, chosen by punch direction.
     */
    public static final String ATTENCEREMARK_IN="上班打卡";
    public static final String ATTENCEREMARK_OUT="下班打卡";
    public String empNo;//用户编号
    public String clockAddress;//打卡地址
    public String isException;//异常考勤，0=否，1=是
    public String deviceId;//设备ID
    public String attenceGroupPointID;//GPS位置编码
    public String longStr;//AttenceRemark	上班打卡 或 下班打卡
    public String lon;//经度
    public String macAddress;//MAC地址
    /**
     * isFace has no noted format; isException and isSale use "0" for no.
     */
    public String isFace;
    public String timeTicks;//时间戳
    public String lat;//纬度
    public String imgData;//照片（byte64）
    public String verify;//签名
    public String timeZone;//时区
    public String isSale;//是否可见，0=否
}
