/*
 * AspectJ around closure for BaseActivity's hideFragment body. state is ordered activity, support
 * Fragment, JoinPoint; if that order changes, the casts throw ClassCastException.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HideFragmentClosure extends AroundClosure {

  public HideFragmentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.hideFragment_aroundBody56((BaseActivity) state[0], (Fragment) state[1], (JoinPoint) state[2]);
    return null;
  }

}
