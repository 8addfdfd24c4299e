/*
 * AspectJ around closure for BaseActivity's isSupportTranslucent body. It reads the activity and
 * JoinPoint from state[0] and state[1], and boxes the boolean result for run's Object return.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsSupportTranslucentClosure extends AroundClosure {

  public IsSupportTranslucentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return Conversions.booleanObject(BaseActivity.isSupportTranslucent_aroundBody60((BaseActivity) state[0], (JoinPoint) state[1]));
  }

}
