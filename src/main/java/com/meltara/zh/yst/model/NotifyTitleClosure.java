/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getTitle_aroundBody0 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyTitleClosure extends AroundClosure {
public NotifyTitleClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The bean must sit at index 0 and the JoinPoint at index 1 of the state.
Object[] state = this.state;
return CustomNotifyBean.getTitle_aroundBody0((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
