/*
 * Connects GroupChangeEventList to the GodsEye observer runtime through the _Angel interface. It
 * reports the observed type and says this type has no id, returning UnionId.DUMMY_ID for every
 * instance. It wraps each instance in a shadow subclass, which forwards each list and parcel call
 * to the wrapped instance, or to its own inherited list when none was given. The shadow never
 * calls the proxy, and every method of GroupChangeEventList is marked @Darkness.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.group.GroupChangeResult;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
@SuppressWarnings({"SpellCheckingInspection", "EmptyMethod", "RedundantInterface", "UnnecessaryInterfaceModifier", "ClassWithTooManyFieldsOuterClass", "ClassWithTooManyMethodsOuterClass", "SingleStatementInBlock", "MethodCanBeStatic"})
public final class _Angel_GroupChangeEventList implements _Angel {

    private static final Method[] actionMethods = new Method[1];

    @Override
    public Class<?> observableType() {
        return GroupChangeEventList.class;
    }

    @Override
    public _Shadow newShadow(Object o, _Proxy proxy) {
        return new _InnerShadow((GroupChangeEventList) o, proxy);
    }

    // No id: all instances share UnionId.DUMMY_ID, unlike the member list, which is keyed by group
    // id.
    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object o) {
        return UnionId.DUMMY_ID;
    }

    // A shadow is itself a GroupChangeEventList, so it can stand in where the real list is
    // expected; the wrapped instance is called the soul.
    private static class _InnerShadow extends GroupChangeEventList implements _Shadow {

        private final GroupChangeEventList soul;
        private final _Proxy proxy;

        _InnerShadow(GroupChangeEventList soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return GroupChangeEventList.class;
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
        public void add(GroupChangeResult result) {
            // With a soul, data goes to it; a shadow made with a null soul keeps entries in its
            // own inherited list instead.
            if (soul != null) {
                soul.add(result);
            } else {
                super.add(result);
            }
        }

        @Override
        public void addAll(List<GroupChangeResult> list) {
            if (soul != null) {
                soul.addAll(list);
            } else {
                super.addAll(list);
            }
        }

        @Override
        public List<GroupChangeResult> getList() {
            // Reads follow the same rule, so a shadow and its soul share one list only when a soul
            // is set.
            return soul != null ? soul.getList() : super.getList();
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            if (soul != null) {
                soul.readFromParcel(parcel);
            } else {
                super.readFromParcel(parcel);
            }
        }

        @Override
        public int describeContents() {
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (soul != null) {
                soul.writeToParcel(parcel, flags);
            } else {
                super.writeToParcel(parcel, flags);
            }
        }
    }
}
