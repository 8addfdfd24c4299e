/*
 * Lets around advice proceed into BDVoiceOpenBizAcitivty.clickNotAdd_aroundBody2 with the activity
 * and JoinPoint stored at construction.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BDVoiceOpenBizClickNotAddClosure extends AroundClosure {
    public BDVoiceOpenBizClickNotAddClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BDVoiceOpenBizAcitivty.clickNotAdd_aroundBody2((BDVoiceOpenBizAcitivty)state[0], (JoinPoint)state[1]);
        // Any result of the call is dropped, and null is returned to the advice.
        return null;
    }
}
