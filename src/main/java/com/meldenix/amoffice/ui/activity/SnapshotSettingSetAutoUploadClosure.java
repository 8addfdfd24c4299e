/*
 * Resumes setAutoUpload on a SnapshotSettingActivity for AspectJ around advice.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotSettingSetAutoUploadClosure extends AroundClosure {
    public SnapshotSettingSetAutoUploadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int argument is stored boxed in state[1] and unboxed by Conversions.intValue; the
        // body's result passes through unchanged.
        return SnapshotSettingActivity.setAutoUpload_aroundBody2((SnapshotSettingActivity) state[0], Conversions.intValue(state[1]), (org.aspectj.lang.JoinPoint) state[2]);
    }
}
