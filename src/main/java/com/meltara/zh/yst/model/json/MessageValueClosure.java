/*
 * Closure built by MessageBean.getValue; run reads the bean and JoinPoint from state slots 0 and 1
 * and returns the raw value list via getValue_aroundBody4.
 */
package com.meltara.zh.yst.model.json;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageValueClosure extends AroundClosure{
	public MessageValueClosure(Object[] args){
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MessageBean ajc$this = (MessageBean) state[0];
		JoinPoint ajc$tjp_2 = (JoinPoint) state[1];
		return MessageBean.getValue_aroundBody4(ajc$this, ajc$tjp_2);
	}
}
