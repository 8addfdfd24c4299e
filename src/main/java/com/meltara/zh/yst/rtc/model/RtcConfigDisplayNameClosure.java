/*
 * AspectJ around-closure: run ignores its arguments, reads the RtcConfig target from state[0] and
 * the JoinPoint from state[1], and returns getDisplayName_aroundBody22's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcConfigDisplayNameClosure extends AroundClosure {
   public RtcConfigDisplayNameClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return RtcConfig.getDisplayName_aroundBody22(target, (JoinPoint)state[1]);
   }
}
