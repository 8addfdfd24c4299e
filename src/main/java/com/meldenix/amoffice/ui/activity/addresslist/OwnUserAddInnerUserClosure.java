/*
 * Lets around advice proceed into OwnUserActivity.addInnerUser: run casts state[0] and state[1],
 * calls addInnerUser_aroundBody0 and returns null because that body yields no value.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnUserAddInnerUserClosure extends AroundClosure { public OwnUserAddInnerUserClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; OwnUserActivity.addInnerUser_aroundBody0((OwnUserActivity)state[0],(JoinPoint)state[1]); return null; }}
