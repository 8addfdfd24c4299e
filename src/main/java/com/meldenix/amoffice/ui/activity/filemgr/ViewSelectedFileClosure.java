/*
 * Around closure used by FileSelectZipActivity.viewSelectedFile: run calls viewSelectedFileBody
 * with the saved activity and join point and returns null for the void method.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewSelectedFileClosure extends AroundClosure {

    public ViewSelectedFileClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileSelectZipActivity.viewSelectedFileBody((FileSelectZipActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
