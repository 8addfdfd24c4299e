/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * LikeValue.getSubtype_aroundBody0 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class LikeValueSubtypeClosure extends AroundClosure {
  public LikeValueSubtypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a LikeValue and state[1] a JoinPoint.
    Object ret = LikeValue.getSubtype_aroundBody0((LikeValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
