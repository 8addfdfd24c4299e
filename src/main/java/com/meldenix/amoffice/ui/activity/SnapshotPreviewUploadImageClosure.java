/*
 * Resumes uploadImage on a SnapshotPreviewActivity when around advice proceeds, passing the stored
 * activity and join point and returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewUploadImageClosure extends AroundClosure {
    public SnapshotPreviewUploadImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotPreviewActivity.uploadImage_aroundBody6((SnapshotPreviewActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
