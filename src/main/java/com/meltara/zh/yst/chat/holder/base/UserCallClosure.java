/*
 * Adapts AnalyticsTracker.doClickAvatarBody to an AspectJ AroundClosure: constructor state holds
 * the tracker, the IUser, then the JoinPoint, in that order; run returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import com.meltara.zh.sdk.im.api.user.model.IUser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCallClosure extends AroundClosure {
 public UserCallClosure(Object [] args) { super(args); }

 public Object run(Object[] args) {
  Object[] state = this.state;
  //执行
  AnalyticsTracker.doClickAvatarBody((AnalyticsTracker) state[0], (IUser) state[1], (JoinPoint) state[2]);

  return  null ;
 }
}
