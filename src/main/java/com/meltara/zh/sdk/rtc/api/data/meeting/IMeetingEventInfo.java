/*
 * Empty base type for the payloads that IMeetingEvent returns; its sub-interfaces add the readable
 * fields.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingEventInfo{
}
