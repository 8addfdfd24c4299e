/*
 * Adapts an AspectJ around-advice call for HomeRecycViewAdapter's recommended-item opening. The
 * closure's state array is forwarded to the static openRecommendItem_aroundBody4.
 */
package com.meldenix.amoffice.presenter.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecommendItemMapClosure extends AroundClosure
{
    public RecommendItemMapClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // The args parameter goes unused; state holds the adapter at index 0, a boxed int at index
        // 1 (unboxed by Conversions), and the JoinPoint at index 2.
        Object[] state = this.state;
        return HomeRecycViewAdapter.openRecommendItem_aroundBody4((HomeRecycViewAdapter) state[0],Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
