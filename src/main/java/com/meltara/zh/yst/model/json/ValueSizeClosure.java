/*
 * Closure built by ValueBean.getSize; run reads the bean from state[0] and the JoinPoint from
 * state[1] and returns the raw size via getSize_aroundBody4.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueSizeClosure extends AroundClosure{
	public ValueSizeClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_2 = (JoinPoint) state[1];
		return ValueBean.getSize_aroundBody4(ajc$this, ajc$tjp_2);
	}
}
