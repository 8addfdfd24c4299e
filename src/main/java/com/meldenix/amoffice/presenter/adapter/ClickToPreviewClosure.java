/*
 * Gives the event-log aspect a way to proceed into clickToPreviewBody; the state array holds the
 * holder, the clicked view and the join point, in that order.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickToPreviewClosure extends AroundClosure {
	public ClickToPreviewClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ImageAdapter.ViewHolder.clickToPreviewBody((ImageAdapter.ViewHolder) state[0], (View) state[1],
				(JoinPoint) state[2]);
	}
}
