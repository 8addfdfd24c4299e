/*
 * AspectJ around-closure for setEnhanceMode. run unpacks the state array as the
 * CameraSettingsGridView target, the boxed int argument and the JoinPoint, then calls the woven
 * body.
 */
package com.meldenix.amoffice.ui.customview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetEnhanceModeClosure extends AroundClosure {
    public SetEnhanceModeClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return CameraSettingsGridView.setEnhanceMode_aroundBody0((CameraSettingsGridView) objArr2[0], Conversions.intValue(objArr2[1]),
                (JoinPoint) objArr2[2]);
    }
}
