/*
 * AspectJ around closure for BaseActivity's showProgressDialog body. state holds the activity, a
 * boxed int, a boxed boolean, the cancel listener and the JoinPoint.
 */
package com.meltara.zh.yst.base;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShowProgressDialogClosure extends AroundClosure {

  public ShowProgressDialogClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The int and boolean are unboxed with Conversions before the call, because the state array
    // holds only objects.
    BaseActivity.showProgressDialog_aroundBody68((BaseActivity) state[0], Conversions.intValue(state[1]), Conversions.booleanValue(state[2]), (DialogInterface.OnCancelListener) state[3], (JoinPoint) state[4]);
    return null;
  }

}
