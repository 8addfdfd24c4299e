/*
 * AspectJ around closure for BaseFragment's onHiddenChanged body. The hidden flag sits boxed in
 * state[1], so Conversions.booleanValue unboxes it before the call.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnHiddenChangedClosure extends AroundClosure {

  public OnHiddenChangedClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onHiddenChanged_aroundBody20((BaseFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
    return null;
  }

}
