/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * DetailEntity.getType_aroundBody0 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class DetailEntityTypeClosure extends AroundClosure {
  public DetailEntityTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a DetailEntity and state[1] a JoinPoint, or the casts throw.
    Object ret = DetailEntity.getType_aroundBody0((DetailEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
