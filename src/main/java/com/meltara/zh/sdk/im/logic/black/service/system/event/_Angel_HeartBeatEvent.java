/*
 * Builds shadow objects for HeartBeatEvent. newShadow wraps a real event and a _Proxy in a
 * subclass that tells the proxy action 1 happened whenever getMode is called. It then returns the
 * wrapped event's mode, or, when none is wrapped, its own inherited default of AUTO. Heartbeat
 * events have no identity, so hasId is false and getId returns UnionId.DUMMY_ID for any event.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

/**
 * 为 HeartBeatEvent 创建影子对象，调用 getMode 时通知代理。
 *
 */
@Keep
public final class _Angel_HeartBeatEvent implements _Angel {
    private static final Method[] actionMethods;
    static {
        // Sized 2 so that index 1 matches the action id 1 that getMode reports; slot 0 stays null.
        actionMethods = new Method[2];
        actionMethods[1] = GodsEyeUtil.findMethod(HeartBeatEvent.class, "getMode");
    }

    @Override
    public Class<?> observableType() {
        return HeartBeatEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((HeartBeatEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object soul) {
        return UnionId.DUMMY_ID;
    }

    private static class _InnerShadow extends HeartBeatEvent implements _Shadow {
        private final HeartBeatEvent soul;
        private final _Proxy proxy;

        _InnerShadow(HeartBeatEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return HeartBeatEvent.class;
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
        @Action(1)     
        public BeatMode getMode() {
           // The proxy is told before the mode is read, with no arguments since getMode takes
           // none.
           proxy.onAction(1,null);
            return this.soul != null ? this.soul.getMode() : super.getMode();
        }

    }

}
