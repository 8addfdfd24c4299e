/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * ImageValue.getSubvalue_aroundBody6 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ImageValueSubvalueClosure extends AroundClosure {
  public ImageValueSubvalueClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds an ImageValue, then a JoinPoint.
    Object ret = ImageValue.getSubvalue_aroundBody6((ImageValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
