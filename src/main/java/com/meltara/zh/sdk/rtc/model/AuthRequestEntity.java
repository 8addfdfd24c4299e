/*
 * Carries three strings with no setters, so only reflection, such as the Gson mapping, fills them.
 * Each public getter builds a join point from a static part that the class initialiser prepares
 * once. It hands a closure to JsonAspect.aroundGetValue and casts the result back to String. The
 * static *_aroundBody methods are the plain field reads behind the getters.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Authentication request of an RTC media supplier: the supplier, the user and the client version. Filled from JSON (Gson); getters go through JsonAspect, which turns a null into its
 * type's default value.
 */
@Keep
@GetCheck
public class AuthRequestEntity {
    /**
     * One static part per getter, shared by all instances. A new getter needs its own part and an
     * entry in the static block.
     */
    private static JoinPoint.StaticPart getSupplierPart;
    private static JoinPoint.StaticPart getUserIdPart;
    private static JoinPoint.StaticPart getVersionPart;

    private String supplier;
    private String userId;
    private String version;

    static {
        Factory factory = new Factory("AuthRequestEntity.java", AuthRequestEntity.class);
        getSupplierPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSupplier", "com.meltara.zh.sdk.rtc.model.AuthRequestEntity", "", "", "", "java.lang.String"), 0);
        getUserIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserId", "com.meltara.zh.sdk.rtc.model.AuthRequestEntity", "", "", "", "java.lang.String"), 0);
        getVersionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getVersion", "com.meltara.zh.sdk.rtc.model.AuthRequestEntity", "", "", "", "java.lang.String"), 0);
    }

    /**
     * Raw field value, which may be null. The getter below is what applies the null handling.
     */
    static final String getSupplier_aroundBody2(AuthRequestEntity __self, JoinPoint tjp) {
        return __self.supplier;
    }

    /**
     * Allocates a new join point and closure on every call, so each repeated read pays that cost.
     */
    public String getSupplier() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetSupplierClosure(new Object[]{this,
                Factory.makeJP(getSupplierPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String getUserId_aroundBody4(AuthRequestEntity __self, JoinPoint tjp) {
        return __self.userId;
    }

    public String getUserId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetUserIdClosure(new Object[]{this,
                Factory.makeJP(getUserIdPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String getVersion_aroundBody6(AuthRequestEntity __self, JoinPoint tjp) {
        return __self.version;
    }

    public String getVersion() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetVersionClosure(new Object[]{this,
                Factory.makeJP(getVersionPart, this, this)}).linkClosureAndJoinPoint(69648));
    }
}
