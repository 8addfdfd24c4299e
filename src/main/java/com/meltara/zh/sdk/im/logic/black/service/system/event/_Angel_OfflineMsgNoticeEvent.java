/*
 * Builds shadow objects for OfflineMsgNoticeEvent. The shadow forwards getNotice, describeContents
 * and writeToParcel to the wrapped event, or to its own inherited state when none is wrapped. It
 * treats readFromParcel as action 1, passing the Parcel to the _Proxy before the read happens.
 * getId returns the event's OfflineMSGNotice as its identity, so events carrying the same notice
 * share an id.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

/**
 * 为 OfflineMsgNoticeEvent 创建影子对象，以通知类型作为标识，调用 readFromParcel 时通知代理。
 *
 */
@Keep
public final class _Angel_OfflineMsgNoticeEvent implements _Angel {
    private static final Method[] actionMethods;
    static {
        actionMethods = new Method[2];
        // Found by name with a Parcel parameter, and placed at index 1 to match the action id that
        // readFromParcel reports.
        actionMethods[1] = GodsEyeUtil.findMethod(OfflineMsgNoticeEvent.class, "readFromParcel", Parcel.class);
    }

    @Override
    public Class<?> observableType() {
        return OfflineMsgNoticeEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((OfflineMsgNoticeEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object soul) {
        // Evaluated on the event passed in; an event made by the no-argument constructor and not
        // yet read has a null notice, so its id is null.
        return ((OfflineMsgNoticeEvent) soul).getNotice();
    }

    private static class _InnerShadow extends OfflineMsgNoticeEvent implements _Shadow {
        private final OfflineMsgNoticeEvent soul;
        private final _Proxy proxy;

        _InnerShadow(OfflineMsgNoticeEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return OfflineMsgNoticeEvent.class;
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
        public OfflineMSGNotice getNotice() {
            return this.soul != null ? this.soul.getNotice() : super.getNotice();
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
        @Action(1)     public void readFromParcel(Parcel in) {
           // The proxy is handed the Parcel before this call reads from it.
           proxy.onAction(1,new Object[]{in});
            // The notice lands in the wrapped event when there is one, and that is the value
            // getNotice then returns.
            if (this.soul != null) {
                this.soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

    }

}
