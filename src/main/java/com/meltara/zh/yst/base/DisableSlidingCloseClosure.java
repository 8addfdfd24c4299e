/*
 * AspectJ around closure for disableSlidingClose. run takes the BaseActivity from state[0] and the
 * JoinPoint from state[1], ignores its own args parameter, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DisableSlidingCloseClosure extends AroundClosure {

  public DisableSlidingCloseClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.disableSlidingClose_aroundBody76((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
