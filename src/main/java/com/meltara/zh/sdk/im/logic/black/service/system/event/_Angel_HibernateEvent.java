/*
 * Builds shadow objects for the field-less HibernateEvent. The shadow only exposes its wrapped
 * event, its proxy and its observable type, and reports no actions. hasId is false and getId
 * returns UnionId.DUMMY_ID for any event passed.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

/**
 * 为 HibernateEvent 创建影子对象。
 *
 */
@Keep
public final class _Angel_HibernateEvent implements _Angel {
    private static final Method[] actionMethods;
    static {
        // One slot, left null; no method of HibernateEvent is looked up.
        actionMethods = new Method[1];
    }

    @Override
    public Class<?> observableType() {
        return HibernateEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The cast throws ClassCastException if soul is a non-null object of another type; a null
        // soul passes and yields a shadow with no wrapped event.
        return new _InnerShadow((HibernateEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object soul) {
        return UnionId.DUMMY_ID;
    }

    private static class _InnerShadow extends HibernateEvent implements _Shadow {
        private final HibernateEvent soul;
        private final _Proxy proxy;

        _InnerShadow(HibernateEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return HibernateEvent.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

    }

}
