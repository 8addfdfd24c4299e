/*
 * AspectJ around-advice closure that replays MoAssistantActivity.switchToKeyBoard_aroundBody4
 * using the captured activity and join point.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantSwitchToKeyBoardClosure extends AroundClosure {
    public MoAssistantSwitchToKeyBoardClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoAssistantActivity.switchToKeyBoard_aroundBody4((MoAssistantActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so proceed always receives null from this closure.
        return null;
    }
}
