package org.meltara.zhaohu.godseye.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.meltara.zhaohu.godseye.WatchMode;

/**
 * One entry of a generated dispatch table: action id, the receiver method that handles it, the
 * thread mode it runs in, and the method's parameter types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ActionHandle {
    int actionId();

    String handleName();

    WatchMode mode();

    Class<?>[] paramTypes();
}
