/*
 * Registered through CallManager.setLogListener; receives command log text, or an auth code with a
 * time string.
 */
package com.meltara.zh.sdk.rtc.api;

public interface IP2pCmdLogListener {
    void writeCmdLog(String log);

    void writeAuthLog(int ret, String time);
}
