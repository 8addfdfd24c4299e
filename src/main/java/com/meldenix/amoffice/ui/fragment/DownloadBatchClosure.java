/*
 * AspectJ around closure for SnapshotListFragment.downloadBatch: run ignores its parameter, casts
 * stored slots 0 and 1 to fragment and join point, and always returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadBatchClosure extends AroundClosure {
    public DownloadBatchClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SnapshotListFragment.downloadBatch_aroundBody2((SnapshotListFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}
