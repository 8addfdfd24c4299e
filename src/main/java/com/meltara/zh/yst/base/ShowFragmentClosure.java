/*
 * AspectJ around closure for BaseActivity's showFragment body. state is ordered activity, support
 * Fragment to show, JoinPoint, and run returns null since the body is void.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowFragmentClosure extends AroundClosure {

  public ShowFragmentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.showFragment_aroundBody58((BaseActivity) state[0], (Fragment) state[1], (JoinPoint) state[2]);
    return null;
  }

}
