/*
 * Wraps a deferred call to CallManagerImpl.initManager so an AspectJ around advice can proceed
 * with it. The state array must hold the manager, a Context and a JoinPoint, in that order.
 */
package com.meltara.zh.sdk.rtc;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallManagerInitClosure extends AroundClosure {

  public CallManagerInitClosure(Object[] args) {
    super(args);
  }

  @Override 
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The run argument is ignored. The values come from the array given to the constructor, and
    // null is returned because the wrapped call returns nothing.
    CallManagerImpl.initManager((CallManagerImpl) state[0],(Context) state[1],(JoinPoint) state[2]);
    return null;
  }
}
