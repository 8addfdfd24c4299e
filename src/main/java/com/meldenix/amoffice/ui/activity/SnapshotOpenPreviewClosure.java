/*
 * Resumes openPreview on a SnapshotActivity when around advice proceeds, calling
 * openPreview_aroundBody10 with the activity and join point from state and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotOpenPreviewClosure extends AroundClosure {
    public SnapshotOpenPreviewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SnapshotActivity.openPreview_aroundBody10((SnapshotActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
