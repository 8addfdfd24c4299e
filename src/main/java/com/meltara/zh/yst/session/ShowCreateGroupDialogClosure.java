/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showCreateGroupDialog body
 * and always returns null.
 */
package com.meltara.zh.yst.session;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShowCreateGroupDialogClosure extends AroundClosure {
    public ShowCreateGroupDialogClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 1 and 2 hold a boxed int and a boolean that Conversions unboxes, slot 3 holds the
        // cancel listener and slot 4 the join point.
        SessionListFragment.showCreateGroupDialog_aroundBody4((SessionListFragment) state[0], Conversions.intValue(state[1]), Conversions.booleanValue(state[2]), (DialogInterface.OnCancelListener) state[3], (JoinPoint) state[4]);
        return null;
    }
}
