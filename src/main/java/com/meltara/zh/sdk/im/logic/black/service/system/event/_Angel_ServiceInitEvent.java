/*
 * Implements _Angel for ServiceInitEvent by wrapping an event and a _Proxy in an _InnerShadow. The
 * shadow forwards the three Parcel methods to the wrapped event, or to its own inherited state
 * when that event is null. Unlike the notice variants, hasId is false and getId returns
 * UnionId.DUMMY_ID for every input. No shadow method here reports an action to the proxy.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_ServiceInitEvent implements _Angel {
  private static final Method[] actionMethods = new Method[1];

  @Override
  public Class<?> observableType() {
    return ServiceInitEvent.class;
  }

  @Override
  public _Shadow newShadow(Object observable, _Proxy proxy) {
    return new _InnerShadow((ServiceInitEvent) observable, proxy);
  }

  @Override
  public boolean hasId() {
    return false;
  }

  @Override
  public Object getId(Object observable) {
    // Constant for every input, so the argument is never cast or read.
    return UnionId.DUMMY_ID;
  }

  private static class _InnerShadow extends ServiceInitEvent implements _Shadow {

    private final ServiceInitEvent soul;

    private final _Proxy proxy;

    _InnerShadow(ServiceInitEvent soul, _Proxy proxy) {
      this.soul = soul;
      this.proxy = proxy;
    }

    @Override public Class<?> observableType() {
      return ServiceInitEvent.class;
    }

    @Override public Object getSoul() {
      return soul;
    }

    @Override public _Proxy getProxy() {
      return this.proxy;
    }

    /**
     * Stays protected to match the inherited visibility; the null check lets a shadow built
     * without an event read into its own fields.
     */
    @Override protected void readFromParcel(Parcel dest) {
      if(soul != null) {
        soul.readFromParcel(dest);
      } else {
        super.readFromParcel(dest);
      }
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
      if(soul != null) {
        soul.writeToParcel(dest, flags);
      } else {
        super.writeToParcel(dest, flags);
      }
    }
    @Override public int describeContents() {
      if(soul != null) {
        return soul.describeContents();
      }
      return super.describeContents();
    }
  }
}
