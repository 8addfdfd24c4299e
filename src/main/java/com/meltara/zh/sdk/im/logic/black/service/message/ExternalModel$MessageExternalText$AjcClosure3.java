/*
 * Closure behind MessageExternalText.getContent: run ignores its argument array, unpacks the text
 * object and join point from state in that order, and returns its content field.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalModel$MessageExternalText$AjcClosure3 extends AroundClosure {
	public ExternalModel$MessageExternalText$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Object text = state[0];
		Object point = state[1];
		return ExternalModel.MessageExternalText.getContent_aroundBody2(
				(ExternalModel.MessageExternalText) text, (JoinPoint) point);
	}
}
