/*
 * Tells the GodsEye library how to observe PublicChangeEventList: the observed type, a factory for
 * shadow objects, and the fact that instances carry no id. Each shadow is itself a
 * PublicChangeEventList holding a wrapped instance (soul) and a proxy. Every list and parcel
 * method forwards to the soul when one exists and otherwise runs on the shadow's own inherited
 * list.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_PublicChangeEventList implements _Angel {

    private static final Method[] actionMethods = new Method[1];

    @Override
    public Class<?> observableType() {
        return PublicChangeEventList.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The soul may be null, in which case the shadow acts as a plain list of its own.
        return new _InnerShadow((PublicChangeEventList) soul, proxy);
    }

    @Override
    public boolean hasId() {
        // With no id, getId maps every instance to UnionId.DUMMY_ID.
        return false;
    }

    @Override
    public Object getId(Object soul) {
        return UnionId.DUMMY_ID;
    }

    // 影子对象：存在 soul 时把调用转发给 soul，否则使用自身的实现
    private static class _InnerShadow extends PublicChangeEventList implements _Shadow {

        /**
         * Final, so a shadow forwards to the same target for its whole life.
         */
        private final PublicChangeEventList soul;

        private final _Proxy proxy;

        _InnerShadow(PublicChangeEventList soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return PublicChangeEventList.class;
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
        public void add(PublicChangeResult result) {
            if (soul != null) {
                soul.add(result);
            } else {
                super.add(result);
            }
        }

        @Override
        public void addAll(List<PublicChangeResult> changeResults) {
            if (soul != null) {
                soul.addAll(changeResults);
            } else {
                super.addAll(changeResults);
            }
        }

        @Override
        public List<PublicChangeResult> getList() {
            // When a soul is set, the shadow's own inherited list stays empty, since every method
            // goes to the soul.
            return soul != null ? soul.getList() : super.getList();
        }

        @Override
        protected void readFromParcel(Parcel in) {
            // Forwarding here means parcel data lands in the soul's list rather than the shadow's.
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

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

    }

}
