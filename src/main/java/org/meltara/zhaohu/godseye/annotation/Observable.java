package org.meltara.zhaohu.godseye.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose actions can be watched. Its generated shadow is {@code pkg._Angel_<value>},
 * or {@code pkg._Angel_<SimpleName>} when value is empty; GodsEyeUtil reads this at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Observable {
    String value() default "";
}
