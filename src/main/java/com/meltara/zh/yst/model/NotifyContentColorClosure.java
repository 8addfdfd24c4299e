/*
 * AspectJ around closure whose run proceeds into
 * CustomNotifyBean.NotifyContent.getColor_aroundBody2 using the captured state.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyContentColorClosure extends AroundClosure {
public NotifyContentColorClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// state[0] must be the NotifyContent and state[1] the JoinPoint; run's own args are ignored.
Object[] state = this.state;
return CustomNotifyBean.NotifyContent.getColor_aroundBody2((CustomNotifyBean.NotifyContent) state[0],
(JoinPoint) state[1]);
}
}
