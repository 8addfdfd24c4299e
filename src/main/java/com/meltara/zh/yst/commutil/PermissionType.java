/*
 * Pairs Android permission strings with Chinese display labels, plus PERMISSION_RESULT, whose
 * permission string is empty. value() gives the string to request, nameValue() its label, and
 * valueOfName maps a permission string back to its label.
 */
package com.meltara.zh.yst.commutil;

import android.Manifest;

public enum PermissionType {

    /**
     * 一个结果回调
     */
    PERMISSION_RESULT("", "授权回调"),

    /**
     * 相机权限
     */
    CAMERA(Manifest.permission.CAMERA, "摄像头"),
    /**
     * 音频
     */
    AUDIO(Manifest.permission.RECORD_AUDIO, "麦克风"),
    /**
     * 文件
     */
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),
    /**
     * 位置
     */
    LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "位置"),
    /**
     * 电话状态
     */
    STATE(Manifest.permission.READ_PHONE_STATE, "手机状态"),
    /**
     * 发送短信
     */
    SEND_SMS(Manifest.permission.SEND_SMS, "短信息"),
    /**
     * 联系人录入
     */
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, "联系人");

    private final String permissionType;
    private final String name;

    PermissionType(String permissionType, String name) {
        this.permissionType = permissionType;
        this.name = name;
    }

    public String value() {
        return permissionType;
    }

    public String nameValue() {
        return name;
    }

    /**
     * Only the seven real permission strings match; any other string, including
     * PERMISSION_RESULT's empty one, yields an empty label, and a null argument throws
     * NullPointerException from the string switch.
     */
    public static String valueOfName(String permType) {
        String pname;
        switch (permType) {
            case Manifest.permission.CAMERA:
                pname = CAMERA.nameValue();
                break;
            case Manifest.permission.RECORD_AUDIO:
                pname = AUDIO.nameValue();
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                pname = STORAGE.nameValue();
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                pname = LOCATION.nameValue();
                break;
            case Manifest.permission.READ_PHONE_STATE:
                pname = STATE.nameValue();
                break;
            case Manifest.permission.SEND_SMS:
                pname = SEND_SMS.nameValue();
                break;
            case Manifest.permission.WRITE_CONTACTS:
                pname = WRITE_CONTACTS.nameValue();
                break;
            default:
                pname = "";
                break;
        }
        return pname;
    }
}
