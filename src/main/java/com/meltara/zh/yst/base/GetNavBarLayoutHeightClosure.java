/*
 * AspectJ around closure for the activity's getNavBarLayoutHeight body. The int it yields is boxed
 * with Conversions.intObject because run must return an Object.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetNavBarLayoutHeightClosure extends AroundClosure {

  public GetNavBarLayoutHeightClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return Conversions.intObject(BaseActivity.getNavBarLayoutHeight_aroundBody72((BaseActivity) state[0], (JoinPoint) state[1]));
  }

}
