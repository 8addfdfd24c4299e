/*
 * Closure built by ValueBean.getColor; run unpacks the bean at state[0] and the JoinPoint at
 * state[1], then returns the raw color via getColor_aroundBody2.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueColorClosure extends AroundClosure{
	public ValueColorClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_1 = (JoinPoint) state[1];
		return ValueBean.getColor_aroundBody2(ajc$this, ajc$tjp_1);
	}
}
