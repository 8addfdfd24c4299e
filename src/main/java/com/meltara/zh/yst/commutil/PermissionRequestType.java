/*
 * Three permission request kinds, normal, video entry and voice entry, each holding a fixed int
 * code from 0 to 2 that value() returns.
 */
package com.meltara.zh.yst.commutil;

public enum PermissionRequestType {
    /**
     * 常规类型
     */
    REQUEST_CODE_4_NORMAL(0),
    /**
     * 视频入口
     */
    REQUEST_CODE_4_VIDEO(1),
    /**
     * 语音入口
     */
    REQUEST_CODE_4_VOICE(2);

    private final int permissionType;

    PermissionRequestType(int permissionType) {
        this.permissionType = permissionType;
    }

    /**
     * @return type的值
     */
    public int value() {
        return permissionType;
    }
}
