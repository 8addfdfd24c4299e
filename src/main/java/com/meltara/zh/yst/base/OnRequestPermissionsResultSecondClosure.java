/*
 * AspectJ around closure with the same state layout as OnRequestPermissionsResultClosure:
 * activity, boxed int, String array, int array, JoinPoint. run dispatches to the separate
 * aroundBody14 body, not aroundBody12.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnRequestPermissionsResultSecondClosure extends AroundClosure {

  public OnRequestPermissionsResultSecondClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onRequestPermissionsResult_aroundBody14((BaseActivity) state[0], Conversions.intValue(state[1]), (String[]) state[2], (int[]) state[3], (JoinPoint) state[4]);
    return null;
  }

}
