/*
 * Closure built by ValueBean.getTag; run reads the bean from state[0] and the JoinPoint from
 * state[1] and returns the raw tag via getTag_aroundBody14.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueTagClosure extends AroundClosure{
	public ValueTagClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_7 = (JoinPoint) state[1];
		return ValueBean.getTag_aroundBody14(ajc$this, ajc$tjp_7);
	}
}
