/*
 * Around closure used by FileSelectZipActivity.selectAll: run passes the saved activity and join
 * point to selectAllBody and returns its extra-info map.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllFileClosure extends AroundClosure {

    public SelectAllFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FileSelectZipActivity.selectAllBody((FileSelectZipActivity) state[0], (JoinPoint) state[1]);
    }
}
