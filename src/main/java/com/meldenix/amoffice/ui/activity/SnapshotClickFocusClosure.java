/*
 * Resumes clickFocus on a SnapshotActivity for around advice, reading the activity and join point
 * from state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotClickFocusClosure extends AroundClosure {
    public SnapshotClickFocusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // clickFocus_aroundBody8 returns a primitive boolean, which Conversions.booleanObject
        // boxes so run can return it as Object.
        return Conversions.booleanObject(SnapshotActivity.clickFocus_aroundBody8((SnapshotActivity) state[0], (JoinPoint) state[1]));
    }
}
