/*
 * AspectJ around closure for BaseFragment's setHasNavBar body. The flag is stored boxed in
 * state[1] and unboxed with Conversions.booleanValue, and run returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetHasNavBarClosure extends AroundClosure {

  public SetHasNavBarClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.setHasNavBar_aroundBody2((BaseFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
    return null;
  }

}
