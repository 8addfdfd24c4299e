/*
 * AspectJ around closure that runs BaseFragment's onResume body, with state[0] as the fragment and
 * state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnResumeClosure extends AroundClosure {

  public OnResumeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onResume_aroundBody4((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
