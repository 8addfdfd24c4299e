/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getContents_aroundBody10 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyContentsClosure extends AroundClosure {
public NotifyContentsClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The run args are ignored; state[0] must be the CustomNotifyBean and state[1] the JoinPoint.
Object[] state = this.state;
return CustomNotifyBean.getContents_aroundBody10((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
