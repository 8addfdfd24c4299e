/*
 * Marks component types; the annotation is kept in class files but cannot be read by reflection at
 * runtime.
 */
package com.meltara.zh.sdk.frame.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ZHComponent {
}
