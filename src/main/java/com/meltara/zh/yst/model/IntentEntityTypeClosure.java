/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * IntentEntity.getType_aroundBody2 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class IntentEntityTypeClosure extends AroundClosure {
  public IntentEntityTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the IntentEntity and state[1] its JoinPoint.
    int ret = IntentEntity.getType_aroundBody2((IntentEntity)state[0],(JoinPoint)state[1]);
    // The int is boxed because run must return an Object.
    return Conversions.intObject(ret);
  }
}
