/*
 * Lets around advice proceed into SuperiorOrgActivity.quickExit: run casts state[0] and state[1],
 * calls quickExit_aroundBody0 and returns null because that body yields no value.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuperiorOrgQuickExitClosure extends AroundClosure { public SuperiorOrgQuickExitClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; SuperiorOrgActivity.quickExit_aroundBody0((SuperiorOrgActivity)state[0],(JoinPoint)state[1]); return null; }}
