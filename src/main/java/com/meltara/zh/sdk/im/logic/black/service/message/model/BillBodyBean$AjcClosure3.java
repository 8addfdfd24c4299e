/*
 * Lets JsonAspect.aroundGetValue call getDescription_aroundBody2, the plain field read, with the
 * bean taken from state[0] and the join point from state[1].
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BillBodyBean$AjcClosure3 extends AroundClosure{
public BillBodyBean$AjcClosure3(Object[]args){super(args);}
public Object run(Object[]args){Object[] state=this.state;return BillBodyBean.getDescription_aroundBody2((BillBodyBean)state[0],(JoinPoint)state[1]);
}}
