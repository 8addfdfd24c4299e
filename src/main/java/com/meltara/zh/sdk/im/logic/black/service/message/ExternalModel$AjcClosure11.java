/*
 * Closure behind ExternalModel.getDateTime: run ignores its arguments, takes the model at state[0]
 * and join point at state[1], and returns the dateTime string.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalModel$AjcClosure11 extends AroundClosure {
	public ExternalModel$AjcClosure11(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Object model = state[0];
		Object point = state[1];
		return ExternalModel.getDateTime_aroundBody10((ExternalModel) model,(JoinPoint) point);
	}
}
