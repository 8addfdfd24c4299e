/*
 * AspectJ around closure for SystemImgFragment.onItemClick: run ignores its parameter and unpacks
 * the six slots in the order onItemClick packs them. It unboxes slot 3 to int and slot 4 to long
 * with Conversions, then returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemClickClosure extends AroundClosure {
    public OnItemClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SystemImgFragment.onItemClick_aroundBody2((SystemImgFragment)state1[0], (AdapterView)state1[1], (View)state1[2], Conversions.intValue(state1[3]), Conversions.longValue(state1[4]), (JoinPoint)state1[5]);
        return null;
    }
}
