/*
 * Resumes downloadImage on a SnapshotPreviewActivity for around advice, passing the activity in
 * state[0] and the join point in state[1] and returning the result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewDownloadImageClosure extends AroundClosure {
    public SnapshotPreviewDownloadImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotPreviewActivity.downloadImage_aroundBody4((SnapshotPreviewActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
