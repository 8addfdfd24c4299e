/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getSummary_aroundBody2 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifySummaryClosure extends AroundClosure {
public NotifySummaryClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Uses the captured state, not run's args: CustomNotifyBean first, JoinPoint second.
Object[] state = this.state;
return CustomNotifyBean.getSummary_aroundBody2((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
