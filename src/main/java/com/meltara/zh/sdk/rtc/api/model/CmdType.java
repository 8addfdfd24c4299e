/*
 * Two-valued scene tag that call signals expose through ICallSignalEntity.getCmdType.
 */
package com.meltara.zh.sdk.rtc.api.model;

//通话所在场景：聊天或会议
public enum CmdType {
    VIDEO_CHAT,
    VIDEO_MEETING
}
