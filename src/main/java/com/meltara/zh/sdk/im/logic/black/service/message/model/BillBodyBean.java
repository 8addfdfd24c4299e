/*
 * Holds a bill message body: a title, a description and a nested BillContentBean. It can be moved
 * through both Record and Parcel. The getters do not return their field directly. Each builds a
 * JoinPoint from a static descriptor, wraps itself in a closure and passes it to
 * JsonAspect.aroundGetValue. The closure calls the matching static _aroundBody method, which reads
 * the field, so the aspect decides what the getter returns. Setters write the fields directly.
 * Record uses slots 0, 1 and 2, and Parcel uses the same field order; each write path must stay in
 * step with its read path.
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

@Keep
@GetCheck
public class BillBodyBean implements Parcelable, Record.Recordable {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    private String MsgTitle;
    private String Description;
    private BillContentBean Content;

    static {
        // This must run before any getter is called, because each getter passes one of the ajc$tjp
        // fields to Factory.makeJP.
        ajc$preClinit();
    }

    // Join point descriptors for the getters that are routed through JsonAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("BillBodyBean.java", BillBodyBean.class);
        // ajc$tjp_0, ajc$tjp_1 and ajc$tjp_2 describe getMsgTitle, getDescription and getContent
        // in that order. Each records the getter's name, declaring class and return type.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMsgTitle",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillBodyBean", "", "", "", "java.lang.String"), 30);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDescription",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillBodyBean", "", "", "", "java.lang.String"), 38);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getContent",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillBodyBean", "", "", "",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillContentBean"), 46);
    }

    /**
     * The closure calls this as the actual body of getMsgTitle, so the aspect can run code around
     * the bare field read.
     */
    static final String getMsgTitle_aroundBody0(BillBodyBean bean, JoinPoint point) {
        return bean.MsgTitle;
    }

    public String getMsgTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] state = {this, point};
        // The aspect returns an Object that is cast back to String; if the aspect yields any other
        // type, this throws ClassCastException.
        return (String) aspect.aroundGetValue(new BillBodyBean$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    public void setMsgTitle(String MsgTitle) {
        this.MsgTitle = MsgTitle;
    }

    static final String getDescription_aroundBody2(BillBodyBean bean, JoinPoint point) {
        return bean.Description;
    }

    public String getDescription() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] state = {this, point};
        return (String) aspect.aroundGetValue(new BillBodyBean$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    static final BillContentBean getContent_aroundBody4(BillBodyBean bean, JoinPoint point) {
        return bean.Content;
    }

    public BillContentBean getContent() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] state = {this, point};
        return (BillContentBean) aspect.aroundGetValue(new BillBodyBean$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    public void setContent(BillContentBean Content) {
        this.Content = Content;
    }

    public BillBodyBean() {
    }

    @Override

    public void writeTo(Record.RecordWriter recordWriter) {
        // The slot numbers here must match those in readFrom: 0 for the title, 1 for the
        // description and 2 for the nested record.
        recordWriter.putStr(0, MsgTitle);
        recordWriter.putStr(1, Description);
        recordWriter.putRecord(2, Content);

    }

    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        MsgTitle = recordReader.getStr(0);
        Description = recordReader.getStr(1);
        // Content is always replaced by a fresh BillContentBean, so after readFrom it is never
        // null. When slot 2 is absent, it simply stays empty.
        Content = new BillContentBean();
        Record.RecordReader detailRecordReader = recordReader.getRecord(2);
        if (detailRecordReader != null) {
            Content.readFrom(detailRecordReader);
        }
        return false;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: title, description, content.
     */
    protected void readFromParcel(Parcel in){
        MsgTitle = in.readString();
        Description = in.readString();
        // The nested bean is unmarshalled with BillContentBean's class loader. If a null Content
        // was written, this reads back null.
        Content = in.readParcelable(BillContentBean.class.getClassLoader());
    }

    @IgnoreCheck
    public static final Creator<BillBodyBean> CREATOR = new Creator<BillBodyBean>() {
        @Override
        public BillBodyBean createFromParcel(Parcel source) {
            BillBodyBean bodyBean = new BillBodyBean();
            bodyBean.readFromParcel(source);
            return bodyBean;
        }

        @Override
        public BillBodyBean[] newArray(int size) {
            return new BillBodyBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MsgTitle);
        dest.writeString(Description);
        // The flags are passed on to the nested bean so that it is written under the same
        // parcelable-write rules.
        dest.writeParcelable(Content, flags);
    }
}
