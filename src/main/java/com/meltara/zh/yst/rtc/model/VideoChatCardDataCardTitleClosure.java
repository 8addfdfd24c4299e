/*
 * AspectJ around-closure whose run ignores its argument array, casts state[0] to VideoChatCardData
 * and state[1] to JoinPoint, then returns what getmStrCardTitle_aroundBody8 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataCardTitleClosure extends AroundClosure {
   public VideoChatCardDataCardTitleClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getmStrCardTitle_aroundBody8(target, (JoinPoint)state[1]);
   }
}
