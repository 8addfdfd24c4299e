/*
 * Resumes setPhotoQuality on a SnapshotSettingActivity for AspectJ around advice.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotSettingSetPhotoQualityClosure extends AroundClosure {
    public SnapshotSettingSetPhotoQualityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] carries the boxed int argument, which Conversions.intValue unboxes before the
        // call; the join point in state[2] is passed last.
        return SnapshotSettingActivity.setPhotoQuality_aroundBody0((SnapshotSettingActivity) state[0], Conversions.intValue(state[1]), (org.aspectj.lang.JoinPoint) state[2]);
    }
}
