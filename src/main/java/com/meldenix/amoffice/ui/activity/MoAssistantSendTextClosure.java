/*
 * AspectJ around-advice closure that calls MoAssistantActivity.sendText_aroundBody8 with its
 * captured activity and join point and passes the result straight back.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantSendTextClosure extends AroundClosure {
    public MoAssistantSendTextClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return MoAssistantActivity.sendText_aroundBody8((MoAssistantActivity) state[0], (JoinPoint) state[1]);
    }
}
