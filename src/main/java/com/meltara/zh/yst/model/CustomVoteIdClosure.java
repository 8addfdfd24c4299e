/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * CustomVoteBean.getVoteId_aroundBody8 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class CustomVoteIdClosure extends AroundClosure {
  public CustomVoteIdClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the CustomVoteBean and state[1] its JoinPoint.
    int ret = CustomVoteBean.getVoteId_aroundBody8((CustomVoteBean)state[0],(JoinPoint)state[1]);
    // The int is boxed because run must return an Object.
    return Conversions.intObject(ret);
  }
}
