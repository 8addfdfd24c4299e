/*
 * Resumes setWaterMarkSize on a SnapshotSettingActivity for AspectJ around advice.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotSettingSetWaterMarkSizeClosure extends AroundClosure {
    public SnapshotSettingSetWaterMarkSizeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int argument waits boxed in state[1] until Conversions.intValue unboxes it; for
        // example, a stored Integer 3 reaches the body as int 3.
        return SnapshotSettingActivity.setWaterMarkSize_aroundBody6((SnapshotSettingActivity) state[0], Conversions.intValue(state[1]), (org.aspectj.lang.JoinPoint) state[2]);
    }
}
