/*
 * Lets the GodsEye observation layer watch InnerNotifyEvent objects: the _Angel reports the
 * watched type, wraps a given event in a _Shadow, and identifies each event by its group id and
 * notify type. The shadow is a subclass of the event. Each read and parcel method it overrides
 * goes to the wrapped event (the soul), or to the shadow's own inherited state when no soul was
 * given. Its two setters first report the call to the proxy with an action number and the
 * argument, and only then apply the change.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_InnerNotifyEvent implements _Angel {
    private static final Method[] actionMethods = new Method[3];

    static {
        // Looked up once, when the class loads, by name and exact parameter type.
        actionMethods[1] = GodsEyeUtil.findMethod(InnerNotifyEvent.class, "setGroupId", long.class);
        actionMethods[2] = GodsEyeUtil.findMethod(InnerNotifyEvent.class, "setNotifyType", NotifyTypeDef.class);
    }

    @Override
    public Class<?> observableType() {
        return InnerNotifyEvent.class;
    }

    @Override
    public _Shadow newShadow(Object observable, _Proxy proxy) {
        return new _InnerShadow((InnerNotifyEvent) observable, proxy);
    }

    @Override
    public boolean hasId() {
        // Paired with getId below, which returns an id for any event of this type.
        return true;
    }

    @Override
    public Object getId(Object observable) {
        InnerNotifyEvent event = (InnerNotifyEvent) observable;
        // The id is the pair (groupId, notifyType), in that order, so it is read from the event's
        // current values when called.
        return new UnionId(new Object[]{event.getGroupId(), event.getNotifyType()});
    }

    private static class _InnerShadow extends InnerNotifyEvent implements _Shadow {
        private final _Proxy proxy;
        /**
         * May be null; then every overridden method falls back to the shadow's own inherited
         * fields.
         */
        private final InnerNotifyEvent soul;

        _InnerShadow(InnerNotifyEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return InnerNotifyEvent.class;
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
        public String getMsgContent() {
            return this.soul != null ? this.soul.getMsgContent() : super.getMsgContent();
        }

        @Override
        public NotifyTypeDef getNotifyType() {
            return this.soul != null ? this.soul.getNotifyType() : super.getNotifyType();
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            if (this.soul != null) {
                this.soul.readFromParcel(parcel);
            } else {
                super.readFromParcel(parcel);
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

        @Override
        public long getNotifyTime() {
            return this.soul != null ? this.soul.getNotifyTime() : super.getNotifyTime();
        }

        @Override
        public long getGroupId() {
            return this.soul != null ? this.soul.getGroupId() : super.getGroupId();
        }

        @Override
        @Action(1)
        public void setGroupId(long groupId) {
            // The proxy hears of the write before the soul holds the new value, with the long
            // boxed into a one-element argument array.
            this.proxy.onAction(1, new Object[]{Long.valueOf(groupId)});
            if (this.soul != null) {
                this.soul.setGroupId(groupId);
            } else {
                super.setGroupId(groupId);
            }
        }

        @Override
        @Action(2)
        public void setNotifyType(NotifyTypeDef notifyType) {
            // Same order as setGroupId: report action 2 first, then store.
            this.proxy.onAction(2, new Object[]{notifyType});
            if (this.soul != null) {
                this.soul.setNotifyType(notifyType);
            } else {
                super.setNotifyType(notifyType);
            }
        }
    }
}
