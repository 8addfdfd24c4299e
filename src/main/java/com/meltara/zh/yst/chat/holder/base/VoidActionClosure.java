/*
 * Adapts AnalyticsTracker.checkBody to an AspectJ AroundClosure: run reads the tracker and
 * JoinPoint from constructor state indices 0 and 1, then returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoidActionClosure extends AroundClosure {
 public VoidActionClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.checkBody((AnalyticsTracker) state[0], (JoinPoint) state[1]);

  return  null ;
 }
}
