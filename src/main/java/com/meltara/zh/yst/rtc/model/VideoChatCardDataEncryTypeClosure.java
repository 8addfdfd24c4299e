/*
 * AspectJ around-closure whose run ignores its argument array, casts state[0] to VideoChatCardData
 * and state[1] to JoinPoint, then returns what getmStrEncryType_aroundBody30 produces.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataEncryTypeClosure extends AroundClosure {
   public VideoChatCardDataEncryTypeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getmStrEncryType_aroundBody30(target, (JoinPoint)state[1]);
   }
}
