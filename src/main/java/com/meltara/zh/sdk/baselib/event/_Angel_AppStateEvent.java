/*
 * Describes AppStateEvent to the observing framework: it names the observed type, reports that the
 * type has an id taken from isFront, and wraps instances in shadows. Each shadow is an
 * AppStateEvent subclass holding the wrapped event, its soul, and a _Proxy. Every overridden
 * method forwards to the soul when one is set and otherwise falls back to the shadow's own
 * inherited state.
 */
package com.meltara.zh.sdk.baselib.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_AppStateEvent implements _Angel {

    private final static Method[] actionMethods = new Method[1];

    @Override
    public Class<?> observableType() {
        return AppStateEvent.class;
    }

    @Override
    public _Shadow newShadow(Object m, _Proxy proxy) {
        return new _InnerShadow((AppStateEvent) m, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object m) {
        // The id is a boxed Boolean, so at most two distinct ids exist, true and false.
        return ((AppStateEvent) m).isFront();
    }

    private static class _InnerShadow extends AppStateEvent implements _Shadow {

        private final AppStateEvent soul;
        private final _Proxy proxy;

        _InnerShadow(AppStateEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return AppStateEvent.class;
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
        public boolean isFront() {
            // With no soul the inherited field is read, and it stays false because the shadow is
            // built through the protected no-arg constructor.
            if (soul != null)
                return soul.isFront();
            return super.isFront();
        }

        @Override
        public int describeContents() {
            if (soul != null)
                return soul.describeContents();
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (soul != null)
                soul.writeToParcel(dest, flags);
            else
                super.writeToParcel(dest, flags);
        }

    }

}
