/*
 * Method annotation kept at runtime that tags a method with a single RuleType, so it can be read
 * reflectively when the method is called.
 */
package com.meltara.zh.sdk.im.aop;

import com.meltara.zh.sdk.im.aop.verify.RuleType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CinCheck {
    RuleType type();
}
