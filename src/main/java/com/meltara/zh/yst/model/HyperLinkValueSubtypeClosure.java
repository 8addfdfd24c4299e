/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkValue.getSubtype_aroundBody2 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkValueSubtypeClosure extends AroundClosure {
  public HyperLinkValueSubtypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a HyperLinkValue and state[1] a JoinPoint, or the casts throw.
    Object ret = HyperLinkValue.getSubtype_aroundBody2((HyperLinkValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
