/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * LikeEntity.getClick_aroundBody2 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class LikeEntityClickClosure extends AroundClosure {
  public LikeEntityClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a LikeEntity, then a JoinPoint.
    Object ret = LikeEntity.getClick_aroundBody2((LikeEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
