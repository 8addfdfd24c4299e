/*
 * Implements _Angel for PcNoticeEvent. newShadow wraps a given event and a _Proxy in an
 * _InnerShadow, and getId uses each event's notice as its identity. The shadow subclass forwards
 * each overridden getter and Parcel method to the wrapped event, or falls back to its own
 * inherited state when that event is null. Its readFromParcel first reports action 1 to the proxy,
 * with the parcel as the single argument. The static actionMethods table holds the reflected
 * readFromParcel at index 1, matching that @Action(1) number.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.system.constant.PCNotice;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_PcNoticeEvent implements _Angel {
  private static final Method[] actionMethods = new Method[2];

  static {
    actionMethods[1] = GodsEyeUtil.findMethod(PcNoticeEvent.class, "readFromParcel", Parcel.class);
  }

  @Override
  public Class<?> observableType() {
    return PcNoticeEvent.class;
  }

  @Override
  public _Shadow newShadow(Object observable, _Proxy proxy) {
    return new _InnerShadow((PcNoticeEvent) observable, proxy);
  }

  @Override
  public boolean hasId() {
    return true;
  }

  @Override
  public Object getId(Object observable) {
    // hasId reports true, so the notice serves as the event's id; a non-PcNoticeEvent argument
    // fails the cast with ClassCastException.
    return ((PcNoticeEvent) observable).getNotice();
  }

  private static class _InnerShadow extends PcNoticeEvent implements _Shadow {

    /**
     * May be null; each forwarding method checks it and uses the inherited implementation instead.
     */
    private final PcNoticeEvent soul;

    private final _Proxy proxy;

    _InnerShadow(PcNoticeEvent soul, _Proxy proxy) {
      this.soul = soul;
      this.proxy = proxy;
    }

    @Override public Class<?> observableType() {
      return PcNoticeEvent.class;
    }

    @Override public Object getSoul() {
      return soul;
    }

    @Override public _Proxy getProxy() {
      return this.proxy;
    }

    @Override public PCNotice getNotice() {
      if(soul != null) {
        return soul.getNotice();
      }
      return super.getNotice();
    }
    @Override public int describeContents() {
      if(soul != null) {
        return soul.describeContents();
      }
      return super.describeContents();
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
      if(soul != null) {
        soul.writeToParcel(dest, flags);
      } else {
        super.writeToParcel(dest, flags);
      }
    }
    @Override @org.meltara.zhaohu.godseye.annotation.Action(1) public void readFromParcel(Parcel dest) {
      // The proxy is told first, so it sees the parcel before the event consumes its data.
      this.proxy.onAction(1, new Object[]{dest});
      if(soul != null) {
        soul.readFromParcel(dest);
      } else {
        super.readFromParcel(dest);
      }
    }
  }
}
