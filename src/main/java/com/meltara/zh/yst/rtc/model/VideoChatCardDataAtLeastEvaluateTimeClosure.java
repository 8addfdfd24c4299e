/*
 * AspectJ around-closure: run ignores its argument array, reads the VideoChatCardData target from
 * state[0] and the JoinPoint from state[1], and returns getmStrAtLeastEvaluateTime_aroundBody22's
 * result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataAtLeastEvaluateTimeClosure extends AroundClosure {
   public VideoChatCardDataAtLeastEvaluateTimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getmStrAtLeastEvaluateTime_aroundBody22(target, (JoinPoint)state[1]);
   }
}
