/*
 * Lets an AspectJ around advice proceed into CustomCamera.setLocationManual_aroundBody14: state
 * holds the camera, then the chosen Baidu map PoiInfo, then the JoinPoint, in that order; the
 * body's result is returned unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraSetLocationManualClosure extends AroundClosure {
    public CustomCameraSetLocationManualClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.setLocationManual_aroundBody14((CustomCamera) tempState[0], (PoiInfo) tempState[1], (JoinPoint) tempState[2]);
    }
}
