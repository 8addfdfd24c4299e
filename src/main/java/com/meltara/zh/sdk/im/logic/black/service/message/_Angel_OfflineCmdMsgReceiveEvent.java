/*
 * Hooks OfflineCmdMsgReceiveEvent into the GodsEye observation framework. A shadow subclass wraps
 * an event and reports each tracked call (setting or reading the has-next flag and the message
 * list) to the proxy with its action id. It then forwards the call to the wrapped event or, when
 * that is null, to its own inherited state. Events carry no identity, so getId returns
 * UnionId.DUMMY_ID.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.ICmdMsg;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_OfflineCmdMsgReceiveEvent implements _Angel {
    private static final Method[] actionMethods = new Method[5];

    static {
        actionMethods[1] = GodsEyeUtil.findMethod(OfflineCmdMsgReceiveEvent.class, "setHasNext", Boolean.TYPE);
        actionMethods[2] = GodsEyeUtil.findMethod(OfflineCmdMsgReceiveEvent.class, "isHasNext");
        actionMethods[3] = GodsEyeUtil.findMethod(OfflineCmdMsgReceiveEvent.class, "getMsgList");
        actionMethods[4] = GodsEyeUtil.findMethod(OfflineCmdMsgReceiveEvent.class, "setMsgList", List.class);
    }

    @Override
    public Class<?> observableType() {
        return OfflineCmdMsgReceiveEvent.class;
    }

    @Override
    public _Shadow newShadow(Object o, _Proxy _gProxy) {
        return new _InnerShadow((OfflineCmdMsgReceiveEvent)o, _gProxy);
    }

    @Override
    public boolean hasId() {
        // With no id, every event maps to the same UnionId.DUMMY_ID that getId returns.
        return false;
    }

    @Override
    public Object getId(Object o) {
        return UnionId.DUMMY_ID;
    }

    /**
     * Forwards to soul; its own inherited event state is used only when soul is null.
     */
    private static class _InnerShadow extends OfflineCmdMsgReceiveEvent implements _Shadow {
        private final OfflineCmdMsgReceiveEvent soul;
        private final _Proxy proxy;

        _InnerShadow(OfflineCmdMsgReceiveEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return OfflineCmdMsgReceiveEvent.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

        /**
         * describeContents and writeToParcel forward to the soul without reporting an action.
         */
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
        @Action(1)
        public void setHasNext(boolean hasNext) {
            // The boolean is boxed into the args array and reported before the soul is updated.
            proxy.onAction(1, new Object[] { hasNext });
            if (soul != null) {
                soul.setHasNext(hasNext);
            } else {
                super.setHasNext(hasNext);
            }
        }

        @Override
        @Action(2)
        public boolean isHasNext() {
            proxy.onAction(2, null);
            return soul != null ? soul.isHasNext() : super.isHasNext();
        }

        @Override
        @Action(3)
        public List<ICmdMsg> getMsgList() {
            proxy.onAction(3, null);
            return soul != null ? soul.getMsgList() : super.getMsgList();
        }

        @Override
        @Action(4)
        public void setMsgList(List<ICmdMsg> msgList) {
            // The args array holds the same list reference passed to this setter.
            proxy.onAction(4, new Object[] { msgList });
            if (soul != null) {
                soul.setMsgList(msgList);
            } else {
                super.setMsgList(msgList);
            }
        }
    }
}
