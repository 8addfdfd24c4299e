/*
 * Closure built by ValueBean.getScale; run unpacks the bean at state[0] and the JoinPoint at
 * state[1], then returns the raw scale via getScale_aroundBody10.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ValueScaleClosure extends AroundClosure{
	public ValueScaleClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ValueBean ajc$this = (ValueBean) state[0];
		JoinPoint ajc$tjp_5 = (JoinPoint) state[1];
		return ValueBean.getScale_aroundBody10(ajc$this, ajc$tjp_5);
	}
}
