/*
 * AspectJ around closure for BaseFragment's onAttach body. state holds the fragment, then the
 * Context being attached, then the JoinPoint; run returns null.
 */
package com.meltara.zh.yst.base;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnAttachClosure extends AroundClosure {

  public OnAttachClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.onAttach_aroundBody22((BaseFragment) state[0], (Context) state[1], (JoinPoint) state[2]);
    return null;
  }

}
