/*
 * AspectJ around closure that runs BaseFragment's onStart body, with state[0] as the fragment and
 * state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnStartClosure extends AroundClosure {

  public OnStartClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onStart_aroundBody26((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
