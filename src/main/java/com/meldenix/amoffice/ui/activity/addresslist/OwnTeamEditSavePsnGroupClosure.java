/*
 * Lets around advice proceed into OwnTeamEditActivity.savePsnGroup: run casts state[0] to the
 * activity and state[1] to the JoinPoint, and returns savePsnGroup_aroundBody0's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnTeamEditSavePsnGroupClosure extends AroundClosure { public OwnTeamEditSavePsnGroupClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return OwnTeamEditActivity.savePsnGroup_aroundBody0((OwnTeamEditActivity)state[0],(JoinPoint)state[1]); }}
