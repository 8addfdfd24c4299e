/*
 * Resumes setPhotoVoice on a SnapshotSettingActivity when AspectJ around advice proceeds.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotSettingSetPhotoVoiceClosure extends AroundClosure {
    public SnapshotSettingSetPhotoVoiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boxed int in state[1] is unboxed by Conversions.intValue, and the body's result is
        // returned as is.
        return SnapshotSettingActivity.setPhotoVoice_aroundBody4((SnapshotSettingActivity) state[0], Conversions.intValue(state[1]), (org.aspectj.lang.JoinPoint) state[2]);
    }
}
