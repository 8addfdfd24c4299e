/*
 * AspectJ around closure that runs BaseFragment's onDestroy body from state, with the fragment at
 * index 0 and the JoinPoint at index 1, and returns null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentOnDestroyClosure extends AroundClosure {

  public FragmentOnDestroyClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onDestroy_aroundBody18((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
