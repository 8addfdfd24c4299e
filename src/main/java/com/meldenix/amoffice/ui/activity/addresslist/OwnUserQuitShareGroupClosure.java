/*
 * Lets around advice proceed into OwnUserActivity.quitShareGroup: run casts state[0] and state[1],
 * calls quitShareGroup_aroundBody6 and returns null because that body yields no value.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnUserQuitShareGroupClosure extends AroundClosure { public OwnUserQuitShareGroupClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; OwnUserActivity.quitShareGroup_aroundBody6((OwnUserActivity)state[0],(JoinPoint)state[1]); return null; }}
