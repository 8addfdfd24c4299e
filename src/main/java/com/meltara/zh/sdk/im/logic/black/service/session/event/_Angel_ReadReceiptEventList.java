/*
 * Implements _Angel for ReadReceiptEventList: it names the observable type, reports that instances
 * carry no id, and wraps an instance and a _Proxy in an _InnerShadow. The shadow is itself a
 * ReadReceiptEventList. It forwards each overridden call to the wrapped instance, or to its own
 * inherited state when that is null. It also reports setList to the proxy as action 1 before
 * applying it.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ReadReceiptEventList implements _Angel {

    private static final Method[] actionMethods = new Method[2];

    static {
        // Slot 1 holds the reflected setList(List) method, the same number as @Action(1) and the
        // id passed to onAction.
        actionMethods[1] = GodsEyeUtil.findMethod(ReadReceiptEventList.class, "setList", List.class);
    }

    @Override
    public Class<?> observableType() {
        return ReadReceiptEventList.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The cast throws ClassCastException for anything but a ReadReceiptEventList. A null soul
        // passes the cast and makes the shadow use its own inherited list.
        return new _InnerShadow((ReadReceiptEventList) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object object) {
        return UnionId.DUMMY_ID;
    }

    private static class _InnerShadow extends ReadReceiptEventList implements _Shadow {
        private final ReadReceiptEventList soul;
        private final _Proxy proxy;

        /**
         * The implicit super() call gives the shadow its own empty list, which is used only when
         * soul is null.
         */
        _InnerShadow(ReadReceiptEventList soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return ReadReceiptEventList.class;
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
        public List<IReadReceiptEvent> getList() {
            if (soul != null) {
                return soul.getList();
            }
            return super.getList();
        }

        @Override
        protected void readFromParcel(Parcel in) {
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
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
        public void setList(List<IReadReceiptEvent> list) {
            // The proxy is told about the new list before it is applied, so the report happens
            // even if the later setList throws. proxy must be non-null here.
            proxy.onAction(1, new Object[]{list});
            if (soul != null) {
                soul.setList(list);
            } else {
                super.setList(list);
            }
        }
    }
}
