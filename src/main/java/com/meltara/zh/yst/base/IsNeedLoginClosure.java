/*
 * AspectJ around closure for BaseActivity's isNeedLogin body. Its boolean result is boxed with
 * Conversions.booleanObject so it can pass through run's Object return.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsNeedLoginClosure extends AroundClosure {

  public IsNeedLoginClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return Conversions.booleanObject(BaseActivity.isNeedLogin_aroundBody84((BaseActivity) state[0], (JoinPoint) state[1]));
  }

}
