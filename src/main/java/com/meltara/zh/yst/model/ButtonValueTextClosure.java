/*
 * AspectJ around-advice closure: when the advice proceeds, run calls
 * ButtonValue.getText_aroundBody0 for the intercepted call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ButtonValueTextClosure extends AroundClosure {
  public ButtonValueTextClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds the ButtonValue first and its JoinPoint second.
    Object ret = ButtonValue.getText_aroundBody0((ButtonValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
