/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * HyperLinkEntity.getLinkList_aroundBody2 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class HyperLinkEntityLinkListClosure extends AroundClosure {
  public HyperLinkEntityLinkListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a HyperLinkEntity and state[1] a JoinPoint, or the casts throw.
    Object ret = HyperLinkEntity.getLinkList_aroundBody2((HyperLinkEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
