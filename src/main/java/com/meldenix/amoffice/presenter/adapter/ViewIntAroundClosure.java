/*
 * An AspectJ around closure that passes its captured state to
 * AddMyApplicationAdapter.viewAppDetailBody: [0] the adapter, [1] the View, [2] a boxed number
 * unboxed with Conversions.intValue, and [3] the JoinPoint. The args given to run are ignored.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewIntAroundClosure extends AroundClosure {
    public ViewIntAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        View view = (View)state[1];
        AddMyApplicationAdapter adapter = (AddMyApplicationAdapter)state[0];
        JoinPoint joinPoint = (JoinPoint)state[3];
        return AddMyApplicationAdapter.viewAppDetailBody(adapter, view, Conversions.intValue(state[2]), joinPoint);
    }
}
