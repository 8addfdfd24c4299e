/*
 * AspectJ around-closure: run takes the RtcConfig target from state[0] and JoinPoint from
 * state[1], then boxes the int from getRecordType_aroundBody12 through Conversions.intObject,
 * because run returns an Object.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RtcConfigRecordTypeClosure extends AroundClosure {
   public RtcConfigRecordTypeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return Conversions.intObject(RtcConfig.getRecordType_aroundBody12(target, (JoinPoint)state[1]));
   }
}
