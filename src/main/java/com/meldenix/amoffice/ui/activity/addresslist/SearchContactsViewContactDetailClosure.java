/*
 * Lets around advice proceed into SearchContactsActivity.viewContactDetail: state[0] is the
 * activity, state[1] a boxed int unboxed by Conversions.intValue, and state[2] the JoinPoint;
 * viewContactDetail_aroundBody0's result is returned.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SearchContactsViewContactDetailClosure extends AroundClosure { public SearchContactsViewContactDetailClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; return SearchContactsActivity.viewContactDetail_aroundBody0((SearchContactsActivity)state[0],Conversions.intValue(state[1]),(JoinPoint)state[2]); }}
