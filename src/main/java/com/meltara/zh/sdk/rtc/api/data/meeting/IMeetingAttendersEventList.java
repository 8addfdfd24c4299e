/*
 * A batch of attender events that is Parcelable, so it can be written into an Android Parcel; add
 * and addAll fill it.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

import android.os.Parcelable;

import java.util.List;

public interface IMeetingAttendersEventList extends Parcelable {
    List<IMeetingAttendersEvent> getList();

    void addAll(List<IMeetingAttendersEvent> attendersEventList);

    void add(IMeetingAttendersEvent event);
}
