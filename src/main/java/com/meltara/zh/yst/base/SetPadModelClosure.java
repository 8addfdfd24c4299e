/*
 * AspectJ around closure that runs BaseActivity's setPadModel body, with the activity from
 * state[0] and the JoinPoint from state[1], and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetPadModelClosure extends AroundClosure {

  public SetPadModelClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.setPadModel_aroundBody90((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
