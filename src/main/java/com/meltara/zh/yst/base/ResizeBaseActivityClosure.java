/*
 * AspectJ around closure that runs BaseActivity's resizeBaseActivity body, with the activity in
 * state[0] and the JoinPoint in state[1], and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResizeBaseActivityClosure extends AroundClosure {

  public ResizeBaseActivityClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.resizeBaseActivity_aroundBody8((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
