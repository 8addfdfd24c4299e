/*
 * Holds a bill's general data, three strings for send time, category and notification type, and
 * moves them through an Android Parcel and the Record format. Each getter builds a join point from
 * a static part made during class initialisation and passes a closure to
 * JsonAspect.aroundGetValue. The closure's run then calls the static body method that reads the
 * field. The send time body differs from the other two: it replaces a null or empty value with
 * "0", while category and notification type are returned as stored.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <发送时间，单据类别，通知类型>
 */
@Keep
@GetCheck
public class BillGeneralDataBean implements Parcelable, Record.Recordable {

    /**
     * 发送时间
     */
    private String SendTime;
    /**
     * 单据类别
     */
    private String Category;
    /**
     * 通知类型
     */
    private String NotifyAction;

    // 供JsonAspect拦截的getter连接点
    private static JoinPoint.StaticPart getSendTimePart;
    private static JoinPoint.StaticPart getCategoryPart;
    private static JoinPoint.StaticPart getNotifyActionPart;

    static {
        // Runs during class initialisation, so the three parts exist before any getter uses them.
        initJoinPoints();
    }

    /**
     * Each part names one of the three public no-argument String getters as a method-execution
     * join point on this class.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BillGeneralDataBean.java", BillGeneralDataBean.class);
        getSendTimePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSendTime",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillGeneralDataBean", "", "", "",
                "java.lang.String"), 31);
        getCategoryPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCategory",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillGeneralDataBean", "", "", "",
                "java.lang.String"), 39);
        getNotifyActionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNotifyAction",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillGeneralDataBean", "", "", "",
                "java.lang.String"), 47);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * The strings are written in the order send time, category, notification type, and
     * readFromParcel must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SendTime);
        dest.writeString(Category);
        dest.writeString(NotifyAction);
    }

    /**
     * Called from CREATOR on a fresh instance; the three reads mirror writeToParcel's order
     * exactly.
     */
    protected void readFromParcel(Parcel in) {
        SendTime = in.readString();
        Category = in.readString();
        NotifyAction = in.readString();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give "0". A SendTime of null or ""
     * yields "0", while "12" yields "12" unchanged. Only this body substitutes the value; the
     * field, the Parcel and the Record keep what was stored.
     */
    static final String getSendTimeBody(BillGeneralDataBean bean, JoinPoint point) {
        if(TextUtils.isEmpty(bean.SendTime)) {
            return "0";
        }
        return bean.SendTime;
    }

    /**
     * The instance comes first and the join point second, because the closure reads them back as
     * state[0] and state[1]. The aspect's result is cast to String.
     */
    public String getSendTime() {
        JoinPoint point = Factory.makeJP(getSendTimePart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (String) aspect.aroundGetValue(new BillGeneralDataSendTimeClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    static final String getCategoryBody(BillGeneralDataBean bean, JoinPoint point) {
        return bean.Category;
    }

    /**
     * Same route as getSendTime, with the closure calling getCategoryBody, which applies no
     * default.
     */
    public String getCategory() {
        JoinPoint point = Factory.makeJP(getCategoryPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (String) aspect.aroundGetValue(new BillGeneralDataCategoryClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setCategory(String category) {
        Category = category;
    }

    static final String getNotifyActionBody(BillGeneralDataBean bean, JoinPoint point) {
        return bean.NotifyAction;
    }

    /**
     * Same route as getSendTime, with the closure calling getNotifyActionBody, which applies no
     * default.
     */
    public String getNotifyAction() {
        JoinPoint point = Factory.makeJP(getNotifyActionPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (String) aspect.aroundGetValue(new BillGeneralDataNotifyActionClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    public void setNotifyAction(String notifyAction) {
        NotifyAction = notifyAction;
    }

    /**
     * Slots 0, 1 and 2 hold send time, category and notification type, the same indices readFrom
     * uses.
     */
    @Override
    public void writeTo(Record.RecordWriter recordWriter) {
        recordWriter.putStr(0, SendTime);
        recordWriter.putStr(1, Category);
        recordWriter.putStr(2, NotifyAction);
    }

    /**
     * Each field is overwritten with whatever getStr returns for its slot, and no "0" default is
     * applied here. The method returns false on every path.
     */
    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        SendTime = recordReader.getStr(0);
        Category = recordReader.getStr(1);
        NotifyAction = recordReader.getStr(2);
        return false;
    }

    /**
     * The Parcel entry point builds an empty bean and fills it through readFromParcel. newArray
     * allocates an array of nulls.
     */
    @IgnoreCheck
    public static final Creator<BillGeneralDataBean> CREATOR = new Creator<BillGeneralDataBean>() {
        @Override
        public BillGeneralDataBean createFromParcel(Parcel source) {
            BillGeneralDataBean o = new BillGeneralDataBean();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public BillGeneralDataBean[] newArray(int size) {
            return new BillGeneralDataBean[size];
        }
    };
}
