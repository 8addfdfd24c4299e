package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SnapshotListFragment.uploadBatch_aroundBody0 with the stored fragment and join point, then
 * returns null.
 */
public class UploadBatchClosure extends AroundClosure {
    public UploadBatchClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SnapshotListFragment.uploadBatch_aroundBody0((SnapshotListFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}
