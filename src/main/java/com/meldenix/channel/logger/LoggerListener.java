/*
 * Keeps one process-wide slot. Each set replaces the last text, null is stored as empty, and
 * volatile makes a write visible across threads.
 */
package com.meldenix.channel.logger;

/**
 * 保存最近一次运算的诊断信息，供调用方在失败时附带输出
 */
public final class LoggerListener {

    private static volatile String logger = "";

    private LoggerListener() {
    }

    public static void setLogger(String info) {
        logger = info == null ? "" : info;
    }

    public static String getLogger() {
        return logger;
    }
}
