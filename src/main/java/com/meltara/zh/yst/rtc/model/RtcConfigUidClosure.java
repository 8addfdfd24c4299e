/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to RtcConfig and state[1]
 * to JoinPoint, and returns getUid_aroundBody8's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcConfigUidClosure extends AroundClosure {
   public RtcConfigUidClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return RtcConfig.getUid_aroundBody8(target, (JoinPoint)state[1]);
   }
}
