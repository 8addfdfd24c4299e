/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkEntity.getType_aroundBody0 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkEntityTypeClosure extends AroundClosure {
  public HyperLinkEntityTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a HyperLinkEntity, then a JoinPoint.
    Object ret = HyperLinkEntity.getType_aroundBody0((HyperLinkEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
