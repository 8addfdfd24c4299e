/*
 * Observable, parcelable list of updated ZHSession objects. It is created empty, from one session,
 * or around a caller's list. Only the list is parcelled, and CREATOR restores it through the
 * no-arg constructor and the private readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 会话修改事件
 */
@Observable
public class SessionUpdateEvent implements Parcelable {

    private List<ZHSession> list;

    public SessionUpdateEvent() {
        list = new ArrayList<>();
    }

    public SessionUpdateEvent(ZHSession session) {
        this.list = new ArrayList<>();
        list.add(session);
    }

    public SessionUpdateEvent(List<ZHSession> sessionList) {
        // Holds the given list object itself, so the event and the caller share it.
        this.list = sessionList;
    }

    /**
     * Returns the live list, so callers can change the event's contents through it.
     */
    public List<ZHSession> getList() {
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
    private void readFromParcel(Parcel in) {
        // The elements are resolved with the class loader of this object's runtime class, and
        // CREATOR always builds a plain SessionUpdateEvent before this call.
        list = in.readArrayList(getClass().getClassLoader());
    }

    public static final Creator<SessionUpdateEvent> CREATOR = new Creator<SessionUpdateEvent>() {
        @Override
        public SessionUpdateEvent createFromParcel(Parcel source) {
            SessionUpdateEvent mSessionUpdateEvent = new SessionUpdateEvent();
            mSessionUpdateEvent.readFromParcel(source);
            return mSessionUpdateEvent;
        }

        @Override
        public SessionUpdateEvent[] newArray(int size) {
            return new SessionUpdateEvent[size];
        }
    };

}
