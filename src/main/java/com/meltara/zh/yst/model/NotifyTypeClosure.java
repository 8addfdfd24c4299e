/*
 * AspectJ around closure that proceeds into CustomNotifyBean.getType_aroundBody4 when advice
 * continues the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyTypeClosure extends AroundClosure {
public NotifyTypeClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Reads only the stored array: CustomNotifyBean at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomNotifyBean.getType_aroundBody4((CustomNotifyBean) state[0], (JoinPoint) state[1]);
}
}
