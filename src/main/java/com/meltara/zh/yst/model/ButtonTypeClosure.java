/*
 * AspectJ around closure that proceeds into ButtonEntity.getType_aroundBody0 when advice continues
 * the call.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ButtonTypeClosure extends AroundClosure {
public ButtonTypeClosure(Object[] args) {
super(args);
}
@Override
public java.lang.Object run(java.lang.Object[] args) {
// Reads only the constructor's array, which must hold the ButtonEntity first and the JoinPoint
// second.
Object[] state = this.state;
return ButtonEntity.getType_aroundBody0((ButtonEntity) state[0], (JoinPoint) state[1]);
}
}
