/*
 * Wraps a ZHPublicMenu so that calls on it can be observed. newShadow builds an inner subclass
 * that forwards each overridden model method to the wrapped menu, or to its own inherited state
 * when no menu was given. Methods marked with @Action first report their id and arguments to the
 * _Proxy and then delegate, while plain getters and setKey delegate silently. The static table
 * resolves each action id to the reflected ZHPublicMenu method with the same signature, and getId
 * exposes the menu's key as its identity.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicMenuType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ZHPublicMenu implements _Angel {
    /**
     * Sized one past the highest action id, so ids 1 to 9 index the array directly; slot 0 stays
     * null because no method uses id 0.
     */
    private static final Method[] actionMethods = new Method[10];

    // Each index matches the @Action id of the corresponding shadow method.
    static {
        actionMethods[1] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "describeContents");
        // The parameter classes mirror the shadow's signature exactly, so writeToParcel is looked
        // up with the primitive int.class rather than Integer.class.
        actionMethods[2] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "writeToParcel", Parcel.class, int.class);
        actionMethods[3] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "getKey");
        actionMethods[4] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "menuId");
        actionMethods[5] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "setName", String.class);
        actionMethods[6] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "setType", PublicMenuType.class);
        actionMethods[7] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "setUrl", String.class);
        actionMethods[8] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "setMenuList", ArrayList.class);
        actionMethods[9] = GodsEyeUtil.findMethod(ZHPublicMenu.class, "parseFromMsg", CinMessage.class);
    }

    @Override
    public Class<?> observableType() {
        return ZHPublicMenu.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The cast throws ClassCastException if soul is not a ZHPublicMenu; a null soul passes the
        // cast and yields a shadow that works on its own inherited fields.
        return new _InnerShadow((ZHPublicMenu) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object soul) {
        // getKey is called on the real menu, not on a shadow, so reading the id reports no action
        // 3; a null soul throws NullPointerException here.
        ZHPublicMenu target = (ZHPublicMenu) soul;
        return target.getKey();
    }

    /**
     * Subclassing ZHPublicMenu lets the shadow be passed anywhere a menu is expected; its
     * inherited fields, set up by the implicit super() call, only matter when soul is null.
     */
    private static class _InnerShadow extends ZHPublicMenu implements _Shadow {
        private final ZHPublicMenu soul;

        private final _Proxy proxy;

        _InnerShadow(ZHPublicMenu soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return ZHPublicMenu.class;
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
        public ArrayList<IPublicMenu> menuList() {
            // Getters and setKey carry no @Action id, so they forward without notifying the proxy.
            return soul != null ? soul.menuList() : super.menuList();
        }

        @Override
        public String url() {
            return soul != null ? soul.url() : super.url();
        }

        @Override
        public PublicMenuType getType() {
            return soul != null ? soul.getType() : super.getType();
        }

        @Override
        public String name() {
            return soul != null ? soul.name() : super.name();
        }

        @Override
        public void setKey(String key) {
            if (soul != null) {
                soul.setKey(key);
            } else {
                super.setKey(key);
            }
        }

        @Override
        @Action(1)
        public int describeContents() {
            // The proxy is told before the delegate runs, so it sees the call even if the delegate
            // then throws; no-argument actions pass null rather than an empty array, and a null
            // proxy throws NullPointerException before anything is delegated.
            proxy.onAction(1, null);
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        @Action(2)
        public void writeToParcel(Parcel dest, int flags) {
            // flags is autoboxed inside the argument array, e.g. writeToParcel(dest, 1) reports
            // {dest, Integer 1}.
            proxy.onAction(2, new Object[]{dest, flags});
            if (soul != null) {
                soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        @Override
        @Action(3)
        public String getKey() {
            proxy.onAction(3, null);
            return soul != null ? soul.getKey() : super.getKey();
        }

        @Override
        @Action(4)
        public int menuId() {
            proxy.onAction(4, null);
            return soul != null ? soul.menuId() : super.menuId();
        }

        @Override
        @Action(5)
        public void setName(String name) {
            proxy.onAction(5, new Object[]{name});
            if (soul != null) {
                soul.setName(name);
            } else {
                super.setName(name);
            }
        }

        @Override
        @Action(6)
        public void setType(PublicMenuType type) {
            proxy.onAction(6, new Object[]{type});
            if (soul != null) {
                soul.setType(type);
            } else {
                super.setType(type);
            }
        }

        @Override
        @Action(7)
        public void setUrl(String url) {
            proxy.onAction(7, new Object[]{url});
            if (soul != null) {
                soul.setUrl(url);
            } else {
                super.setUrl(url);
            }
        }

        @Override
        @Action(8)
        public void setMenuList(ArrayList<ZHPublicMenu> menuList) {
            // The proxy receives the same list reference that is then handed to the delegate, so
            // any later change to that list is seen by both.
            proxy.onAction(8, new Object[]{menuList});
            if (soul != null) {
                soul.setMenuList(menuList);
            } else {
                super.setMenuList(menuList);
            }
        }

        @Override
        @Action(9)
        public void parseFromMsg(CinMessage msg) {
            proxy.onAction(9, new Object[]{msg});
            if (soul != null) {
                soul.parseFromMsg(msg);
            } else {
                super.parseFromMsg(msg);
            }
        }
    }
}
