/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * LikeEntity.getLikeList_aroundBody4 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class LikeEntityLikeListClosure extends AroundClosure {
  public LikeEntityLikeListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a LikeEntity and state[1] a JoinPoint, or the casts throw.
    Object ret = LikeEntity.getLikeList_aroundBody4((LikeEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
