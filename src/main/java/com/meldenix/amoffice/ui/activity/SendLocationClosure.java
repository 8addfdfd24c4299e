/*
 * Lets around advice proceed into BaiduMapActivity's sendLocation body, handing it the captured
 * activity and join point and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendLocationClosure extends AroundClosure {
    public SendLocationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        BaiduMapActivity.sendLocation_aroundBody0((BaiduMapActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
