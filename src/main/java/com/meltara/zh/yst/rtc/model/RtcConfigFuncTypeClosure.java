/*
 * AspectJ around-closure: run reads the RtcConfig target from state[0] and JoinPoint from
 * state[1], and boxes the int from getFuncType_aroundBody6 with Conversions.intObject, since run
 * must return an Object.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RtcConfigFuncTypeClosure extends AroundClosure {
   public RtcConfigFuncTypeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return Conversions.intObject(RtcConfig.getFuncType_aroundBody6(target, (JoinPoint)state[1]));
   }
}
