/*
 * Describes one chosen forward target: its id, openid, display name, a target type and the mode it
 * was picked from. Each of the five getters routes its read through JsonAspect's aroundGetValue
 * with a closure that reads the raw field. int and long values are boxed with Conversions inside
 * the closures and unboxed with Conversions in the getters. The static initializer must prepare
 * every static part before any getter runs, and class loading ensures this. Constructors and
 * setters write the fields directly.
 */
package com.meltara.zh.yst.session.share.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class SelectSession {
    /**
     * Allowed fromMode values. SelectedModel's UISession constructor always uses SELECT_INSIDE.
     */
    public static final int SELECT_INSIDE = 3;
    public static final int SINGLE_GROUP_OUTSIDE = 2;
    public static final int SINGLE_SELECT_OUTSIDE = 1;

    private int fromMode;
    private long fwdId;
    private String fwdOpenId;
    private String fwdName;
    /**
     * SelectedModel treats 0 as a user and 1 as a group when it decides whether its user or group
     * setter stores anything.
     */
    private int fwdType;

    /**
     * @return 来源模式
     */
    public int getFromMode() {
        // Same pattern as every getter here: a JoinPoint for this instance plus a closure holding
        // this instance and that JoinPoint. aroundGetValue returns an Object, which is unboxed
        // back to the declared type.
        JoinPoint point = Factory.makeJP(fromModePoint, this, this);
        return Conversions.intValue(JsonAspect.aspectOf()
                .aroundGetValue(new SelectSessionFromModeClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648)));
    }

    public void setFromMode(int fromMode) {
        this.fromMode = fromMode;
    }

    /**
     * @return 分享目的地id
     */
    public long getFwdId() {
        JoinPoint point = Factory.makeJP(fwdIdPoint, this, this);
        // Conversions.longValue turns the boxed Long that the closure produced back into a
        // primitive long.
        return Conversions.longValue(JsonAspect.aspectOf()
                .aroundGetValue(new SelectSessionFwdIdClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648)));
    }

    /**
     * @return 分享目的地openid，用于分享给个人使用
     */
    public String getFwdOpenId() {
        // Returns null when the object was built with the four-argument constructor, because that
        // constructor never sets fwdOpenId.
        JoinPoint point = Factory.makeJP(fwdOpenIdPoint, this, this);
        return (String) JsonAspect.aspectOf()
                .aroundGetValue(new SelectSessionFwdOpenIdClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public void setFwdOpenId(String fwdOpenId) {
        this.fwdOpenId = fwdOpenId;
    }

    /**
     * @return 分享的目的昵称
     */
    public String getFwdName() {
        JoinPoint point = Factory.makeJP(fwdNamePoint, this, this);
        return (String) JsonAspect.aspectOf()
                .aroundGetValue(new SelectSessionFwdNameClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * @return 0：user 1：group
     */
    public int getFwdType() {
        JoinPoint point = Factory.makeJP(fwdTypePoint, this, this);
        return Conversions.intValue(JsonAspect.aspectOf()
                .aroundGetValue(new SelectSessionFwdTypeClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648)));
    }

    public void setFwdId(long fwdId) {
        this.fwdId = fwdId;
    }

    public void setFwdName(String fwdName) {
        this.fwdName = fwdName;
    }

    public void setFwdType(int fwdType) {
        this.fwdType = fwdType;
    }

    /**
     * Leaves fwdOpenId unset. SelectedModel instead uses the five-argument form and passes an
     * empty string for groups.
     */
    public SelectSession(long fwdId, String fwdName, int fwdType, int fromMode) {
        this.fwdId = fwdId;
        this.fwdName = fwdName;
        this.fwdType = fwdType;
        this.fromMode = fromMode;
    }

    public SelectSession(long fwdId, String fwdOpenId, String fwdName, int fwdType, int fromMode) {
        this.fwdId = fwdId;
        this.fwdOpenId = fwdOpenId;
        this.fwdName = fwdName;
        this.fwdType = fwdType;
        this.fromMode = fromMode;
    }

    /**
     * One static part per getter, shared across instances and filled only by FromModeClass.
     */
    private static JoinPoint.StaticPart fromModePoint;
    private static JoinPoint.StaticPart fwdIdPoint;
    private static JoinPoint.StaticPart fwdOpenIdPoint;
    private static JoinPoint.StaticPart fwdNamePoint;
    private static JoinPoint.StaticPart fwdTypePoint;

    static {
        FromModeClass();
    }

    /**
     * Creates all five static parts from a single Factory tied to this class. Each signature
     * records the getter name, the owning class and the return type as a string.
     */
    private static void FromModeClass() {
        Factory factory = new Factory("SelectSession.java", SelectSession.class);
        fromModePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFromMode", "com.meltara.zh.yst.session.share.model.SelectSession", "", "", "", "int"), 35);
        fwdIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFwdId", "com.meltara.zh.yst.session.share.model.SelectSession", "", "", "", "long"), 43);
        fwdOpenIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFwdOpenId", "com.meltara.zh.yst.session.share.model.SelectSession", "", "", "", "java.lang.String"), 47);
        fwdNamePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFwdName", "com.meltara.zh.yst.session.share.model.SelectSession", "", "", "", "java.lang.String"), 53);
        fwdTypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFwdType", "com.meltara.zh.yst.session.share.model.SelectSession", "", "", "", "int"), 57);
    }

    /**
     * Raw field readers called from the closures' run methods. They read private fields that the
     * closure classes cannot reach themselves.
     */
    static final int readFromMode(SelectSession paramSelectSession, JoinPoint paramJoinPoint) {
        return paramSelectSession.fromMode;
    }

    static final long readFwdId(SelectSession paramSelectSession, JoinPoint paramJoinPoint) {
        return paramSelectSession.fwdId;
    }

    static final String readFwdOpenId(SelectSession paramSelectSession, JoinPoint paramJoinPoint) {
        return paramSelectSession.fwdOpenId;
    }

    static final String readFwdName(SelectSession paramSelectSession, JoinPoint paramJoinPoint) {
        return paramSelectSession.fwdName;
    }

    static final int readFwdType(SelectSession paramSelectSession, JoinPoint paramJoinPoint) {
        return paramSelectSession.fwdType;
    }

}
