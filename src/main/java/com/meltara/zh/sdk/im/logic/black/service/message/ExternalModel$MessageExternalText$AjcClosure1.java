/*
 * Closure behind MessageExternalText.getTitle: run ignores its argument array, unpacks the text
 * object and join point from state in that order, and returns its title field.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalModel$MessageExternalText$AjcClosure1 extends AroundClosure {
	public ExternalModel$MessageExternalText$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Object text = state[0];
		Object point = state[1];
		return ExternalModel.MessageExternalText.getTitle_aroundBody0(
				(ExternalModel.MessageExternalText) text, (JoinPoint) point);
	}
}
