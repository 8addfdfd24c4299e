/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * CustomVoteBean.getClicktext_aroundBody6 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class CustomVoteClickTextClosure extends AroundClosure {
  public CustomVoteClickTextClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be a CustomVoteBean and state[1] a JoinPoint, or the casts throw.
    Object ret = CustomVoteBean.getClicktext_aroundBody6((CustomVoteBean)state[0],(JoinPoint)state[1]);
    return ret;
  }
}
