/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getOptions_aroundBody10 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class FlutterVoteOptionsClosure extends AroundClosure {
  public FlutterVoteOptionsClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a FlutterVoteBean and state[1] a JoinPoint, or the casts throw.
    Object ret = FlutterVoteBean.getOptions_aroundBody10((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
