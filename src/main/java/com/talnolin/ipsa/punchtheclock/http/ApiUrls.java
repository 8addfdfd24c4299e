/*
 * Static, process-wide configuration for the attendance service: a debug switch read by the error
 * and HTTP code, the shared RouterInfo, the response codes as strings, and builders that append
 * fixed paths to a root URL. All fields are mutable statics, so any assignment is visible to every
 * caller.
 */
package com.talnolin.ipsa.punchtheclock.http;

import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;

public class ApiUrls {
    //测试状态调试日志开关
    public static boolean debugEnabled = false;

    public static RouterInfo routerInfo;

    /**
     * Codes are Strings, so comparisons need equals, not ==.
     */
    public static String successCode = "200";
    public static String code6000 = "6000";//未维护考勤点信息
    public static String code4001 = "4001";//所有错误异常
    public static String code6010 = "6010";//外网无法打卡
    public static String code6020 = "6020";//不在GPS考勤范围内
    public static String code6030 = "6030";//晚于上班时间，不能打卡
    public static String code6040 = "6040";//某一时间点后才可打下班卡
    public static String code6050 = "6050";//某一时间段内，不能进行下班卡
    public static String code6060 = "6060";//已打卡
    public static String code6070 = "6070";//当前wifi是否为路由考勤点
    public static String code7010 = "7010";//人脸考勤点大于1条数据
    public static String tokenErrorCode = "401";//登录信息失效
    public static String noGrantCode = "403";//没有打卡权限
    public static String noFaceCode = "7020";//未录入人脸

    /**
     * 获取打卡信息
     * @param rootUrl
     * @return
     */
    public static String getClockInfoUrl(String rootUrl){
        // Plain concatenation: a rootUrl ending in a slash yields a doubled slash before PSA, and
        // a null rootUrl yields the text null.
        return rootUrl+"/PSA/CMBAttendance/v1/mobile/AppService/GetUserClockInfo";
    }

    /**
     * 打卡
     * @param rootUrl
     * @return
     */
    public static String getSaveClockUrl(String rootUrl){
        return rootUrl+"/PSA/CMBAttendance/v1/mobile/AppService/SaveUserClock";
    }

    /**
     * 保存人脸库
     * @param rootUrl
     * @return
     */
    public static String getFaceLibUrl(String rootUrl){
        return rootUrl+"/PSA/CMBAttendance/v1/mobile/AppService/UserFaceLib";
    }
}
