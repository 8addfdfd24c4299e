/*
 * Face-comparison outcome: a status string to compare against the listed codes, plus frame and
 * image strings.
 */
package com.talnolin.ipsa.punchtheclock.bean;

public class FaceResult {
    public static final String STATUS_200 = "200";//比对成功
    public static final String STATUS_707 = "707";//拍摄人脸照片失败，请再次尝试
    public static final String STATUS_708 = "708";//拍摄的不是人脸照片，请在采集界面拍摄

    public String status;
    public String frames;//人脸间隔生成的图片。
    public String image;
}
