/*
 * Around closure that runs BaseActivity's removeFragment body using the activity, fragment and
 * join point stored at indexes 0, 1 and 2.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveFragmentClosure extends AroundClosure {
    public RemoveFragmentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseActivity.removeFragment_aroundBody52((BaseActivity) state[0], (Fragment) state[1], (JoinPoint) state[2]);
        // Returns null because the body has no result.
        return null;
    }
}
