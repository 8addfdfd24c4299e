/*
 * AspectJ around closure whose run proceeds into CustomNotifyBean.NotifyContent.getUrl_aroundBody6
 * using the captured state.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyContentUrlClosure extends AroundClosure {
public NotifyContentUrlClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Reads only the constructor's array: NotifyContent at index 0, JoinPoint at index 1.
Object[] state = this.state;
return CustomNotifyBean.NotifyContent.getUrl_aroundBody6((CustomNotifyBean.NotifyContent) state[0],
(JoinPoint) state[1]);
}
}
