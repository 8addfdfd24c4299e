/*
 * Integer codes that select which sessions the call list shows, matching
 * CallListRecord.recordType.
 */
package com.jm.toolkit.manager.calllist.entity;

public class RecordType {
    public static final int CONF_AND_CALL = 0; // 音视频通话会话和音频点名讯会话组合显示
    public static final int CALL = 1; // 音视频通话会话单独显示
    public static final int CONF = 2; // 音频点名讯会话单独显示
}
