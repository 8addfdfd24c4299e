/*
 * AspectJ around closure that runs BaseActivity's onDestroy body, with state[0] as the activity
 * and state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure {

  public OnDestroyClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onDestroy_aroundBody62((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
