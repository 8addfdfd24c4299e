/*
 * Closure built by ValueBean.getBold; run reads the bean from state[0] and the JoinPoint from
 * state[1] and returns getBold_aroundBody6's raw bold string.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueBoldClosure extends AroundClosure{
	public ValueBoldClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_3 = (JoinPoint) state[1];
		return ValueBean.getBold_aroundBody6(ajc$this, ajc$tjp_3);
	}
}
