package com.meldenix.amoffice.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LocalImgClickToPreviewClosure extends AroundClosure {

	public LocalImgClickToPreviewClosure(Object[] args) {
        super(args);
    }

	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State mirrors the grid's onItemClick: fragment, AdapterView, View, boxed int position,
        // boxed long id, then the JoinPoint.
        LocalImgFragment.onItemClick_aroundBody8((LocalImgFragment) state[0], (AdapterView<?>) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
