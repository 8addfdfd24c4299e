/*
 * AspectJ around-advice closure that, when proceeded, runs
 * LocalImgFragment.singleSelect_aroundBody0 with captured state and returns its result to the
 * advice.
 */
package com.meldenix.amoffice.ui.fragment;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LocalImgSingleSelectClosure extends AroundClosure{
	
	public LocalImgSingleSelectClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 is the FileInfoBean, slot 2 a boxed boolean unboxed by Conversions, slot 3 the
        // join point.
        return LocalImgFragment.singleSelect_aroundBody0((LocalImgFragment) state[0], (FileInfoBean) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
    }
}
