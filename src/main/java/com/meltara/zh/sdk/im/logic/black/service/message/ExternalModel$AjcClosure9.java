/*
 * Closure behind ExternalModel.getType: run ignores its arguments, takes the model at state[0] and
 * join point at state[1], and returns the type string.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExternalModel$AjcClosure9 extends AroundClosure {
	public ExternalModel$AjcClosure9(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Object model = state[0];
		Object point = state[1];
		return ExternalModel.getType_aroundBody8((ExternalModel) model,(JoinPoint) point);
	}
}
