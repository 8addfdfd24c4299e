/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkValue.getTag_aroundBody6 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkValueTagClosure extends AroundClosure {
  public HyperLinkValueTagClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a HyperLinkValue and state[1] a JoinPoint, or the casts throw.
    Object ret = HyperLinkValue.getTag_aroundBody6((HyperLinkValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
