/*
 * Around closure that runs FileSelectLookActivity.deleteItemBody with its saved activity, unboxed
 * position and join point, and returns that body's result when proceeded.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteItemClosure extends AroundClosure {

    public DeleteItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FileSelectLookActivity.deleteItemBody((FileSelectLookActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
