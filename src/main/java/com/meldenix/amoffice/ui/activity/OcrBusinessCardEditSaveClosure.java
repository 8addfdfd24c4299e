package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OcrBusinessCardEditSaveClosure extends AroundClosure {
    public OcrBusinessCardEditSaveClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // saveTelvaVia_aroundBody6 returns a primitive boolean, which is boxed here because run
        // must return an Object.
        return Conversions.booleanObject(OcrBusinessCardEditActivity.saveTelvaVia_aroundBody6((OcrBusinessCardEditActivity) state[0], (JoinPoint) state[1]));
    }
}
