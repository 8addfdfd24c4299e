/*
 * Lets AspectJ around advice proceed into BDVoiceOpenBizAcitivty.clickAdd_aroundBody0 using the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BDVoiceOpenBizClickAddClosure extends AroundClosure {
    public BDVoiceOpenBizClickAddClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BDVoiceOpenBizAcitivty.clickAdd_aroundBody0((BDVoiceOpenBizAcitivty)state[0], (JoinPoint)state[1]);
        // run reports null because nothing from the call is passed back.
        return null;
    }
}
