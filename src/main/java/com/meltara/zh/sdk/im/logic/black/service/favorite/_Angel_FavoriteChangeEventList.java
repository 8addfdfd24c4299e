/*
 * Applies the same wrapping to FavoriteChangeEventList, the container that PullFavoriteMsgReq
 * publishes. The shadow subclass forwards add, getList and the parcel methods to the soul, or to
 * its own inherited list when the soul is null. Unlike the single-event wrapper, no method here
 * reports to the proxy, and the action table holds a single unfilled slot.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.favorite.FavoriteChangeResult;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
@SuppressWarnings("rawtypes")
public final class _Angel_FavoriteChangeEventList implements _Angel {
    /**
     * No method in this shadow carries an action number, so the slot is never assigned.
     */
    private static final Method[] actionMethods = new Method[1];

    @Override
    public Class<?> observableType() {
        return FavoriteChangeEventList.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The cast throws ClassCastException for any non-null soul that is not a
        // FavoriteChangeEventList.
        return new _InnerShadow((FavoriteChangeEventList) soul, proxy);
    }

    @Override
    public boolean hasId() {
        return false;
    }

    @Override
    public Object getId(Object soul) {
        // With hasId false, every list returns the same UnionId.DUMMY_ID.
        return UnionId.DUMMY_ID;
    }

    @SuppressWarnings("unchecked")
    private static class _InnerShadow extends FavoriteChangeEventList implements _Shadow {
        private final FavoriteChangeEventList soul;
        private final _Proxy proxy;

        _InnerShadow(FavoriteChangeEventList soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return FavoriteChangeEventList.class;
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
        public void add(FavoriteChangeResult data) {
            // With a soul present, items land in the soul's list and the shadow's inherited list
            // stays unchanged. getList must therefore read from the same side.
            if (soul != null) {
                soul.add(data);
            } else {
                super.add(data);
            }
        }

        @Override
        public List<FavoriteChangeResult> getList() {
            return soul != null ? soul.getList() : super.getList();
        }

        @Override
        public void readFromParcel(Parcel in) {
            // Parcel reads and writes follow the same rule, so a shadow with a soul serializes the
            // soul's list, not its own.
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
        public void writeToParcel(Parcel out, int flags) {
            if (soul != null) {
                soul.writeToParcel(out, flags);
            } else {
                super.writeToParcel(out, flags);
            }
        }
    }
}
