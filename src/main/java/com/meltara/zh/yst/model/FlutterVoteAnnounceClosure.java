/*
 * AspectJ around-advice closure: proceeding through it makes run call
 * FlutterVoteBean.getVoteAnnounce_aroundBody14 on the captured bean.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("all")
public class FlutterVoteAnnounceClosure extends AroundClosure {
  public FlutterVoteAnnounceClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state must hold the FlutterVoteBean at index 0 and its JoinPoint at index 1.
    int ret = FlutterVoteBean.getVoteAnnounce_aroundBody14((FlutterVoteBean)state[0],(JoinPoint)state[1]);
    // The int is boxed to an Integer because run returns Object.
    return Conversions.intObject(ret);
  }
}
