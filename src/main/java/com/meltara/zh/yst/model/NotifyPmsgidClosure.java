/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getPmsgid_aroundBody6 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyPmsgidClosure extends AroundClosure {
public NotifyPmsgidClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Takes the bean from index 0 and the JoinPoint from index 1 of the stored state.
Object[] state = this.state;
return CustomNotifyBean.getPmsgid_aroundBody6((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
