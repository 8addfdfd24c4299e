/*
 * Holds a BDVoiceOpenBizAcitivty and JoinPoint so that around advice can proceed into
 * clickBizAdd_aroundBody4.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BDVoiceOpenBizClickBizAddClosure extends AroundClosure {
    public BDVoiceOpenBizClickBizAddClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The array given to run is unused, and the constructor's captured array supplies both
        // arguments.
        Object[] state = this.state;
        BDVoiceOpenBizAcitivty.clickBizAdd_aroundBody4((BDVoiceOpenBizAcitivty)state[0], (JoinPoint)state[1]);
        return null;
    }
}
