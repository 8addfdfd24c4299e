package com.meltara.zh.ui.lib.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 代码保护注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface UIProtect {
    /**
     * 策略
     */
    ProtectWay way() default ProtectWay.AUTO;
}
