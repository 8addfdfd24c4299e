/*
 * Adapts an AspectJ around-advice call for HomeRecycViewAdapter's edit-mode method. The closure
 * receives a state array in its constructor, and run forwards that state to the static
 * editMyApp_aroundBody2.
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyEditModeClosure extends AroundClosure
{
    public ApplyEditModeClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // The args parameter goes unused; the state array holds the adapter at index 0, a boxed
        // boolean at index 1 (unboxed by Conversions), and the JoinPoint at index 2.
        Object[] state = this.state;
        return HomeRecycViewAdapter.editMyApp_aroundBody2((HomeRecycViewAdapter) state[0],Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
    }
}
