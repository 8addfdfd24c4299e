/*
 * Lets an AspectJ around advice proceed into createView_aroundBody2, casting the six state slots
 * in order to fragment, LayoutInflater, ViewGroup, View, Bundle and JoinPoint; a slot holding the
 * wrong type fails with ClassCastException.
 */
package com.meltara.zh.yst.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateViewClosure extends AroundClosure {
    public CreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.createView_aroundBody2((SessionHomeFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (View) state[3], (Bundle) state[4], (JoinPoint) state[5]);
        return null;
    }
}
