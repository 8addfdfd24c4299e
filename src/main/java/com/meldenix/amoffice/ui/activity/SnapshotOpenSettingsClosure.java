/*
 * Resumes openSettings on a SnapshotActivity for around advice, taking the activity from state[0]
 * and the join point from state[1]. It returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotOpenSettingsClosure extends AroundClosure {
    public SnapshotOpenSettingsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SnapshotActivity.openSettings_aroundBody0((SnapshotActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
