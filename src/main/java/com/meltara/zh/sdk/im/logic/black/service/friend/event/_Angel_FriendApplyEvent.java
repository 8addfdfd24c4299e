/*
 * Describes FriendApplyEvent to GodsEye: it reports the observed type, declares that instances
 * carry an id and reads that id from getTargetId. newShadow wraps a given event and proxy in an
 * inner subclass that forwards every overridden FriendApplyEvent method to the wrapped event, so
 * code holding the shadow reads and changes the original.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.friend.model.IFriendApply;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_FriendApplyEvent implements _Angel {

    private static final Method[] actionMethods = new Method[1];

    @Override
    public Class<?> observableType() {
        return FriendApplyEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((FriendApplyEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    /**
     * Casts without checking, so any object that is not a FriendApplyEvent throws
     * ClassCastException.
     */
    @Override
    public Object getId(Object soul) {
        return ((FriendApplyEvent) soul).getTargetId();
    }

    /**
     * As a subclass built through the empty constructor, the shadow has its own blank state: a
     * null type, a null application and a target id of 0.
     */
    private static class _InnerShadow extends FriendApplyEvent implements _Shadow {
        private final FriendApplyEvent soul;
        private final _Proxy proxy;

        _InnerShadow(FriendApplyEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return FriendApplyEvent.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

        @Override
        public long getTargetId() {
            // When the wrapped event is null, every accessor falls back to that blank inherited
            // state, so getTargetId returns 0 and type() returns null.
            return soul != null ? soul.getTargetId() : super.getTargetId();
        }

        @Override
        public void setTargetId(long id) {
            // Writes go to the wrapped event when one is present, so changes made through the
            // shadow show up on the original object.
            if (soul != null) {
                soul.setTargetId(id);
            } else {
                super.setTargetId(id);
            }
        }

        @Override
        public void readFromParcel(Parcel in) {
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

        @Override
        public IFriendApplyEvent.EventType type() {
            return soul != null ? soul.type() : super.type();
        }

        @Override
        public int describeContents() {
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (soul != null) {
                soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        @Override
        public IFriendApply info() {
            return soul != null ? soul.info() : super.info();
        }
    }
}
