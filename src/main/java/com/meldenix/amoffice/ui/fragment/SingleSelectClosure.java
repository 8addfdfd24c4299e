/*
 * AspectJ around closure for SystemImgFragment.singleSelect: run ignores its parameter and unpacks
 * the stored slots in the order singleSelect packs them: fragment, FileInfoBean, a boxed flag
 * unboxed through Conversions, and the join point. It returns the body's Map.
 */
package com.meldenix.amoffice.ui.fragment;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SingleSelectClosure extends AroundClosure {
    public SingleSelectClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return SystemImgFragment.singleSelect_aroundBody0((SystemImgFragment)state1[0], (FileInfoBean)state1[1], Conversions.booleanValue(state1[2]), (JoinPoint)state1[3]);
    }
}
