/*
 * Lets around advice proceed into OwnUserActivity.delOwnUser: run casts state[0] to the activity
 * and state[1] to the JoinPoint, and returns delOwnUser_aroundBody8's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnUserDelOwnUserClosure extends AroundClosure { public OwnUserDelOwnUserClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return OwnUserActivity.delOwnUser_aroundBody8((OwnUserActivity)state[0],(JoinPoint)state[1]); }}
