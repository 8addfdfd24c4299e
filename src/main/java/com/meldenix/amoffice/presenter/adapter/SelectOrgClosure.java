/*
 * Holds the saved call state for selectOrg. run unpacks the adapter, the boxed position, the view
 * and the join point from the array in that fixed order, then returns the log map from
 * onSelectOrgClicked.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectOrgClosure extends AroundClosure {
    public SelectOrgClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrgAndUserAddressAdapter adapter = (OrgAndUserAddressAdapter) state[0];
        // Index 1 holds the position boxed by Conversions.intObject, so it is unboxed the same
        // way.
        int position = Conversions.intValue(state[1]);
        View v = (View) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return OrgAndUserAddressAdapter.onSelectOrgClicked(adapter, position, v, joinPoint);
    }
}
