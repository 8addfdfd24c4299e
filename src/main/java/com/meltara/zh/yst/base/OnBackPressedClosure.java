/*
 * AspectJ around closure that runs BaseActivity's onBackPressed body, with state[0] as the
 * activity and state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnBackPressedClosure extends AroundClosure {

  public OnBackPressedClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onBackPressed_aroundBody64((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
