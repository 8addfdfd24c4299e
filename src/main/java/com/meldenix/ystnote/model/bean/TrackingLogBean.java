/*
 * Log entries are built through static factories. A normal entry fills cmd and an optional extra,
 * and a network entry fills errorMessage and url; each leaves the other kind's fields null.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * 笔记模块的统计日志（每条写为一行 JSON）
 */
public class TrackingLogBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_NETWORK = "network";

    /**
     * The factories set this to TYPE_NORMAL or TYPE_NETWORK. There are no setters, so the fields
     * are filled only there.
     */
    private String type;
    private long beginTime;
    private long endTime;
    private String cmd;
    private String extra;
    private String url;
    private String errorMessage;

    /**
     * 一般操作日志
     */
    public static TrackingLogBean createNormalLog(long beginTime, long endTime, String cmd) {
        // Delegates with extra set to null.
        return createNormalLog(beginTime, endTime, cmd, null);
    }

    /**
     * 带附加信息的一般操作日志
     */
    public static TrackingLogBean createNormalLog(long beginTime, long endTime, String cmd, String extra) {
        TrackingLogBean bean = new TrackingLogBean();
        bean.type = TYPE_NORMAL;
        bean.beginTime = beginTime;
        bean.endTime = endTime;
        bean.cmd = cmd;
        bean.extra = extra;
        return bean;
    }

    /**
     * 网络请求失败日志
     */
    public static TrackingLogBean createNetworkLog(long beginTime, long endTime, String errorMessage, String url) {
        TrackingLogBean bean = new TrackingLogBean();
        bean.type = TYPE_NETWORK;
        bean.beginTime = beginTime;
        bean.endTime = endTime;
        bean.errorMessage = errorMessage;
        bean.url = url;
        return bean;
    }
}
