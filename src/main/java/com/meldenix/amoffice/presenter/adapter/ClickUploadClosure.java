/*
 * Gives the event-log aspect a way to proceed into clickUploadBody, reading the holder from
 * state[0] and the join point from state[1].
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickUploadClosure extends AroundClosure {
	public ClickUploadClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ImageAdapter.ViewHolder.clickUploadBody((ImageAdapter.ViewHolder) state[0], (JoinPoint) state[1]);
	}
}
