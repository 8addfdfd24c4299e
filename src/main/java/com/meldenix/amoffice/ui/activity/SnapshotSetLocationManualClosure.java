/*
 * Resumes setLocationManual on a SnapshotActivity for around advice. State must hold the activity,
 * the PoiInfo argument and the join point, and the body's result is returned.
 */
package com.meldenix.amoffice.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotSetLocationManualClosure extends AroundClosure {
    public SnapshotSetLocationManualClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotActivity.setLocationManual_aroundBody6((SnapshotActivity) state[0], (PoiInfo) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
