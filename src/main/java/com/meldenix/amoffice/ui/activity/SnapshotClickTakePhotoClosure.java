/*
 * Resumes clickTakePhoto on a SnapshotActivity for around advice. run ignores its args and uses
 * the activity and join point held in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotClickTakePhotoClosure extends AroundClosure {
    public SnapshotClickTakePhotoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotActivity.clickTakePhoto_aroundBody2((SnapshotActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
