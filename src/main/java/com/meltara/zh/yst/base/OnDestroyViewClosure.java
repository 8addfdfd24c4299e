/*
 * AspectJ around closure that runs BaseFragment's onDestroyView body, with the fragment from
 * state[0] and the JoinPoint from state[1], and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyViewClosure extends AroundClosure {

  public OnDestroyViewClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onDestroyView_aroundBody12((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
