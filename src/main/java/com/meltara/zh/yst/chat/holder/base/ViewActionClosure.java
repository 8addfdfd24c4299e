/*
 * Adapts AnalyticsTracker.viewDetachedBody to an AspectJ AroundClosure: constructor state holds
 * the tracker, the View, then the JoinPoint, in that order; run returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewActionClosure extends AroundClosure {
 public ViewActionClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.viewDetachedBody((AnalyticsTracker) state[0], (View) state[1], (JoinPoint) state[2]);

  return  null ;
 }
}
