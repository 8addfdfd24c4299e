/*
 * AspectJ around-advice closure: run unboxes the captured int and calls
 * OcrBusinessCardEditActivity.addItem_aroundBody4 with it, the activity and the join point, then
 * returns that result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OcrBusinessCardEditAddItemClosure extends AroundClosure {
    public OcrBusinessCardEditAddItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, boxed int, join point.
        return OcrBusinessCardEditActivity.addItem_aroundBody4((OcrBusinessCardEditActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
