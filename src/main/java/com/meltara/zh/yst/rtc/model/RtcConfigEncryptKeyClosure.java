/*
 * AspectJ around-closure: run ignores its arguments, takes the RtcConfig target from state[0] and
 * the JoinPoint from state[1], and returns getEncryptKey_aroundBody16's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcConfigEncryptKeyClosure extends AroundClosure {
   public RtcConfigEncryptKeyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return RtcConfig.getEncryptKey_aroundBody16(target, (JoinPoint)state[1]);
   }
}
