/*
 * Closure built by MessageBean.getType; run unpacks the bean at state[0] and the JoinPoint at
 * state[1], then returns the raw type field via getType_aroundBody2.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageTypeClosure extends AroundClosure{
	public MessageTypeClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MessageBean ajc$this = (MessageBean) state[0];
		JoinPoint ajc$tjp_1 = (JoinPoint) state[1];
		return MessageBean.getType_aroundBody2(ajc$this, ajc$tjp_1);
	}
}
