/*
 * Describes JoinMeetingEvent to the _Angel interface as an observable type without an id.
 * newShadow wraps an instance in _InnerShadow, a subclass whose isSuccess first reports action 1
 * to the given _Proxy and then returns the wrapped object's value. actionMethods holds the
 * reflected isSuccess at index 1, matching the @Action(1) number, and index 0 is left null.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_JoinMeetingEvent implements _Angel {
    @Override
    public Class<?> observableType() {
        return JoinMeetingEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((JoinMeetingEvent) soul, proxy);
    }

    @Override
    public Object getId(Object entity) {
        // Every instance shares UnionId.DUMMY_ID, in line with hasId returning false.
        return UnionId.DUMMY_ID;
    }

    @Override
    public boolean hasId() {
        return false;
    }

    private final static Method[] actionMethods = new Method[2];

    static {
        actionMethods[1] = GodsEyeUtil.findMethod(JoinMeetingEvent.class, "isSuccess");
    }

    private static class _InnerShadow extends JoinMeetingEvent implements _Shadow {
        _InnerShadow(JoinMeetingEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return JoinMeetingEvent.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

        private final JoinMeetingEvent soul;
        private final _Proxy proxy;

        @Action(1)
        @Override
        public boolean isSuccess() {
            proxy.onAction(1, null);
            // When soul is null, the shadow's own inherited field answers, and it is false because
            // the shadow's constructor never sets it.
            return null != soul ? soul.isSuccess() : super.isSuccess();
        }

    }
}
