/*
 * AspectJ around closure that runs BaseActivity's showSessionFragment body, with the activity from
 * state[0] and the JoinPoint from state[1], and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowSessionFragmentClosure extends AroundClosure {

  public ShowSessionFragmentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.showSessionFragment_aroundBody86((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
