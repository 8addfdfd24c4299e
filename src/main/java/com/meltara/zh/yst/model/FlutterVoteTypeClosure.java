/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getVoteType_aroundBody8 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class FlutterVoteTypeClosure extends AroundClosure {
  public FlutterVoteTypeClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the FlutterVoteBean and state[1] its JoinPoint.
    int ret = FlutterVoteBean.getVoteType_aroundBody8((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    // The int is boxed to an Integer because run returns Object.
    return Conversions.intObject(ret);
  }
}
