/*
 * Implements _Angel for SessionChangeEvent, with no per-instance id. newShadow wraps an event and
 * a _Proxy in an _InnerShadow, a SessionChangeEvent subclass that forwards every overridden call
 * to the wrapped event, or to its own inherited list when the wrapped event is null. Only add is
 * reported to the proxy, as action 1.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.session.SessionChangeResult;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_SessionChangeEvent implements _Angel {

    private static final Method[] actionMethods = new Method[2];

    static {
        // Index 1 holds the reflected add(SessionChangeResult) method, the same number as
        // @Action(1) and the first argument to onAction.
        actionMethods[1] = GodsEyeUtil.findMethod(SessionChangeEvent.class, "add", SessionChangeResult.class);
    }

    @Override
    public Class<?> observableType() {
        return SessionChangeEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // A null soul passes the cast, and any type other than SessionChangeEvent throws
        // ClassCastException.
        return new _InnerShadow((SessionChangeEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object object) {
        return UnionId.DUMMY_ID;
    }

    private static class _InnerShadow extends SessionChangeEvent implements _Shadow {
        private final SessionChangeEvent soul;
        private final _Proxy proxy;

        _InnerShadow(SessionChangeEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return SessionChangeEvent.class;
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
        public List<SessionChangeResult> getList() {
            if (soul != null) {
                return soul.getList();
            }
            // With no soul, this returns the list made by the inherited no-arg constructor.
            return super.getList();
        }

        @Override
        protected void readFromParcel(Parcel in) {
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

        @Override
        public int describeContents() {
            if (soul != null) {
                return soul.describeContents();
            }
            return super.describeContents();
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
        @Action(1)
        public void add(SessionChangeResult sessionChangeInfo) {
            // The result is packed into a one-element argument array and reported before it is
            // appended. For example, add(r) sends onAction(1, [r]) and then adds r to the soul's
            // list, or to the shadow's own list when soul is null.
            proxy.onAction(1, new Object[]{sessionChangeInfo});
            if (soul != null) {
                soul.add(sessionChangeInfo);
            } else {
                super.add(sessionChangeInfo);
            }
        }
    }
}
