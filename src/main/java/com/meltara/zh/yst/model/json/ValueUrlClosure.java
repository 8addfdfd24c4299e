/*
 * Closure built by ValueBean.getUrl; run reads the bean from state[0] and the JoinPoint from
 * state[1] and returns the raw url via getUrl_aroundBody16.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueUrlClosure extends AroundClosure{
	public ValueUrlClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_8 = (JoinPoint) state[1];
		return ValueBean.getUrl_aroundBody16(ajc$this, ajc$tjp_8);
	}
}
