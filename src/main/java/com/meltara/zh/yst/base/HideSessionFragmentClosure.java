/*
 * AspectJ around closure that runs BaseActivity's hideSessionFragment body, with the activity from
 * state[0] and the JoinPoint from state[1], and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideSessionFragmentClosure extends AroundClosure {

  public HideSessionFragmentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.hideSessionFragment_aroundBody88((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
