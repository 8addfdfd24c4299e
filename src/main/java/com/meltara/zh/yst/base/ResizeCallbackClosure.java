/*
 * AspectJ around closure whose run passes state[0] as the BaseActivity and state[1] as the
 * JoinPoint to a static BaseActivity body, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResizeCallbackClosure extends AroundClosure {

  public ResizeCallbackClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity._lambda$resizeBaseActivity$10_aroundBody96((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
