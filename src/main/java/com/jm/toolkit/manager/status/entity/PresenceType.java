package com.jm.toolkit.manager.status.entity;

/**
 * 出席类型
 */
public class PresenceType {
    /**
     * 在线
     */
    public static final int AVAILABLE = 0;

    /**
     * 暂离
     */
    public static final int AWAY = 1;

    /**
     * 离线
     */
    public static final int UNAVAILABLE = 2;
}
