/*
 * AspectJ around closure for BaseActivity's onConfigurationChanged body. state holds the activity,
 * the new Configuration and the JoinPoint at indexes 0 to 2, and run returns null since the body
 * is void.
 */
package com.meltara.zh.yst.base;

import android.content.res.Configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnConfigurationChangedClosure extends AroundClosure {

  public OnConfigurationChangedClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onConfigurationChanged_aroundBody92((BaseActivity) state[0], (Configuration) state[1], (JoinPoint) state[2]);
    return null;
  }

}
