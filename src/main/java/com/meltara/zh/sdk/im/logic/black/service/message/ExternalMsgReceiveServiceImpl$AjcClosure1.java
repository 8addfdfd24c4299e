/*
 * Lets an around-advice run the service constructor's body: run ignores its arguments, unpacks the
 * instance and join point saved in the state array, and calls init$_aroundBody0.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalMsgReceiveServiceImpl$AjcClosure1 extends AroundClosure {
   public ExternalMsgReceiveServiceImpl$AjcClosure1(Object[] closureState) {
      super(closureState);
   }
 
   public Object run(Object[] arguments) {
      Object[] state = this.state;
      ExternalMsgReceiveServiceImpl.init$_aroundBody0((ExternalMsgReceiveServiceImpl)state[0], (JoinPoint)state[1]);
      return null;
   }
}
