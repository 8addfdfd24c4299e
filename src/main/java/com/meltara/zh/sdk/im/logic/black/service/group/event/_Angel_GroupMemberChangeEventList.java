/*
 * Connects GroupMemberChangeEventList to the GodsEye observer runtime through the _Angel
 * interface. Instances are identified by their group id and wrapped in a shadow subclass. Calls
 * that only read data or move it to and from a parcel go straight to the wrapped instance, or to
 * the shadow's own inherited state when none was given. setGroupId and add first report to the
 * proxy with an action number and their argument, then forward. The action numbers match the
 * actionMethods slots that hold the reflected methods.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.group.MemberChangeResult;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
@SuppressWarnings({"SpellCheckingInspection", "EmptyMethod", "RedundantInterface", "UnnecessaryInterfaceModifier", "ClassWithTooManyFieldsOuterClass", "ClassWithTooManyMethodsOuterClass", "SingleStatementInBlock", "MethodCanBeStatic"})
public final class _Angel_GroupMemberChangeEventList implements _Angel {

    private static final Method[] actionMethods = new Method[3];

    static {
        // Slots 1 and 2 match @Action(1) and @Action(2) on the shadow's setGroupId and add; both
        // are looked up once, when the class loads.
        actionMethods[1] = GodsEyeUtil.findMethod(GroupMemberChangeEventList.class, "setGroupId", long.class);
        actionMethods[2] = GodsEyeUtil.findMethod(GroupMemberChangeEventList.class, "add", MemberChangeResult.class);
    }

    @Override
    public Class<?> observableType() {
        return GroupMemberChangeEventList.class;
    }

    @Override
    public _Shadow newShadow(Object o, _Proxy proxy) {
        return new _InnerShadow((GroupMemberChangeEventList) o, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object o) {
        // The id is the boxed group id from the @Identity getter; a list for group 42 is keyed by
        // the Long 42.
        return ((GroupMemberChangeEventList)o).getGroupId();
    }

    // Extends the real list so it can stand in for it; the wrapped instance is the soul.
    private static class _InnerShadow extends GroupMemberChangeEventList implements _Shadow {

        private final GroupMemberChangeEventList soul;
        private final _Proxy proxy;

        _InnerShadow(GroupMemberChangeEventList soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return GroupMemberChangeEventList.class;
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
        public List<MemberChangeResult> getList() {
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

        @Override
        public long getGroupId() {
            // Falls back to the shadow's own id, 0 unless set, when there is no soul.
            return soul != null ? soul.getGroupId() : super.getGroupId();
        }

        @Action(1)
        @Override
        public void setGroupId(long groupId) {
            // The proxy is told first, with the new id boxed in a one-element array, and only then
            // is the value stored.
            proxy.onAction(1, new Object[]{groupId});
            if (soul != null) {
                soul.setGroupId(groupId);
            } else {
                super.setGroupId(groupId);
            }
        }

        @Action(2)
        @Override
        public void add(MemberChangeResult result) {
            // Same order for add: action 2 with the result goes to the proxy, then the entry is
            // appended to the soul's list or, without a soul, to the shadow's own.
            proxy.onAction(2, new Object[]{result});
            if (soul != null) {
                soul.add(result);
            } else {
                super.add(result);
            }
        }
    }
}
