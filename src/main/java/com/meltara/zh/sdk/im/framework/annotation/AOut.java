/*
 * Runtime-retained marker for method parameters; it has no elements and adds no behaviour itself.
 */
package com.meltara.zh.sdk.im.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AOut
{
    
}
