/*
 * AspectJ around closure whose run passes state[0] as the BaseActivity and state[1] as the
 * JoinPoint to a static BaseActivity body, then returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitCallbackClosure extends AroundClosure {

  public InitCallbackClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity._lambda$new$11_aroundBody94((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
