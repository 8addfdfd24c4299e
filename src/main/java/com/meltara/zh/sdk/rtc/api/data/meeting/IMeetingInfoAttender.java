/*
 * Attender id and name; unlike the other info types here, it does not extend IMeetingEventInfo.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoAttender {
    String getUserId();

    String getName();
}
