/*
 * AspectJ around closure that, when the advice proceeds, runs the activity's finish body with
 * state[0] as the BaseActivity and state[1] as the JoinPoint, then returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishClosure extends AroundClosure {

  public FinishClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.finish_aroundBody80((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
