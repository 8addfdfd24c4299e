/*
 * Lets around advice proceed into BaiduMapActivity's cancelGetLocation body: run hands the
 * captured activity and join point to the static body and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelGetLocationClosure extends AroundClosure {
    public CancelGetLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        BaiduMapActivity.cancelGetLocation_aroundBody4((BaiduMapActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
