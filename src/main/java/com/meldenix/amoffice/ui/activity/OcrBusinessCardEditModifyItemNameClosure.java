/*
 * AspectJ around-advice closure: run casts the captured activity, String, LinearLayout and join
 * point back to their types and returns what
 * OcrBusinessCardEditActivity.modifyItemName_aroundBody2 returns.
 */
package com.meldenix.amoffice.ui.activity;

import android.widget.LinearLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OcrBusinessCardEditModifyItemNameClosure extends AroundClosure {
    public OcrBusinessCardEditModifyItemNameClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must be activity, String, LinearLayout, join point.
        return OcrBusinessCardEditActivity.modifyItemName_aroundBody2((OcrBusinessCardEditActivity) state[0], (String) state[1], (LinearLayout) state[2], (JoinPoint) state[3]);
    }
}
