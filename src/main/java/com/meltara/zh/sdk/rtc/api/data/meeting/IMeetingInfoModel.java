/*
 * Serializable read view of a meeting: its id, an integer status, and its creator, channel and
 * supplier ids.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

import java.io.Serializable;

public interface IMeetingInfoModel extends Serializable {
    String getMeetingId();

    int getMeetingStatus();

    String getCreatorId();

    String getChannelId();

    String getSupplierId();
}
