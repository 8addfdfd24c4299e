/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getVoteName_aroundBody4 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class FlutterVoteNameClosure extends AroundClosure {
  public FlutterVoteNameClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a FlutterVoteBean and state[1] a JoinPoint, or the casts throw.
    Object ret = FlutterVoteBean.getVoteName_aroundBody4((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
