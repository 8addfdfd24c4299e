/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getOpenId_aroundBody0 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class FlutterVoteOpenIdClosure extends AroundClosure {
  public FlutterVoteOpenIdClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The casts throw unless state holds a FlutterVoteBean, then a JoinPoint.
    Object ret = FlutterVoteBean.getOpenId_aroundBody0((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
