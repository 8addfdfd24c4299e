/*
 * AspectJ around-advice closure: run rebuilds seven arguments from the captured state (activity,
 * int, List, boolean, two Strings, join point) and returns the result of
 * OcrBusinessCardEditActivity.deleteItem_aroundBody0.
 */
package com.meldenix.amoffice.ui.activity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OcrBusinessCardEditDeleteItemClosure extends AroundClosure {
    public OcrBusinessCardEditDeleteItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices 1 and 3 are boxed primitives that Conversions unboxes; the other indices are
        // plain casts.
        return OcrBusinessCardEditActivity.deleteItem_aroundBody0((OcrBusinessCardEditActivity) state[0], Conversions.intValue(state[1]), (List) state[2], Conversions.booleanValue(state[3]), (String) state[4], (String) state[5], (JoinPoint) state[6]);
    }
}
