package com.meldenix.amoffice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * app事件埋点：标注的方法由 AppEventLogAspect 记录事件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AppEventLog {

    /**
     * 事件id
     */
    String value();

    /**
     * 是否附带视图的扩展信息
     */
    boolean useViewExtInfo() default false;
}
