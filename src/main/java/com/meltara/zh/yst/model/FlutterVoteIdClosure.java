/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getId_aroundBody16 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class FlutterVoteIdClosure extends AroundClosure {
  public FlutterVoteIdClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the FlutterVoteBean and state[1] its JoinPoint.
    int ret = FlutterVoteBean.getId_aroundBody16((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    // The int is boxed because run must return an Object.
    return Conversions.intObject(ret);
  }
}
