/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getTails_aroundBody12 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyTailsClosure extends AroundClosure {
public NotifyTailsClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] is the bean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomNotifyBean.getTails_aroundBody12((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
