/*
 * Resumes openSettings on a SnapshotPreviewAllActivity for around advice. It calls
 * openSettings_aroundBody2 with the activity and join point captured at construction, then returns
 * null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewAllOpenSettingsClosure extends AroundClosure {
    public SnapshotPreviewAllOpenSettingsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SnapshotPreviewAllActivity.openSettings_aroundBody2((SnapshotPreviewAllActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
