/*
 * AspectJ around-advice closure: run rebuilds item long-click arguments (AdapterView, View, int
 * position, long id) from the captured state, calls
 * NotificationActivity.onItemLongClick_aroundBody2 and boxes its boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NotificationItemLongClickClosure extends AroundClosure {
    public NotificationItemLongClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, AdapterView, View, boxed int, boxed long, join point;
        // Conversions unboxes indices 3 and 4 back to primitives.
        return Conversions.booleanObject(NotificationActivity.onItemLongClick_aroundBody2((NotificationActivity) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]));
    }
}
