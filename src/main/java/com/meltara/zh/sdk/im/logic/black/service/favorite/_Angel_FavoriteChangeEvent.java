/*
 * Lets the GodsEye library wrap a FavoriteChangeEvent in a shadow subclass that forwards each call
 * to the wrapped object, the soul. When the soul is null, the shadow falls back to its own
 * inherited state. The three parcel methods first report the call to the proxy under action
 * numbers 1 to 3, which match their @Action annotations and actionMethods slots. The getters
 * forward without reporting. Events carry no identity, so hasId is false and getId returns the
 * dummy id.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.favorite.constant.FavoriteChangeType;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
@SuppressWarnings("rawtypes")
public final class _Angel_FavoriteChangeEvent implements _Angel {
    private static final Method[] actionMethods;

    static {
        // Slot 0 stays empty so that slot n holds the method for action n; actions 1 to 3 need an
        // array of size 4.
        actionMethods = new Method[4];
        // The names and parameter types given must match FavoriteChangeEvent's declarations for
        // the lookup to find each method.
        actionMethods[1] = GodsEyeUtil.findMethod(FavoriteChangeEvent.class, "describeContents");
        actionMethods[2] = GodsEyeUtil.findMethod(FavoriteChangeEvent.class, "writeToParcel", Parcel.class, int.class);
        actionMethods[3] = GodsEyeUtil.findMethod(FavoriteChangeEvent.class, "readFromParcel", Parcel.class);
    }

    @Override
    public Class<?> observableType() {
        return FavoriteChangeEvent.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The soul is cast, so passing any other non-null type throws ClassCastException.
        return new _InnerShadow((FavoriteChangeEvent) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object soul) {
        return UnionId.DUMMY_ID;
    }

    @SuppressWarnings("unchecked")
    private static class _InnerShadow extends FavoriteChangeEvent implements _Shadow {
        private final FavoriteChangeEvent soul;
        private final _Proxy proxy;

        _InnerShadow(FavoriteChangeEvent soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return FavoriteChangeEvent.class;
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
        public IFavoriteMsg getMsg() {
            // When the soul is null, the shadow's own inherited fields are read instead.
            return soul != null ? soul.getMsg() : super.getMsg();
        }

        @Override
        public FavoriteChangeType getType() {
            return soul != null ? soul.getType() : super.getType();
        }

        @Action(1)
        @Override
        public int describeContents() {
            // The proxy hears of the call before the soul runs; the argument array is null because
            // the method takes no arguments.
            proxy.onAction(1, null);
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Action(2)
        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The arguments go to the proxy in parameter order, with flags boxed to Integer.
            proxy.onAction(2, new Object[]{out, flags});
            if (soul != null) {
                soul.writeToParcel(out, flags);
            } else {
                super.writeToParcel(out, flags);
            }
        }

        @Action(3)
        @Override
        public void readFromParcel(Parcel in) {
            // The proxy is notified before the parcel is read into the soul.
            proxy.onAction(3, new Object[]{in});
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }
    }
}
