/*
 * AspectJ around closure that runs BaseActivity's slidingFinish body, with state[0] as the
 * activity and state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SlidingFinishClosure extends AroundClosure {

  public SlidingFinishClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.slidingFinish_aroundBody82((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
