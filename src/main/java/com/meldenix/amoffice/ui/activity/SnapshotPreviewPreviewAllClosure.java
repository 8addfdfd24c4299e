/*
 * Resumes previewAll on a SnapshotPreviewActivity when around advice proceeds, using the stored
 * activity and join point. Because the body returns nothing, run returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewPreviewAllClosure extends AroundClosure {
    public SnapshotPreviewPreviewAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SnapshotPreviewActivity.previewAll_aroundBody2((SnapshotPreviewActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
