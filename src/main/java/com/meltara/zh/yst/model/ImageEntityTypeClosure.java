/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * ImageEntity.getType_aroundBody0 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ImageEntityTypeClosure extends AroundClosure {
  public ImageEntityTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds an ImageEntity, then a JoinPoint.
    Object ret = ImageEntity.getType_aroundBody0((ImageEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
