/*
 * AspectJ around closure for BaseFragment's hideFragment body. state has three slots in call
 * order: the fragment, the support Fragment to hide, and the JoinPoint, which comes last.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentHideFragmentClosure extends AroundClosure {

  public FragmentHideFragmentClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.hideFragment_aroundBody8((BaseFragment) state[0], (Fragment) state[1], (JoinPoint) state[2]);
    return null;
  }

}
