/*
 * AspectJ around closure for BaseActivity's setSlidingMode body. state holds the activity, a
 * SlidingLayout.SlidingMode value and the JoinPoint at indexes 0 to 2.
 */
package com.meltara.zh.yst.base;

import com.meltara.zh.yst.common.view.SlidingLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetSlidingModeClosure extends AroundClosure {

  public SetSlidingModeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.setSlidingMode_aroundBody78((BaseActivity) state[0], (SlidingLayout.SlidingMode) state[1], (JoinPoint) state[2]);
    return null;
  }

}
