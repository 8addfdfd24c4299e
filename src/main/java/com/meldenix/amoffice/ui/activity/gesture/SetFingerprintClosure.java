/*
 * Around-closure that returns GestureManageActivity.setFingerprint_aroundBody6 for the activity in
 * state[0], the boolean unboxed from state[1] by Conversions.booleanValue, and the join point in
 * state[2]; run's args are unused.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//AOP方法体，实现方法
public class SetFingerprintClosure extends AroundClosure {

    public SetFingerprintClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return GestureManageActivity.setFingerprint_aroundBody6((GestureManageActivity) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
    }
}
