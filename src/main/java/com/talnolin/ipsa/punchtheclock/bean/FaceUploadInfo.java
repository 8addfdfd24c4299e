/*
 * String code and message from a face upload, with SUCC as the success code.
 */
package com.talnolin.ipsa.punchtheclock.bean;

public class FaceUploadInfo {
    public static final String SUCC="0000";
    public String msg;
    public String code;
}
