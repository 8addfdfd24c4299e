/*
 * AspectJ around closure for BaseFragment's onCreateView body. state carries the fragment,
 * inflater, container, Bundle and JoinPoint at indexes 0 to 4, and the body's result is passed
 * back unchanged as run's return value.
 */
package com.meltara.zh.yst.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentOnCreateViewClosure extends AroundClosure {

  public FragmentOnCreateViewClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return BaseFragment.onCreateView_aroundBody0((BaseFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
  }

}
