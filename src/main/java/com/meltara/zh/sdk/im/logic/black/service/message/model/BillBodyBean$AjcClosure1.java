/*
 * Lets JsonAspect.aroundGetValue call getMsgTitle_aroundBody0, the plain field read, with the bean
 * taken from state[0] and the join point from state[1].
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BillBodyBean$AjcClosure1 extends AroundClosure{
public BillBodyBean$AjcClosure1(Object[]args){super(args);}
public Object run(Object[]args){Object[] state=this.state;return BillBodyBean.getMsgTitle_aroundBody0((BillBodyBean)state[0],(JoinPoint)state[1]);
}}
