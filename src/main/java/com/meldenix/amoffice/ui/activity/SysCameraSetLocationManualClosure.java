/*
 * Resumes setLocationManual on a SysCamera for around advice. State must hold the instance, the
 * PoiInfo argument and the join point, in that order, and the result passes through.
 */
package com.meldenix.amoffice.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;

import org.aspectj.runtime.internal.AroundClosure;

public class SysCameraSetLocationManualClosure extends AroundClosure {
    public SysCameraSetLocationManualClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SysCamera.setLocationManual_aroundBody6((SysCamera) state[0], (PoiInfo) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    }
}
