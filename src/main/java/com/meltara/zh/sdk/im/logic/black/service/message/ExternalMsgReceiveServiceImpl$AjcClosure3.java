/*
 * Lets LoginAuthAspect's around-advice run onToFront's real body: run ignores its arguments, takes
 * the instance, event and join point from the state array in that order, calls
 * onToFront_aroundBody2 and returns null.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalMsgReceiveServiceImpl$AjcClosure3 extends AroundClosure {
   public ExternalMsgReceiveServiceImpl$AjcClosure3(Object[] closureState) {
      super(closureState);
   }
 
   public Object run(Object[] arguments) {
      Object[] state = this.state;
      ExternalMsgReceiveServiceImpl.onToFront_aroundBody2((ExternalMsgReceiveServiceImpl)state[0], (SystemNoticeEvent)state[1], (JoinPoint)state[2]);
      return null;
   }
}
