/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * IntentEntity.getTag_aroundBody6 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class IntentEntityTagClosure extends AroundClosure {
  public IntentEntityTagClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be an IntentEntity and state[1] a JoinPoint.
    Object ret = IntentEntity.getTag_aroundBody6((IntentEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
