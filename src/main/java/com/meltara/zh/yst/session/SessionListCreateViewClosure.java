/*
 * Lets around advice on SessionListFragment.createView proceed. Slots 0 to 5 hold the fragment,
 * inflater, parent ViewGroup, a View, the Bundle and the join point.
 */
package com.meltara.zh.yst.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListCreateViewClosure extends AroundClosure {
    public SessionListCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.createView_aroundBody12((SessionListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (View) state[3], (Bundle) state[4], (JoinPoint) state[5]);
        // Each cast must match its slot, so an array built in a different order fails with
        // ClassCastException here, before the body runs.
        return null;
    }
}
