/*
 * Resumes clickSwitchCamera on a SnapshotActivity when around advice proceeds, passing the stored
 * activity and join point and returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotClickSwitchCameraClosure extends AroundClosure {
    public SnapshotClickSwitchCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotActivity.clickSwitchCamera_aroundBody4((SnapshotActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
