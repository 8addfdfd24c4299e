/*
 * Lets around advice proceed into OwnUserActivity.viewContactDetail: state[0] is the activity,
 * state[1] the boxed position unboxed by Conversions.intValue, state[2] the JoinPoint; the body's
 * result is returned.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OwnUserViewContactDetailClosure extends AroundClosure { public OwnUserViewContactDetailClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return OwnUserActivity.viewContactDetail_aroundBody10((OwnUserActivity)state[0],Conversions.intValue(state[1]),(JoinPoint)state[2]); }}
