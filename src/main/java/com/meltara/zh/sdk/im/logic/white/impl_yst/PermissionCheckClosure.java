/*
 * Unpacks seven state slots and passes them to YstManagerImpl.joinGroupBody when the surrounding
 * advice proceeds. The slots are a YstManagerImpl, two boxed long ids, two strings, a
 * ResultCallback and a join point. run returns null, so the advised call yields no value.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PermissionCheckClosure extends AroundClosure {
   public PermissionCheckClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      YstManagerImpl manager = (YstManagerImpl)state[0];
      // Indexes 1 and 2 hold boxed longs that Conversions.longValue turns back into primitives.
      // The code that fills the state must keep this slot order.
      long firstId = Conversions.longValue(state[1]);
      long secondId = Conversions.longValue(state[2]);
      String firstText = (String)state[3];
      String secondText = (String)state[4];
      ResultCallback callback = (ResultCallback)state[5];
      JoinPoint joinPoint = (JoinPoint)state[6];
      YstManagerImpl.joinGroupBody(manager, firstId, secondId, firstText, secondText, callback, joinPoint);
      return null;
   }
}
