/*
 * AspectJ around closure whose run proceeds into
 * CustomNotifyBean.NotifyContent.getType_aroundBody8 using the captured state.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyContentTypeClosure extends AroundClosure {
public NotifyContentTypeClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// The stored array must hold the NotifyContent first and the JoinPoint second, or the casts fail.
Object[] state = this.state;
return CustomNotifyBean.NotifyContent.getType_aroundBody8((CustomNotifyBean.NotifyContent) state[0],
(JoinPoint) state[1]);
}
}
