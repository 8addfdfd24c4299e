/*
 * AspectJ around closure for BaseActivity's removeFragment body that takes a String. state holds
 * the activity, that String and the JoinPoint, in that order.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveFragmentClosure2 extends AroundClosure {

  public RemoveFragmentClosure2(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.removeFragment_aroundBody54((BaseActivity) state[0], (String) state[1], (JoinPoint) state[2]);
    return null;
  }

}
