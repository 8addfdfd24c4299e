/*
 * AspectJ around closure for QR code recognition. Its run method ignores its argument and unpacks
 * the fragment, the file path and the join point from state indexes 0 to 2, then returns
 * ImageDetailFragment.recognizeQrCode_aroundBody2 for them.
 */
package com.meldenix.amoffice.presenter.photoview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QrCodeRecognizeClosure extends AroundClosure {


    public QrCodeRecognizeClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;
        ImageDetailFragment fragment = (ImageDetailFragment) state[0];
        String filePath = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return ImageDetailFragment.recognizeQrCode_aroundBody2(fragment, filePath, joinPoint);
    }
}
