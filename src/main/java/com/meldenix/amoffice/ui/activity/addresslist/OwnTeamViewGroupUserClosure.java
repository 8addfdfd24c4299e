/*
 * Lets around advice proceed into OwnTeamActivity.viewGroupUser: run casts state[0] to the
 * activity and state[1] to the JoinPoint, and returns viewGroupUser_aroundBody8's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnTeamViewGroupUserClosure extends AroundClosure { public OwnTeamViewGroupUserClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return OwnTeamActivity.viewGroupUser_aroundBody8((OwnTeamActivity)state[0],(JoinPoint)state[1]); }}
