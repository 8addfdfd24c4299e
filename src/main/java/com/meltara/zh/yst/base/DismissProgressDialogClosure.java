/*
 * AspectJ around closure for the activity's dismissProgressDialog body. run reads state[0] as the
 * BaseActivity and state[1] as the JoinPoint, and returns null because the body produces nothing.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissProgressDialogClosure extends AroundClosure {

  public DismissProgressDialogClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.dismissProgressDialog_aroundBody70((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }

}
