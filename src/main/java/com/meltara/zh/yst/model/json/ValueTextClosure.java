/*
 * Closure built by ValueBean.getText; run reads the bean from state[0] and the JoinPoint from
 * state[1] and returns the raw text via getText_aroundBody0.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueTextClosure extends AroundClosure{
	public ValueTextClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_0 = (JoinPoint) state[1];
		return ValueBean.getText_aroundBody0(ajc$this, ajc$tjp_0);
	}
}
