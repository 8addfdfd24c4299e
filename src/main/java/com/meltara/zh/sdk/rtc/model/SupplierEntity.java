/*
 * Carries supplier settings as a bean kept through shrinking: token, app id, recording flag,
 * record encryption type and key, server ASR value, supplier name and supplier encryption flag.
 * Three getters, for recordEncryptType, recordEncryptKey and enableServerAsr, do not return their
 * fields directly. Each one builds a join point from a static part prepared in the static
 * initializer, passes a closure to JsonAspect.aroundGetValue, and returns what that call gives
 * back. The static aroundBody methods return the raw field values, and every other accessor and
 * every setter reads or writes its field directly.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class SupplierEntity {
    /**
     * One static join-point description per intercepted getter; each is built once in the static
     * block and reused on every call.
     */
    private static JoinPoint.StaticPart getRecordEncryptTypePart;
    private static JoinPoint.StaticPart getRecordEncryptKeyPart;
    private static JoinPoint.StaticPart getEnableServerAsrPart;

    static {
        // The name, declaring class and return type given to each makeMethodSig describe its
        // getter, so renaming a getter or changing its return type means updating the matching
        // entry here.
        Factory factory = new Factory("SupplierEntity.java", SupplierEntity.class);
        getRecordEncryptTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRecordEncryptType", "com.meltara.zh.sdk.rtc.model.SupplierEntity", "", "", "", "int"), 0);
        getRecordEncryptKeyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRecordEncryptKey", "com.meltara.zh.sdk.rtc.model.SupplierEntity", "", "", "", "java.lang.String"), 0);
        getEnableServerAsrPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getEnableServerAsr", "com.meltara.zh.sdk.rtc.model.SupplierEntity", "", "", "", "java.lang.String"), 0);
    }


    private String token;
    private String appid;
    private boolean enableRecord;
    private String recordEncryptKey;
    private int recordEncryptType;
    private String enableServerAsr;
    private String supplier;
    private boolean enableSupplierEncrypt;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean isEnableRecord() {
        return enableRecord;
    }

    public void setEnableRecord(boolean enableRecord) {
        this.enableRecord = enableRecord;
    }

    /**
     * Returns the stored field with no interception.
     */
    static final int getRecordEncryptType_aroundBody4(SupplierEntity __self, JoinPoint tjp) {
        return __self.recordEncryptType;
    }

    /**
     * Each call makes a fresh join point with this as both this and target. The Object the aspect
     * returns is unboxed to int through Conversions.intValue.
     */
    public int getRecordEncryptType() {
        return Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordEncryptTypeClosure(new Object[]{this,
                Factory.makeJP(getRecordEncryptTypePart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setRecordEncryptType(int recordEncryptType) {
        this.recordEncryptType = recordEncryptType;
    }

    /**
     * Returns the stored key with no interception.
     */
    static final String getRecordEncryptKey_aroundBody6(SupplierEntity __self, JoinPoint tjp) {
        return __self.recordEncryptKey;
    }

    /**
     * The aspect's result is cast to String, so a non-String value would throw ClassCastException
     * here.
     */
    public String getRecordEncryptKey() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetRecordEncryptKeyClosure(new Object[]{this,
                Factory.makeJP(getRecordEncryptKeyPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setRecordEncryptKey(String recordEncryptKey) {
        this.recordEncryptKey = recordEncryptKey;
    }

    /**
     * Returns the stored ASR value with no interception.
     */
    static final String getEnableServerAsr_aroundBody8(SupplierEntity __self, JoinPoint tjp) {
        return __self.enableServerAsr;
    }

    /**
     * Follows the same route as getRecordEncryptKey but uses its own static part,
     * getEnableServerAsrPart.
     */
    public String getEnableServerAsr() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetEnableServerAsrClosure(new Object[]{this,
                Factory.makeJP(getEnableServerAsrPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setEnableServerAsr(String enableServerAsr) {
        this.enableServerAsr = enableServerAsr;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public boolean isEnableSupplierEncrypt() {
        return enableSupplierEncrypt;
    }

    public void setEnableSupplierEncrypt(boolean enableSupplierEncrypt) {
        this.enableSupplierEncrypt = enableSupplierEncrypt;
    }
}
