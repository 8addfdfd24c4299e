/*
 * Builds shadow objects for LoginEvent that stand in for a wrapped event and report changes to a
 * _Proxy. The shadow subclass forwards every getter and both parcel methods to the wrapped event,
 * falling back to its own inherited empty state when none is wrapped. Only setChangeDevice is
 * treated as action 1: the proxy is told the new flag value before it is applied. LoginEvent has
 * an identity, since getId returns the event's LoginStatus, the getter marked @Identity.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

/**
 * 为 LoginEvent 创建影子对象，以登录状态作为标识，调用 setChangeDevice 时通知代理。
 *
 */
@Keep
public final class _Angel_LoginEvent implements _Angel {
    private static final Method[] actionMethods;
    static {
        actionMethods = new Method[2];
        // Looked up by name and boolean parameter, and stored at index 1 to line up with the
        // action id that setChangeDevice sends.
        actionMethods[1] = GodsEyeUtil.findMethod(LoginEvent.class, "setChangeDevice", boolean.class);
    }

    @Override
    public Class<?> observableType() {
        return LoginEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        return new _InnerShadow((LoginEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object soul) {
        // The id is the LoginStatus enum constant itself, so two events with the same status yield
        // the same id.
        return ((LoginEvent) soul).getLoginStatus();
    }

    private static class _InnerShadow extends LoginEvent implements _Shadow {
        private final LoginEvent soul;
        private final _Proxy proxy;

        _InnerShadow(LoginEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return LoginEvent.class;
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
        public boolean isChangeDevice() {
            return this.soul != null ? this.soul.isChangeDevice() : super.isChangeDevice();
        }

        @Override
        public LoginStatus getLoginStatus() {
            return this.soul != null ? this.soul.getLoginStatus() : super.getLoginStatus();
        }

        @Override
        public String getTips() {
            return this.soul != null ? this.soul.getTips() : super.getTips();
        }

        @Override
        protected void readFromParcel(Parcel in) {
            // Fills the wrapped event rather than the shadow's own fields, so the forwarding
            // getters above see the new data.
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

        @Override
        @Action(1)     public void setChangeDevice(boolean isChangeDevice) {
           // The proxy hears of the change before the flag is stored, receiving the boolean boxed
           // in a one-element array.
           proxy.onAction(1,new Object[]{isChangeDevice});
            if (this.soul != null) {
                this.soul.setChangeDevice(isChangeDevice);
            } else {
                super.setChangeDevice(isChangeDevice);
            }
        }

    }

}
