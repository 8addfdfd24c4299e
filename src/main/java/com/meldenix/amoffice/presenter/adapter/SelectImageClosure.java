/*
 * Gives the event-log aspect a way to proceed into selectSingleImageBody, unboxing the checked
 * flag in state[1] between the holder and the join point.
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectImageClosure extends AroundClosure {
	public SelectImageClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ImageAdapter.ViewHolder.selectSingleImageBody((ImageAdapter.ViewHolder) state[0],
				Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
	}
}
