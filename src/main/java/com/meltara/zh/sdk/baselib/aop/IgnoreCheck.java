/*
 * Excludes a field or get method from JsonAspect's null replacement; RUNTIME retention lets the
 * advice read it reflectively.
 */
package com.meltara.zh.sdk.baselib.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
//注解用作字段、方法
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface IgnoreCheck {}
