/*
 * Parcelable pair of a session and the kind of change it went through; the session is parcelled as
 * a Parcelable and the type as its int value, and both are read back in that same order.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.session.SessionChangeResult;
import com.meltara.zh.sdk.im.api.session.constant.SessionChangeType;
import com.meltara.zh.sdk.im.api.session.model.ISession;

/**
 * 会话变化事件信息
 */
public class SessionChangeInfo implements Parcelable, SessionChangeResult {

    private ISession iSession;
    private SessionChangeType type;

    /**
     * Only CREATOR uses this, and readFromParcel then fills both fields.
     */
    private SessionChangeInfo() {

    }

    public SessionChangeInfo(ISession iSession, SessionChangeType type) {
        this.iSession = iSession;
        this.type = type;
    }

    @Override
    public ISession getSession() {
        return iSession;
    }

    @Override
    public SessionChangeType getType() {
        return type;
    }

    public void readFromParcel(Parcel in) {
        iSession = in.readParcelable(ISession.class.getClassLoader());
        // The int written by type.value() is turned back into a SessionChangeType by typeOfValue.
        // The session must be read first to match writeToParcel.
        type = SessionChangeType.typeOfValue(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(iSession, flags);
        // type must be set here, since value() is called on it.
        dest.writeInt(type.value());
    }

    public static final Creator<SessionChangeInfo> CREATOR = new Creator<SessionChangeInfo>() {
        @Override
        public SessionChangeInfo createFromParcel(Parcel source) {
            SessionChangeInfo mSessionChangeInfo = new SessionChangeInfo();
            mSessionChangeInfo.readFromParcel(source);
            return mSessionChangeInfo;
        }

        @Override
        public SessionChangeInfo[] newArray(int size) {
            return new SessionChangeInfo[size];
        }
    };
}
