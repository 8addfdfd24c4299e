/*
 * Holds a result code, a message and a nested SupplierEntity, with no setters, so only reflection
 * fills them. Each getter builds a join point from a static part that is created once at class
 * initialisation. It hands a closure to JsonAspect.aroundGetValue, then casts or unboxes the
 * returned object to the getter's type.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Authentication result of an RTC media supplier: result code and message, and the supplier's settings. Filled from JSON (Gson); getters go through JsonAspect, which turns a null into its
 * type's default value.
 */
@Keep
@GetCheck
public class AuthResultEntity {
    private static JoinPoint.StaticPart getCodePart;
    private static JoinPoint.StaticPart getMessagePart;
    private static JoinPoint.StaticPart getSupplierEntityPart;

    /**
     * Primitive, so it can never be null and stays 0 unless it is set.
     */
    private int code;
    private String message;
    private SupplierEntity supplierEntity;

    static {
        Factory factory = new Factory("AuthResultEntity.java", AuthResultEntity.class);
        getCodePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCode", "com.meltara.zh.sdk.rtc.model.AuthResultEntity", "", "", "", "int"), 0);
        getMessagePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMessage", "com.meltara.zh.sdk.rtc.model.AuthResultEntity", "", "", "", "java.lang.String"), 0);
        getSupplierEntityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSupplierEntity", "com.meltara.zh.sdk.rtc.model.AuthResultEntity", "", "", "", "com.meltara.zh.sdk.rtc.model.SupplierEntity"), 0);
    }

    /**
     * Raw int read behind getCode.
     */
    static final int getCode_aroundBody0(AuthResultEntity __self, JoinPoint tjp) {
        return __self.code;
    }

    /**
     * The advice returns an Object, so Conversions.intValue turns it back into an int.
     */
    public int getCode() {
        return Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetCodeClosure(new Object[]{this,
                Factory.makeJP(getCodePart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final String getMessage_aroundBody2(AuthResultEntity __self, JoinPoint tjp) {
        return __self.message;
    }

    public String getMessage() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetMessageClosure(new Object[]{this,
                Factory.makeJP(getMessagePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Raw field read, which is null when no supplier object was filled in.
     */
    static final SupplierEntity getSupplierEntity_aroundBody4(AuthResultEntity __self, JoinPoint tjp) {
        return __self.supplierEntity;
    }

    /**
     * Cast to SupplierEntity, so the advice must return that type or null to avoid a
     * ClassCastException.
     */
    public SupplierEntity getSupplierEntity() {
        return (SupplierEntity) JsonAspect.aspectOf().aroundGetValue(new GetSupplierEntityClosure(new Object[]{this,
                Factory.makeJP(getSupplierEntityPart, this, this)}).linkClosureAndJoinPoint(69648));
    }
}
