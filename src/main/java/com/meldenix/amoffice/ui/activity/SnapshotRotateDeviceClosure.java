/*
 * Resumes rotateDevice on a SnapshotActivity for AspectJ around advice, returning the body's
 * result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotRotateDeviceClosure extends AroundClosure {
    public SnapshotRotateDeviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds the activity, three boxed floats and the join point. Each float is unboxed
        // with Conversions.floatValue, taken in slot order 1 to 3.
        return SnapshotActivity.rotateDevice_aroundBody12((SnapshotActivity) state[0], Conversions.floatValue(state[1]), Conversions.floatValue(state[2]), Conversions.floatValue(state[3]), (org.aspectj.lang.JoinPoint) state[4]);
    }
}
