/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * LikeValue.getSubvalue_aroundBody2 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class LikeValueSubvalueClosure extends AroundClosure {
  public LikeValueSubvalueClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a LikeValue, then a JoinPoint.
    Object ret = LikeValue.getSubvalue_aroundBody2((LikeValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
