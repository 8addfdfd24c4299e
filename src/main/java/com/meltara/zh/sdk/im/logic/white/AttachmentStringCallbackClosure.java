/*
 * Around-closure that, when run, passes its captured manager, string, callback and join point to
 * AttachmentManagerImpl.mergeQueryAttachment.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachmentStringCallbackClosure extends AroundClosure {
    public AttachmentStringCallbackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Only the constructor's array is read; the array given to run is ignored, and run always
        // returns null.
        Object[] state2 = this.state;
        AttachmentManagerImpl.mergeQueryAttachment((AttachmentManagerImpl) state2[0], (String) state2[1], (ResultCallback) state2[2], (JoinPoint) state2[3]);
        return null;
    }
}
