package com.jm.toolkit.manager.status.entity;

/**
 * 客户端类别
 */
public class ResourceType {

    /**
     * Windows电脑客户端
     */
    public static final String WINDOWS = "uc";

    /**
     * MAC电脑客户端
     */
    public static final String MAC = "qx_mac";

    /**
     * Android移动客户端
     */
    public static final String ANDROID = "UC_Mobile";

    /**
     * IOS移动客户端
     */
    public static final String IOS = "qx_iOS";
}
