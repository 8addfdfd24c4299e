/*
 * Lets AspectJ around advice proceed into UploadFileDialogActivity.exitWithNotFinish_aroundBody0
 * with the activity and JoinPoint saved in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UploadFileDialogExitClosure extends AroundClosure {
    public UploadFileDialogExitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UploadFileDialogActivity.exitWithNotFinish_aroundBody0((UploadFileDialogActivity) state[0], (JoinPoint)state[1]);
        // Any result is discarded, and null goes back to the advice.
        return null;
    }
}
