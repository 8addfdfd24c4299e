/*
 * AspectJ around closure for BaseFragment's onSaveInstanceState body. state holds the fragment,
 * the Bundle to write into and the JoinPoint, in that order.
 */
package com.meltara.zh.yst.base;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnSaveInstanceStateClosure extends AroundClosure {

  public OnSaveInstanceStateClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onSaveInstanceState_aroundBody24((BaseFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }

}
