/*
 * Marks service types whose constructors ZHAspect times; kept in class files, not readable at
 * runtime.
 */
package com.meltara.zh.sdk.frame.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ZHService {
}
