/*
 * AspectJ around-advice closure that replays OnlyPreviewActivity.clickExit_aroundBody0 using the
 * activity and join point from its state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnlyPreviewClickExitClosure extends AroundClosure {
    public OnlyPreviewClickExitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OnlyPreviewActivity.clickExit_aroundBody0((OnlyPreviewActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so proceed receives null.
        return null;
    }
}
