/*
 * AspectJ around closure that runs BaseActivity's setNavBarHeight body, with state[0] as the
 * activity and state[1] as the JoinPoint, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetNavBarHeightClosure extends AroundClosure {

  public SetNavBarHeightClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.setNavBarHeight_aroundBody0((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
