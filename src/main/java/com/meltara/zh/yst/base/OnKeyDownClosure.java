/*
 * AspectJ around closure for BaseActivity's onKeyDown body. The key code is unboxed from state[1],
 * the KeyEvent comes from state[2], and the boolean result is boxed back with
 * Conversions.booleanObject.
 */
package com.meltara.zh.yst.base;

import android.view.KeyEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnKeyDownClosure extends AroundClosure {

  public OnKeyDownClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return Conversions.booleanObject(BaseActivity.onKeyDown_aroundBody66((BaseActivity) state[0], Conversions.intValue(state[1]), (KeyEvent) state[2], (JoinPoint) state[3]));
  }

}
