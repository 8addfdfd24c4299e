/*
 * Restores the manager, both ids, the callback and the join point stored by
 * KeyboardManagerImpl.refreshKeyBoardMenus, then runs refreshMenusInternal. Results reach the
 * callback, so run returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RefreshMenusClosure extends AroundClosure {
   public RefreshMenusClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      KeyboardManagerImpl manager = (KeyboardManagerImpl)state[0];
      long peerId = Conversions.longValue(state[1]);
      long userId = Conversions.longValue(state[2]);
      // The callback is cast to the raw ResultCallback type; refreshKeyBoardMenus stored a
      // ResultCallback of BoardMenuInfo lists in this slot.
      ResultCallback callback = (ResultCallback)state[3];
      JoinPoint joinPoint = (JoinPoint)state[4];
      KeyboardManagerImpl.refreshMenusInternal(manager, peerId, userId, callback, joinPoint);
      return null;
   }
}
