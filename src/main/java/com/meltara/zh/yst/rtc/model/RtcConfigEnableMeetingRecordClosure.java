/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to RtcConfig and state[1]
 * to JoinPoint, then returns the value from getEnableMeetingRecord_aroundBody18.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcConfigEnableMeetingRecordClosure extends AroundClosure {
   public RtcConfigEnableMeetingRecordClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return RtcConfig.getEnableMeetingRecord_aroundBody18(target, (JoinPoint)state[1]);
   }
}
