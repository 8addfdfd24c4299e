/*
 * Method annotation read by LoginAuthAspect: lists of login statuses that are required or
 * forbidden, plus a flag asking for a logged-in user before the method runs.
 */
package com.meltara.zh.sdk.im.aop;

import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginAuth {
    //默认为不校验状态
    LoginStatus[] statusEq() default {};
    LoginStatus[] statusNe() default {};
    boolean needUser() default false;
}
