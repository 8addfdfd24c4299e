/*
 * Marks methods for SpyAspect timing; RUNTIME retention lets the advice bind the annotation and
 * read limit.
 */
package com.meltara.zh.sdk.baselib.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SpyTime {
    /* 允许花费的时间最大值，单位毫秒 */
    int limit() default 0;
}
