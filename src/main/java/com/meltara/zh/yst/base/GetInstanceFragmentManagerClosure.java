/*
 * AspectJ around closure that returns the result of BaseActivity's getInstanceFragmentManager
 * body, reading state[0] as the activity and state[1] as the JoinPoint.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetInstanceFragmentManagerClosure extends AroundClosure {

  public GetInstanceFragmentManagerClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return BaseActivity.getInstanceFragmentManager_aroundBody74((BaseActivity) state[0], (JoinPoint) state[1]);
  }

}
