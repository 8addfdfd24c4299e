/*
 * Adapts AnalyticsTracker.intoCardBody to an AspectJ AroundClosure: constructor state holds the
 * tracker, a boxed long unboxed by Conversions.longValue, then the JoinPoint; run returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongCallClosure extends AroundClosure {
 public LongCallClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.intoCardBody((AnalyticsTracker) state[0], Conversions.longValue( state[1]), (JoinPoint) state[2]);

  return  null ;
 }
}
