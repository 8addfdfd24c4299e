/*
 * AspectJ around-advice closure: its run method rebuilds the arguments from the captured state,
 * calls ImageFileSelectActivity.openFile_aroundBody8 and boxes that method's boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageFileOpenFileClosure extends AroundClosure {
    public ImageFileOpenFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state indices must match the capture order: activity, String argument, join point.
        return Conversions.booleanObject(ImageFileSelectActivity.openFile_aroundBody8((ImageFileSelectActivity) state[0], (String) state[1], (JoinPoint) state[2]));
    }
}
