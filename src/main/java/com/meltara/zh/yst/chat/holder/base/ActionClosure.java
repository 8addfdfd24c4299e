/*
 * Adapts AnalyticsTracker.unCheckBody to an AspectJ AroundClosure: run ignores its args, reads the
 * tracker and JoinPoint from constructor state indices 0 and 1, and returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClosure extends AroundClosure {
 public ActionClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.unCheckBody((AnalyticsTracker) state[0], (JoinPoint) state[1]);

  return  null ;
 }
}
