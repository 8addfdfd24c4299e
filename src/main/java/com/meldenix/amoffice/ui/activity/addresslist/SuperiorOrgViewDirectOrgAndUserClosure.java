/*
 * Lets around advice proceed into SuperiorOrgActivity.viewDirectOrgAndUser: state[0] is the
 * activity, state[1] a boxed int unboxed by Conversions.intValue, and state[2] the JoinPoint; the
 * body's result is returned.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SuperiorOrgViewDirectOrgAndUserClosure extends AroundClosure { public SuperiorOrgViewDirectOrgAndUserClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return SuperiorOrgActivity.viewDirectOrgAndUser_aroundBody2((SuperiorOrgActivity)state[0],Conversions.intValue(state[1]),(JoinPoint)state[2]); }}
