/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * ImageEntity.getImageList_aroundBody2 on the captured entity.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ImageEntityImageListClosure extends AroundClosure {
  public ImageEntityImageListClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be an ImageEntity and state[1] a JoinPoint, or the casts throw.
    Object ret = ImageEntity.getImageList_aroundBody2((ImageEntity)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
