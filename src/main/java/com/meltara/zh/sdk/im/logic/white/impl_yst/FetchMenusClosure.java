/*
 * Rebuilds the fetchKeyBoardMenus arguments from the closure state and runs fetchMenusInternal
 * once the login aspect proceeds, returning its Result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FetchMenusClosure extends AroundClosure {
   public FetchMenusClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      KeyboardManagerImpl manager = (KeyboardManagerImpl)state[0];
      // The ids were boxed into Long objects to fit the Object[] state, so Conversions.longValue
      // turns them back into primitives.
      long peerId = Conversions.longValue(state[1]);
      long userId = Conversions.longValue(state[2]);
      JoinPoint joinPoint = (JoinPoint)state[3];
      return KeyboardManagerImpl.fetchMenusInternal(manager, peerId, userId, joinPoint);
   }
}
