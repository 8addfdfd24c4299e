/*
 * Carries a response made of generic data, a return code, a message and a remark. The three string
 * getters do not read their fields directly. Each builds a JoinPoint from a static part prepared
 * at class load and hands a matching closure to JsonAspect's aroundGetValue, then returns whatever
 * that call yields. getData is marked @IgnoreCheck and returns its field plainly. Setters and
 * toString touch the fields directly, bypassing the aspect.
 */
package com.meltara.zh.yst.session.share.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class PersonCardResult<T> implements Serializable{
    private T data;
    private String retCode;
    private String retMsg;
    private String remark;

    @IgnoreCheck
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRetCode() {
        // The JoinPoint names this instance as both this and target. retCodePoint is already
        // filled because the static initializer runs when the class loads.
        JoinPoint point = Factory.makeJP(retCodePoint, this, this);
        return (String)JsonAspect.aspectOf().aroundGetValue(new PersonCardResultRetCodeClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * @return 错误信息
     */
    public String getRetMsg() {
        JoinPoint point = Factory.makeJP(retMsgPoint, this, this);
        return (String)JsonAspect.aspectOf().aroundGetValue(new PersonCardResultRetMsgClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * @return 留言文案
     */
    public String getRemark() {
        JoinPoint point = Factory.makeJP(remarkPoint, this, this);
        return (String)JsonAspect.aspectOf().aroundGetValue(new PersonCardResultRemarkClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "PersonCardResult{" +
                "data=" + data +
                ", retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Static parts describing the execution of each getter. They are created once in RetCodeClass
     * and shared by all instances.
     */
    private static JoinPoint.StaticPart retCodePoint;
    private static JoinPoint.StaticPart retMsgPoint;
    private static JoinPoint.StaticPart remarkPoint;

    static {
        RetCodeClass();
    }

    /**
     * Plain field read that the retCode closure's run calls when the advice proceeds. Being a
     * static member of this class lets it reach the private field on the closure's behalf.
     */
    static final String readRetCode(PersonCardResult paramPersonCardResult, JoinPoint paramJoinPoint) {
        return paramPersonCardResult.retCode;
    }

    static final String readRetMsg(PersonCardResult paramPersonCardResult, JoinPoint paramJoinPoint) {
        return paramPersonCardResult.retMsg;
    }

    static final String readRemark(PersonCardResult paramPersonCardResult, JoinPoint paramJoinPoint) {
        return paramPersonCardResult.remark;
    }

    /**
     * Builds the three static parts from one Factory tied to this class. Each method signature
     * names the getter, its owning class and its return type.
     */
    private static void RetCodeClass() {
        Factory factory = new Factory("PersonCardResult.java", PersonCardResult.class);
        retCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRetCode", "com.meltara.zh.yst.session.share.model.PersonCardResult", "", "", "", "java.lang.String"), 33);
        retMsgPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRetMsg", "com.meltara.zh.yst.session.share.model.PersonCardResult", "", "", "", "java.lang.String"), 41);
        remarkPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRemark", "com.meltara.zh.yst.session.share.model.PersonCardResult", "", "", "", "java.lang.String"), 49);
    }
}
