/*
 * Wraps a reconciliation notice as an encrypted string plus an unencrypted body bean, and carries
 * both through an Android Parcel and the Record format. Both getters go through
 * JsonAspect.aroundGetValue with a closure, using join point parts built during class
 * initialisation. The closure's run calls back into the static body method that reads the field.
 * Record reading here always creates a body bean, even when the body slot is absent.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <对账加密内容>
 */
@Keep
@GetCheck
public class BillNotifyContent implements Parcelable, Record.Recordable {

    /**
     * 加密内容
     */
    private String Encrypt;
    /**
     * 未加密内容
     */
    private BillBodyBean Body;

    // 供JsonAspect拦截的getter连接点
    private static JoinPoint.StaticPart getEncryptPart;
    private static JoinPoint.StaticPart getBodyPart;

    static {
        // Fills both static parts during class initialisation, before any getter can use them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BillNotifyContent.java", BillNotifyContent.class);
        getEncryptPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getEncrypt",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillNotifyContent", "", "", "", "java.lang.String"),
                28);
        getBodyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBody",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillNotifyContent", "", "", "",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillBodyBean"), 36);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and a nested parcelable, with no file
        // descriptors.
        return 0;
    }

    /**
     * The encrypted string is written first and the body second, and readFromParcel reads them in
     * that order. A null body is written as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Encrypt);
        dest.writeParcelable(Body, flags);
    }

    /**
     * The body is read with BillBodyBean's loader so that the Parcel can find its CREATOR. A null
     * marker gives a null Body.
     */
    protected void readFromParcel(Parcel in) {
        Encrypt = in.readString();
        Body = in.readParcelable(BillBodyBean.class.getClassLoader());
    }

    static final String getEncryptBody(BillNotifyContent content, JoinPoint point) {
        return content.Encrypt;
    }

    /**
     * The instance comes first and the join point second, matching state[0] and state[1] in the
     * closure's run. The result is cast to String.
     */
    public String getEncrypt() {
        JoinPoint point = Factory.makeJP(getEncryptPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (String) aspect.aroundGetValue(new BillNotifyContentEncryptClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setEncrypt(String encrypt) {
        Encrypt = encrypt;
    }

    static final BillBodyBean getBodyBody(BillNotifyContent content, JoinPoint point) {
        return content.Body;
    }

    /**
     * Same route as getEncrypt, with BillNotifyContentBodyClosure calling getBodyBody, and the
     * result is cast to BillBodyBean.
     */
    public BillBodyBean getBody() {
        JoinPoint point = Factory.makeJP(getBodyPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (BillBodyBean) aspect.aroundGetValue(new BillNotifyContentBodyClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    public void setBody(BillBodyBean body) {
        Body = body;
    }

    /**
     * Slot 0 holds the encrypted string and slot 1 the body record, the indices readFrom uses.
     */
    @Override
    public void writeTo(Record.RecordWriter recordWriter) {
        recordWriter.putStr(0, Encrypt);
        recordWriter.putRecord(1, Body);
    }

    /**
     * Body is replaced with a new BillBodyBean before slot 1 is checked, so after this call Body
     * is never null. A missing slot leaves an empty bean rather than null or the previous body.
     * The method returns false on every path.
     */
    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        Encrypt = recordReader.getStr(0);
        Body = new BillBodyBean();
        Record.RecordReader bodyRecord = recordReader.getRecord(1);
        if (bodyRecord != null) {
            Body.readFrom(bodyRecord);
        }
        return false;
    }

    /**
     * The Parcel entry point builds an empty instance and fills it through readFromParcel.
     * newArray allocates an array of nulls.
     */
    @IgnoreCheck
    public static final Creator<BillNotifyContent> CREATOR = new Creator<BillNotifyContent>() {
        @Override
        public BillNotifyContent createFromParcel(Parcel source) {
            BillNotifyContent o = new BillNotifyContent();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public BillNotifyContent[] newArray(int size) {
            return new BillNotifyContent[size];
        }
    };
}
