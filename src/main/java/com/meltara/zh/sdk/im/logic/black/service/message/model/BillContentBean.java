/*
 * Holds one reconciliation transaction message, a version string plus three nested beans, and
 * moves it through an Android Parcel and through the Record format with paired write and read
 * methods. Three getters do not read their field directly. Each builds a join point from a static
 * part made when the class is initialised, wraps the instance and that join point in a closure,
 * and hands the closure to JsonAspect.aroundGetValue. The closure's run calls back into the
 * matching static body method, which returns the field.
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
 * <对账交易信息>
 */
@Keep
@GetCheck
public class BillContentBean implements Parcelable, Record.Recordable {

    /**
     * 信息版本号
     */
    private String Version;
    /**
     * 通用数据
     */
    private BillGeneralDataBean GeneralData;
    /**
     * 明细跳转url
     */
    private BillTextEntity DetailLink;
    /**
     * 显示内容
     */
    private BillShowAreaBean ShowArea;

    // 供JsonAspect拦截的getter连接点
    private static JoinPoint.StaticPart getGeneralDataPart;
    private static JoinPoint.StaticPart getShowAreaPart;
    private static JoinPoint.StaticPart getVersionPart;

    static {
        // The join point parts are filled here, during class initialisation, so they are already
        // set before any instance getter passes them to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Each static part describes a public no-argument getter of this class as a method-execution
     * join point, by name, declaring type and return type. The getter later pairs it with the
     * instance.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BillContentBean.java", BillContentBean.class);
        getGeneralDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getGeneralData",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillContentBean", "", "", "",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillGeneralDataBean"), 33);
        getShowAreaPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getShowArea",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillContentBean", "", "", "",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillShowAreaBean"), 50);
        getVersionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getVersion",
                "com.meltara.zh.sdk.im.logic.black.service.message.model.BillContentBean", "", "", "", "java.lang.String"),
                58);
    }

    @IgnoreCheck
    public BillTextEntity getDetailLink() {
        return DetailLink;
    }

    public void setDetailLink(BillTextEntity detailLink) {
        DetailLink = detailLink;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and nested parcelables, with no file
        // descriptors.
        return 0;
    }

    /**
     * The write order is version, general data, detail link, then show area, and readFromParcel
     * reads back in that same order. Changing one without the other assigns data to the wrong
     * fields. A null nested bean is written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Version);
        dest.writeParcelable(GeneralData, flags);
        dest.writeParcelable(DetailLink, flags);
        dest.writeParcelable(ShowArea, flags);
    }

    /**
     * Called from CREATOR on a fresh instance. Each nested bean is read with its own class's
     * loader so that the Parcel can find that type's CREATOR.
     */
    protected void readFromParcel(Parcel in) {
        Version = in.readString();
        GeneralData = in.readParcelable(BillGeneralDataBean.class.getClassLoader());
        DetailLink = in.readParcelable(BillTextEntity.class.getClassLoader());
        ShowArea = in.readParcelable(BillShowAreaBean.class.getClassLoader());
    }

    /**
     * Plain field read that BillContentGeneralDataClosure.run invokes, and the point argument is
     * unused. It is static and package-visible so the closure can call it with the bean it holds.
     */
    static final BillGeneralDataBean getGeneralDataBody(BillContentBean bean, JoinPoint point) {
        return bean.GeneralData;
    }

    /**
     * The array holds the instance first and the join point second, because the closure's run
     * reads them back as state[0] and state[1]. Whatever aroundGetValue returns is cast, so it
     * must be a BillGeneralDataBean or null.
     */
    public BillGeneralDataBean getGeneralData() {
        JoinPoint point = Factory.makeJP(getGeneralDataPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (BillGeneralDataBean) aspect.aroundGetValue(new BillContentGeneralDataClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    public void setGeneralData(BillGeneralDataBean generalData) {
        GeneralData = generalData;
    }

    static final BillShowAreaBean getShowAreaBody(BillContentBean bean, JoinPoint point) {
        return bean.ShowArea;
    }

    /**
     * Same route as getGeneralData, with BillContentShowAreaClosure calling getShowAreaBody.
     */
    public BillShowAreaBean getShowArea() {
        JoinPoint point = Factory.makeJP(getShowAreaPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (BillShowAreaBean) aspect.aroundGetValue(new BillContentShowAreaClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    public void setShowArea(BillShowAreaBean showArea) {
        ShowArea = showArea;
    }

    static final String getVersionBody(BillContentBean bean, JoinPoint point) {
        return bean.Version;
    }

    /**
     * Same route as getGeneralData, with BillContentVersionClosure calling getVersionBody, and the
     * result is cast to String.
     */
    public String getVersion() {
        JoinPoint point = Factory.makeJP(getVersionPart, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, point};
        return (String) aspect.aroundGetValue(new BillContentVersionClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Record slots are fixed: 0 is general data, 1 is detail link, 2 is show area and 3 is
     * version. readFrom reads the same indices.
     */
    @Override
    public void writeTo(Record.RecordWriter recordWriter) {
        recordWriter.putRecord(0, GeneralData);
        recordWriter.putRecord(1, DetailLink);
        recordWriter.putRecord(2, ShowArea);
        recordWriter.putStr(3, Version);
    }

    /**
     * A nested bean is created and filled only when its slot is present. When a slot is missing,
     * the field keeps whatever value it already had, so reading into a reused instance can leave
     * earlier nested data in place. Version takes whatever getStr returns for slot 3. The method
     * returns false on every path.
     */
    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        Record.RecordReader generalData = recordReader.getRecord(0);
        if (generalData != null) {
            GeneralData = new BillGeneralDataBean();
            GeneralData.readFrom(generalData);
        }
        Record.RecordReader detailLink = recordReader.getRecord(1);
        if (detailLink != null) {
            DetailLink = new BillTextEntity();
            DetailLink.readFrom(detailLink);
        }
        Record.RecordReader showArea = recordReader.getRecord(2);
        if (showArea != null) {
            ShowArea = new BillShowAreaBean();
            ShowArea.readFrom(showArea);
        }
        Version = recordReader.getStr(3);
        return false;
    }

    /**
     * The Parcel entry point builds an empty bean and fills it through readFromParcel. newArray
     * only allocates an array of the given size holding nulls.
     */
    @IgnoreCheck
    public static final Creator<BillContentBean> CREATOR = new Creator<BillContentBean>() {
        @Override
        public BillContentBean createFromParcel(Parcel source) {
            BillContentBean o = new BillContentBean();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public BillContentBean[] newArray(int size) {
            return new BillContentBean[size];
        }
    };
}
