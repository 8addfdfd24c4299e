/*
 * AspectJ around closure whose run proceeds into
 * CustomCrmCardBean.DetailsBean.getContent_aroundBody2 using the captured state.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailsContentClosure extends AroundClosure {
public DetailsContentClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Index 0 must be the DetailsBean and index 1 the JoinPoint, or the casts throw
// ClassCastException.
Object[] state = this.state;
return CustomCrmCardBean.DetailsBean.getContent_aroundBody2((CustomCrmCardBean.DetailsBean) state[0],
(JoinPoint) state[1]);
}
}
