/*
 * Gives the event-log aspect a way to proceed into clickDownloadBody, reading the holder from
 * state[0] and the join point from state[1].
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickDownloadClosure extends AroundClosure {
	public ClickDownloadClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ImageAdapter.ViewHolder.clickDownloadBody((ImageAdapter.ViewHolder) state[0], (JoinPoint) state[1]);
	}
}
