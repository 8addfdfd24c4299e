/*
 * Around-closure whose run unpacks the state captured at construction and calls
 * AttachmentManagerImpl.downloadAttachmentImpl with it.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachmentCallbackClosure extends AroundClosure {
    public AttachmentCallbackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The run argument is ignored; the slots must hold manager, attachment, callback and join
        // point in that order, or the casts throw ClassCastException.
        Object[] state2 = this.state;
        AttachmentManagerImpl.downloadAttachmentImpl((AttachmentManagerImpl) state2[0], (IAttachment) state2[1], (ResultCallback) state2[2], (JoinPoint) state2[3]);
        return null;
    }
}
