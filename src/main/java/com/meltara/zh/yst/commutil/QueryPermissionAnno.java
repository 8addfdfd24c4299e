/*
 * Method annotation kept at run time, so reflection can read which PermissionType values a method
 * needs and which request kind applies.
 */
package com.meltara.zh.yst.commutil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 自定义注解
 * 在需要权限查询的代码上 通过这个注解来查询权限的状态
 *
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryPermissionAnno {

    /**
     * 用于权限判断两种情况
     * 1 { PermissionType.CAMERA }
     * 2 { PermissionType.CAMERA ，PermissionType.STORAGE , PermissionType.AUDIO}
     *
     * @return 具体的权限类型
     */
    PermissionType[] permission();


    // Defaults to the normal kind, code 0.
    PermissionRequestType requestType() default PermissionRequestType.REQUEST_CODE_4_NORMAL;

}
