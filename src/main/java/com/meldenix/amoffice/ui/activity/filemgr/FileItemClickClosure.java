/*
 * Around closure that unboxes the saved position and runs FileSelectZipActivity.fileItemClickBody
 * with the activity and join point, returning that body's extra-info map as its result.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FileItemClickClosure extends AroundClosure {

    public FileItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FileSelectZipActivity.fileItemClickBody((FileSelectZipActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
