/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkValue.getSubvalue_aroundBody4 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkValueSubvalueClosure extends AroundClosure {
  public HyperLinkValueSubvalueClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a HyperLinkValue, then a JoinPoint.
    Object ret = HyperLinkValue.getSubvalue_aroundBody4((HyperLinkValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
