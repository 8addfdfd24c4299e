/*
 * AspectJ around closure for the activity's getScreenRealHeight body. state[0] is the activity and
 * state[1] the JoinPoint, and the int result is boxed with Conversions.intObject before it is
 * returned.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetScreenRealHeightClosure extends AroundClosure {

  public GetScreenRealHeightClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return Conversions.intObject(BaseActivity.getScreenRealHeight_aroundBody6((BaseActivity) state[0], (JoinPoint) state[1]));
  }

}
