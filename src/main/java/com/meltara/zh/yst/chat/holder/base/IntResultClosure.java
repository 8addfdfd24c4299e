/*
 * Adapts AnalyticsTracker.getPositionBody to an AspectJ AroundClosure: run reads the tracker and
 * JoinPoint from constructor state indices 0 and 1 and returns the int boxed by Conversions.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IntResultClosure extends AroundClosure {
 public IntResultClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  int result = AnalyticsTracker.getPositionBody((AnalyticsTracker) state[0], (JoinPoint) state[1]);
  return  Conversions.intObject( result );
 }
}
