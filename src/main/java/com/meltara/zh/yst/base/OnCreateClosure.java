/*
 * AspectJ around closure for BaseActivity's onCreate body. state holds the activity, the saved
 * Bundle and the JoinPoint at indexes 0 to 2, and run returns null.
 */
package com.meltara.zh.yst.base;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {

  public OnCreateClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onCreate_aroundBody10((BaseActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }

}
