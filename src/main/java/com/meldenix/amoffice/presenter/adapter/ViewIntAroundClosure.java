package com.meldenix.amoffice.presenter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * The state array holds [0] adapter, [1] View, [2] a boxed int, unboxed through
 * Conversions.intValue, and [3] JoinPoint. The array passed to run is ignored.
 */
public class ViewIntAroundClosure extends AroundClosure {
    public ViewIntAroundClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        View localView = (View)arrayOfObject[1];
        AddMyApplicationAdapter localAddMyApplicationAdapter = (AddMyApplicationAdapter)arrayOfObject[0];
        JoinPoint localJoinPoint = (JoinPoint)arrayOfObject[3];
        return AddMyApplicationAdapter.viewAppDetailBody(localAddMyApplicationAdapter, localView, Conversions.intValue(arrayOfObject[2]), localJoinPoint);
    }
}
