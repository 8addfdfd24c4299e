/*
 * AspectJ around closure whose run proceeds into
 * CustomNotifyBean.NotifyContent.getText_aroundBody0 using the captured state.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotifyContentTextClosure extends AroundClosure {
public NotifyContentTextClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Expects the NotifyContent at index 0 and the JoinPoint at index 1; run's args are ignored.
Object[] state = this.state;
return CustomNotifyBean.NotifyContent.getText_aroundBody0((CustomNotifyBean.NotifyContent) state[0],
(JoinPoint) state[1]);
}
}
