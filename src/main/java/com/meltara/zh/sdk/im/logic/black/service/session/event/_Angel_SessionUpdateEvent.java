/*
 * Implements _Angel for SessionUpdateEvent, with no per-instance id. Its _InnerShadow subclass
 * forwards describeContents, writeToParcel and getList to the wrapped event, or to its own
 * inherited state when that is null. Here the reported action is a read: each getList call first
 * tells the proxy, as action 1 with no arguments.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_SessionUpdateEvent implements _Angel {

    private static final Method[] actionMethods = new Method[2];

    static {
        // Index 1 holds the reflected no-argument getList method, the same number as @Action(1).
        actionMethods[1] = GodsEyeUtil.findMethod(SessionUpdateEvent.class, "getList");
    }

    @Override
    public Class<?> observableType() {
        return SessionUpdateEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // A null soul is accepted, and the shadow then serves its own empty list.
        return new _InnerShadow((SessionUpdateEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object object) {
        return UnionId.DUMMY_ID;
    }

    private static class _InnerShadow extends SessionUpdateEvent implements _Shadow {
        private final SessionUpdateEvent soul;
        private final _Proxy proxy;

        _InnerShadow(SessionUpdateEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return SessionUpdateEvent.class;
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
        public List<ZHSession> getList() {
            // Passes null instead of an argument array because getList takes no arguments. The
            // proxy is told before either branch runs, so it must be non-null even when soul is
            // null.
            proxy.onAction(1, null);
            if (soul != null) {
                return soul.getList();
            }
            return super.getList();
        }
    }
}
