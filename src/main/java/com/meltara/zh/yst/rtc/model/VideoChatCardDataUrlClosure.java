/*
 * AspectJ around-closure: run ignores its arguments, takes the VideoChatCardData target from
 * state[0] and the JoinPoint from state[1], and returns getmStrURL_aroundBody14's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataUrlClosure extends AroundClosure {
   public VideoChatCardDataUrlClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getmStrURL_aroundBody14(target, (JoinPoint)state[1]);
   }
}
