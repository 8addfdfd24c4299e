/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * ImageValue.getTag_aroundBody8 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class ImageValueTagClosure extends AroundClosure {
  public ImageValueTagClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be an ImageValue and state[1] a JoinPoint.
    Object ret = ImageValue.getTag_aroundBody8((ImageValue)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
