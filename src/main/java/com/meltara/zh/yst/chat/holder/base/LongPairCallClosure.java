/*
 * Adapts AnalyticsTracker.showProfileViewBody to an AspectJ AroundClosure: constructor state holds
 * the tracker at index 0, two boxed longs at 1 and 2, and the JoinPoint at 3; run returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongPairCallClosure extends AroundClosure {
 public LongPairCallClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.showProfileViewBody((AnalyticsTracker) state[0], Conversions.longValue( state[1]), Conversions.longValue( state[2]), (JoinPoint) state[3]);

  return  null ;
 }
}
