/*
 * AspectJ around closure for the int-taking getColor_aroundBody4 of
 * CustomNotifyBean.NotifyContent, with the int crossing the Object boundary both ways.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NotifyContentColorIndexClosure extends AroundClosure {
public NotifyContentColorIndexClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
Object[] state = this.state;
return Conversions.intObject(CustomNotifyBean.NotifyContent.getColor_aroundBody4((CustomNotifyBean.NotifyContent) state[0],
Conversions.intValue(state[1]), (JoinPoint) state[2]));
}
}
