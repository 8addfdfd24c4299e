/*
 * Describes NetEvent to the godseye library: it names the observed type, reports that events carry
 * no identity, and wraps an instance in a shadow subclass. The shadow forwards getters and parcel
 * methods to the wrapped instance. When that instance is null, it uses its own inherited state
 * instead. Each setAvailable call is reported to the proxy as action 1 before it is applied. A
 * static table maps action numbers to NetEvent methods.
 */
package com.meltara.zh.sdk.frame.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_NetEvent implements _Angel {

    /**
     * Indexed by action number. Only slot 1, which holds setAvailable, is filled, so slot 0 stays
     * null.
     */
    private static final Method[] actionMethods = new Method[2];

    static {
        actionMethods[1] = GodsEyeUtil.findMethod(NetEvent.class,
                "setAvailable", boolean.class);
    }

    @Override
    public Class<?> observableType() {
        return NetEvent.class;
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object soul) {
        // Because hasId returns false, every event gets the same dummy id.
        return UnionId.DUMMY_ID;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((NetEvent) soul, proxy);
    }

    private final static class _InnerShadow extends NetEvent implements
            _Shadow {

        private final NetEvent soul;
        private final _Proxy proxy;

        _InnerShadow(NetEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return NetEvent.class;
        }

        @Override
        public Object getSoul() {
            return this.soul;
        }

        @Override
        public _Proxy getProxy() {
            return this.proxy;
        }

        @Override
        public boolean isAvailable() {
            // With a null soul, the shadow behaves as a plain NetEvent that uses its own field.
            return this.soul != null ? this.soul.isAvailable() : super.isAvailable();
        }

        @Override
        protected void readFromParcel(Parcel in) {
            if (this.soul != null) {
                this.soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

        @Override
        public int describeContents() {
            return this.soul != null ? this.soul.describeContents() : super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.soul != null) {
                this.soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        @Action(1)
        @Override
        public void setAvailable(boolean available) {
            // The proxy is told before the value changes, with the new value boxed into a
            // one-element argument array.
            proxy.onAction(1, new Object[]{available});
            if (this.soul != null) {
                this.soul.setAvailable(available);
            } else {
                super.setAvailable(available);
            }
        }
    }
}
