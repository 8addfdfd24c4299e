/*
 * Extends the base meeting model with system and outer ids, record status, type and begin time, a
 * bucket name, a short enable-record value, the layout type, a group id, watermark lines and
 * style, and the definition.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

import java.util.List;

public interface IPublicMeetingInfoModel extends IMeetingInfoModel {
    String getSysId();

    String getOuterId();

    int getRecordStatus();

    long getBeginRecordTime();

    int getRecordType();

    String getBucketName();

    short getEnableRecord();

    int getLayoutType();

    long getGroupId();

    List<String> getWatermarkContent();

    int getDefinition();

    int getWatermarkStyle();
}
