/*
 * Observable, parcelable batch of session change results. It starts empty, from one result or from
 * a list of SessionChangeInfo, and grows through add. Only the list crosses a Parcel, and CREATOR
 * rebuilds it through the no-arg constructor and readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.session.SessionChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 会话变化事件
 */

@Observable
public class SessionChangeEvent implements Parcelable {

    private List<SessionChangeResult> list;

    public SessionChangeEvent() {
        list = new ArrayList<>();
    }

    public SessionChangeEvent(List<SessionChangeInfo> sessionChangeInfos) {
        // The raw cast lets a list of SessionChangeInfo, which implements SessionChangeResult, be
        // held as the wider type. The caller's list object itself is kept, so add appends to it
        // and any later change by the caller shows up here.
        this.list = (List<SessionChangeResult>) (List) sessionChangeInfos;
    }

    public SessionChangeEvent(SessionChangeResult sessionChangeInfo) {
        this.list = new ArrayList<>();
        list.add(sessionChangeInfo);
    }

    public void add(SessionChangeResult sessionChangeInfo) {
        list.add(sessionChangeInfo);
    }

    @Darkness
    public List<SessionChangeResult> getList() {
        return list;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        // Replaces the list with the ArrayList read from the parcel, resolving elements with
        // SessionChangeResult's class loader.
        list = in.readArrayList(SessionChangeResult.class.getClassLoader());
    }

    public static final Creator<SessionChangeEvent> CREATOR = new Creator<SessionChangeEvent>() {
        @Override
        public SessionChangeEvent createFromParcel(Parcel source) {
            SessionChangeEvent mSessionChangeEvent = new SessionChangeEvent();
            mSessionChangeEvent.readFromParcel(source);
            return mSessionChangeEvent;
        }

        @Override
        public SessionChangeEvent[] newArray(int size) {
            return new SessionChangeEvent[size];
        }
    };
}
