/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * ImageValue.getScale_aroundBody2 on the captured value.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class ImageValueScaleClosure extends AroundClosure {
  public ImageValueScaleClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the ImageValue and state[1] its JoinPoint.
    float ret = ImageValue.getScale_aroundBody2((ImageValue)state[0],(JoinPoint)state[1]);
    // The float is boxed to a Float because run must return an Object.
    return Conversions.floatObject(ret);
  }
}
