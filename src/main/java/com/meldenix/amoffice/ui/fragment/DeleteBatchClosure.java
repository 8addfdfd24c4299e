/*
 * AspectJ around closure for SnapshotListFragment.deleteBatch: run ignores its parameter, casts
 * stored slots 0 and 1 to fragment and join point, and returns the body's result.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteBatchClosure extends AroundClosure {
    public DeleteBatchClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return SnapshotListFragment.deleteBatch_aroundBody4((SnapshotListFragment)state1[0], (JoinPoint)state1[1]);
    }
}
