/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * DetailEntity.getDetailList_aroundBody2 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class DetailEntityDetailListClosure extends AroundClosure {
  public DetailEntityDetailListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a DetailEntity, then a JoinPoint.
    Object ret = DetailEntity.getDetailList_aroundBody2((DetailEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
