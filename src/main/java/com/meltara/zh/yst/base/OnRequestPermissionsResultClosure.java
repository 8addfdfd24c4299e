/*
 * AspectJ around closure for BaseActivity's onRequestPermissionsResult body. state holds the
 * activity, a boxed int, the permission String array, the int result array and the JoinPoint, and
 * Conversions.intValue unboxes the int.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnRequestPermissionsResultClosure extends AroundClosure {

  public OnRequestPermissionsResultClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onRequestPermissionsResult_aroundBody12((BaseActivity) state[0], Conversions.intValue(state[1]), (String[]) state[2], (int[]) state[3], (JoinPoint) state[4]);
    return null;
  }

}
