/*
 * Method annotation kept at runtime that carries a single isAsync flag, false by default.
 */
package com.meltara.zh.sdk.im.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReqMerge {
    boolean isAsync() default false;
}
