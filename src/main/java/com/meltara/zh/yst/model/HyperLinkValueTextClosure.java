/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkValue.getText_aroundBody0 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkValueTextClosure extends AroundClosure {
  public HyperLinkValueTextClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a HyperLinkValue, then a JoinPoint.
    Object ret = HyperLinkValue.getText_aroundBody0((HyperLinkValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
