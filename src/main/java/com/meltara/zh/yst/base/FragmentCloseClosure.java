/*
 * AspectJ around closure for BaseFragment's close body. The state array must hold the fragment at
 * index 0 and the JoinPoint at index 1, or the casts fail.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentCloseClosure extends AroundClosure {

  public FragmentCloseClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.close_aroundBody10((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
