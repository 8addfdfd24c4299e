/*
 * Runtime-retained method marker; InitCheckAspect's pointcut matches executions of any method that
 * carries it.
 */
package com.meltara.zh.sdk.rtc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InitCheck {
}
