/*
 * Holds a bill notification in three forms: the raw JSON text, a notify url, and a parsed
 * BillNotifyContent tree. Most getters walk the tree through body, content and showArea, so
 * billContent and those nested parts must be set before any getter runs. The record form is
 * written as version 3, with the tree as a nested record. readFrom rebuilds from that nested
 * record for version 3 and otherwise parses the JSON with GSON. fromDetail parses the JSON as
 * well, while toDetail sends only the JSON and url, so a tree set through setBillContent alone
 * does not reach the detail.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.BillNotifyDetail;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IBillEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IBillEntityPair;
import com.meltara.zh.sdk.im.api.message.payloads.IBillPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.model.BillNotifyContent;

import java.util.ArrayList;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class BillPayload extends Payload<BillNotifyDetail> implements IBillPayload {

    private String billJson;
    private String notifyUrl;
    /**
     * The parsed form of the bill. It is filled by readFrom, fromDetail, setBillContent or
     * readFromParcel, and all the tree getters read from it.
     */
    private BillNotifyContent billContent;

    /**
     * 超链接
     */
    @Override
    public List<IBillEntity> getHyperLinks() {
        // The double cast through List<?> reuses the model's list under the interface element type
        // without copying it. The cast is unchecked.
        return (List<IBillEntity>)(List<?>)billContent.getBody().getContent().getShowArea().getHyperlinks();
    }

    /**
     * Banner
     */
    @Override
    public List<IBillEntity> getBanner() {
        return (List<IBillEntity>)(List<?>)billContent.getBody().getContent().getShowArea().getBanner();
    }

    /**
     * 按钮结构体，详情链接在前
     */
    @Override
    public List<IBillEntity> getFuncBtnList() {
        // Builds a new list on each call. The detail link comes first when non-null, then the
        // function buttons. For example, a link plus 2 buttons gives 3 entries with the link at
        // index 0.
        List<IBillEntity> funcBtnList = new ArrayList<>();
        IBillEntity linkDetail = getLinkDetail();
        if (linkDetail != null) {
            funcBtnList.add(linkDetail);
        }
        funcBtnList.addAll(billContent.getBody().getContent().getShowArea().getFuncButton());

        return funcBtnList;
    }

    @Override
    public int getType() {
        return PayloadTypeDef.BILL;
    }

    /**
     * 摘要
     */
    @Override
    public IBillEntity getSummary() {
        return billContent.getBody().getContent().getShowArea().getSummary();
    }
    /**
     * 标题
     */
    @Override
    public IBillEntity getTitle() {
        return billContent.getBody().getContent().getShowArea().getTitle();
    }

    /**
     * 通知描述
     */
    @Override
    public String getDescription() {
        return billContent.getBody().getDescription();
    }

    /**
     * 发送时间
     */
    @Override
    public String getSendTime() {
        return billContent.getBody().getContent().getGeneralData().getSendTime();
    }
    /**
     * 模板类型
     */
    @Override
    public int getTemplateType() {
        return billContent.getBody().getContent().getShowArea().getTemplateType();
    }

    /**
     * 通知url
     */
    @Override
    public String getNotifyUrl() {
        // In fromDetail this is filled from the detail's billId, and toDetail writes it back
        // there.
        return notifyUrl;
    }

    @Override
    public IBillEntity getLinkDetail() {
        return billContent.getBody().getContent().getDetailLink();
    }

    /**
     * 高亮信息
     */
    @Override
    public List<IBillEntity> getHighLightList() {
        return (List<IBillEntity>)(List<?>)billContent.getBody().getContent().getShowArea().getTrans();
    }
    /**
     * 详情信息
     */
    @Override
    public List<IBillEntityPair> getBillEntityPairList() {
        return (List<IBillEntityPair>)(List<?>)billContent.getBody().getContent().getShowArea().getDetailPair();
    }
    /**
     * 备注信息
     */
    @Override
    public List<IBillEntity> getRemarkList() {
        return (List<IBillEntity>)(List<?>)billContent.getBody().getContent().getShowArea().getRemarkList();
    }

    /**
     * 展示样式
     */
    @Override
    public String getDisplayStyle() {
        return billContent.getBody().getContent().getShowArea().getDisplayStyle();
    }

    /**
     *  设置Json串
     */
    public void setBillJson(String jSon) {
        this.billJson = jSon;
    }

    public void setBillContent(BillNotifyContent billContent) {
        this.billContent = billContent;
    }

    @Override
    public void writeTo(Record.RecordWriter rw) {
        // Version 3 marks records that carry the nested tree under key 2. readFrom branches on
        // this number.
        rw.setVersion(3);
        rw.putStr(0, this.billJson);
        rw.putStr(1, this.notifyUrl);
        rw.putRecord(2, this.billContent);
    }

    @Override
    public boolean readFrom(Record.RecordReader rr) throws MalformedRecordException {
        this.billJson = rr.getStr(0);
        this.notifyUrl = rr.getStr(1);
        if(rr.getVersion() == 3){
            // After a version-3 read, billContent is a new object even when key 2 is absent, and
            // it then keeps its default state.
            billContent = new BillNotifyContent();
            Record.RecordReader rrb = rr.getRecord(2);
            if(rrb != null) {
                billContent.readFrom(rrb);
            }
        } else {
            // For records of any other version, the tree is rebuilt by parsing the JSON stored
            // under key 0.
            billContent = GSON.fromJson(billJson, BillNotifyContent.class);
        }
        return false;
    }

    @Override
    protected void fromDetail(BillNotifyDetail detail) {
        this.billJson = detail.billContent;
        this.notifyUrl = detail.billId;
        // Parses the JSON as soon as the detail arrives, so the getters work right after
        // fromDetail.
        billContent = GSON.fromJson(billJson, BillNotifyContent.class);
    }

    @Override
    protected BillNotifyDetail toDetail() {
        BillNotifyDetail billNotifyDetail = new BillNotifyDetail();
        // Only the JSON and url go into the detail. The parsed tree is not sent.
        billNotifyDetail.billContent = this.billJson;
        billNotifyDetail.billId = this.notifyUrl;
        return billNotifyDetail;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.billJson = in.readString();
        this.notifyUrl = in.readString();
        // The order here (JSON, url, tree) must match writeToParcel.
        this.billContent = in.readParcelable(BillNotifyContent.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billJson);
        dest.writeString(this.notifyUrl);
        dest.writeParcelable(this.billContent, flags);
    }

    /**
     * Creates an empty payload and fills it through readFromParcel.
     */
    public static final Parcelable.Creator<BillPayload> CREATOR = new Parcelable.Creator<BillPayload>() {
        @Override
        public BillPayload createFromParcel(Parcel in) {
            BillPayload billPayload = new BillPayload ();
            billPayload.readFromParcel(in);
            return billPayload;
        }

        @Override
        public BillPayload[] newArray(int size) {
            return new BillPayload [size];
        }
    };
}
