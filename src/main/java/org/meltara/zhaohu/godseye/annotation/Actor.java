package org.meltara.zhaohu.godseye.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a generated actor field of a _Prophet_ class: the Observable type it acts on and its
 * handlers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Actor {
    Class<?> type();

    ActionHandle[] handlers();
}
