/*
 * Marks classes whose public field reads and get methods JsonAspect guards; CLASS retention keeps
 * it for weaving but not for runtime reflection.
 */
package com.meltara.zh.sdk.baselib.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
//注解用作类、接口（包括注解类型）或enum声明
@Target(ElementType.TYPE)
public @interface GetCheck {
}
