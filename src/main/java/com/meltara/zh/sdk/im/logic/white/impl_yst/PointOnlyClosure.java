/*
 * Holds only a YstManagerImpl and its join point. When the advice proceeds, it runs
 * YstManagerImpl.initYstManager and returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PointOnlyClosure extends AroundClosure {
   public PointOnlyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      YstManagerImpl manager = (YstManagerImpl)state[0];
      JoinPoint joinPoint = (JoinPoint)state[1];
      YstManagerImpl.initYstManager(manager, joinPoint);
      return null;
   }
}
