/*
 * Resumes editFile on a SnapshotPreviewAllActivity when around advice proceeds, passing the stored
 * activity and join point and returning editFile_aroundBody0's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewAllEditFileClosure extends AroundClosure {
    public SnapshotPreviewAllEditFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotPreviewAllActivity.editFile_aroundBody0((SnapshotPreviewAllActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
