/*
 * Holds the display data for a bill message: title, summary, template style and type, transaction
 * lines, detail rows, hyperlinks, function buttons, banners and remark/action entries. Most
 * getters fill in a default color or text on the held entities when it is empty, changing those
 * entities in place. The raw Detail rows and Response entries are turned into detailPair and
 * remarkList by getDetailPair and getRemarkList, which cache their result. Both the Parcel and the
 * record writers call those two getters first, so the derived lists are what gets written and read
 * back, never Detail or Response themselves.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record.RecordReader;
import com.meltara.zh.sdk.baselib.record.Record.RecordWriter;
import com.meltara.zh.sdk.baselib.record.Record.Recordable;

import java.util.ArrayList;
import java.util.List;

@GetCheck
@Keep
public class BillShowAreaBean implements Parcelable, Recordable {

    private BillTextEntity Title;
    private BillTextEntity Summary;
    private String DisplayStyle;//模版样式
    /**
     * Kept as the raw string; getTemplateType parses it on each call.
     */
    private String TemplateType;
    private List<BillTextEntity> Trans;//交易信息:1.居左 2.居右
    /**
     * Each inner list is one row; getDetailPair uses only its first two entries, and this field is
     * never written to a Parcel or record.
     */
    private List<List<BillTextEntity>> Detail;//详情
    private List<BillTextEntity> Hyperlinks;//超链接
    private List<BillTextEntity> Banner;
    /**
     * Input only for getRemarkList; it is not serialized, and no setter is shown.
     */
    private List<BillResponseBean> Response;

    /**
     * Either built from Response by getRemarkList or filled directly from a Parcel or record.
     */
    private List<BillTextEntity> remarkList;  //备注和动作的集合
    private List<BillTextEntity> FuncButton;  //功能按钮的集合

    /**
     * Either built from Detail by getDetailPair or filled directly from a Parcel or record.
     */
    private List<BillTextEntityPair> detailPair;  //成对的文本实体

    public String getDisplayStyle() {
        return DisplayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        DisplayStyle = displayStyle;
    }

    @IgnoreCheck
    public BillTextEntity getTitle() {
        // Sets the dark default color on the held entity itself, so later callers and both
        // serializers also see it.
        if (Title != null && TextUtils.isEmpty(Title.getColor())) {
            Title.setColor("#383838");
        }

        return Title;
    }

    public void setTitle(BillTextEntity title) {
        Title = title;
    }

    @IgnoreCheck
    public BillTextEntity getSummary() {
        // Same in-place color default as getTitle.
        if (Summary != null && TextUtils.isEmpty(Summary.getColor())) {
            Summary.setColor("#383838");
        }

        return Summary;
    }

    public void setSummary(BillTextEntity summary) {
        Summary = summary;
    }

    /**
     * Falls back to 1 when the string is null, empty or not an integer: "3" gives 3, while "abc"
     * prints a stack trace and gives 1.
     */
    public int getTemplateType() {
        if (!TextUtils.isEmpty(TemplateType)) {
            try {
                return Integer.valueOf(TemplateType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 1;
    }

    public void setTemplateType(String templateType) {
        TemplateType = templateType;
    }

    public List<BillTextEntity> getTrans() {
        if (Trans != null) {
            // Only entries without a color change. The first is the left-hand label and gets grey,
            // every later one gets dark: three colorless entries become #929292, #383838, #383838.
            for (int i = 0; i < Trans.size(); i++) {
                if (TextUtils.isEmpty(Trans.get(i).getColor())) {
                    if (i == 0) {  //第一条是左边的
                        Trans.get(i).setColor("#929292");
                    } else {  //其他条目都是右边的，黑色
                        Trans.get(i).setColor("#383838");
                    }
                }
            }
        }

        return Trans;
    }

    public void setTrans(List<BillTextEntity> trans) {
        Trans = trans;
    }

    public List<BillTextEntityPair> getDetailPair() {
        // A non-empty list, whether read from a Parcel or record or built earlier, is returned
        // as-is, so a later setDetail has no effect until the list is empty again.
        if (detailPair == null || detailPair.isEmpty()) {
            detailPair = new ArrayList<>();

            if (Detail != null) {
                // Adds one pair per row, so an empty row still adds a pair with neither side set.
                for (int i = 0; i < Detail.size(); i++) {
                    BillTextEntityPair pair = new BillTextEntityPair();
                    for (int j = 0; j < Detail.get(i).size(); j++) {
                        // Builds new entities that copy only text and color. For a row [A with no
                        // color, B red, C], the left is A in grey, the right is B in red, and C is
                        // ignored.
                        if (j == 0) {
                            BillTextEntity streamTime = new BillTextEntity();
                            streamTime.setText(Detail.get(i).get(j).getText());
                            String color = Detail.get(i).get(j).getColor();
                            if (TextUtils.isEmpty(color)) {
                                color = "#929292";
                            }
                            streamTime.setColor(color);

                            pair.setLeft(streamTime);
                        } else {
                            BillTextEntity streamInfo = new BillTextEntity();
                            streamInfo.setText(Detail.get(i).get(j).getText());
                            String color = Detail.get(i).get(j).getColor();
                            if (TextUtils.isEmpty(color)) {
                                color = "#383838";
                            }
                            streamInfo.setColor(color);

                            pair.setRight(streamInfo);
                            // Stops after the second entry, so each row fills at most one left and
                            // one right.
                            break;//由于是一列一列往下读的，所以只会有两个
                        }
                    }
                    detailPair.add(pair);
                }
            }
        }

        return detailPair;
    }

    public void setDetail(List<List<BillTextEntity>> detail) {
        Detail = detail;
    }

    /**
     * Hyperlinks without a color get the blue link color in place.
     */
    public List<BillTextEntity> getHyperlinks() {
        if (Hyperlinks != null) {
            for (BillTextEntity textEntity : Hyperlinks) {
                if (TextUtils.isEmpty(textEntity.getColor())) {
                    textEntity.setColor("#5995EF");
                }
            }
        }

        return Hyperlinks;
    }

    public void setHyperlinks(List<BillTextEntity> hyperlinks) {
        Hyperlinks = hyperlinks;
    }

    public List<BillTextEntity> getRemarkList() {
        // Uses the same caching rule as getDetailPair. Each Response entry becomes one entity that
        // joins the Remark's text and color (blue by default) with the Action's URL and click
        // data.
        if (remarkList == null || remarkList.isEmpty()) {
            remarkList = new ArrayList<>();
            if (Response != null) {
                for (BillResponseBean responseBean : Response) {
                    BillTextEntity entity = new BillTextEntity();
                    entity.setText(responseBean.getRemark().getText());
                    String color = responseBean.getRemark().getColor();
                    if (TextUtils.isEmpty(color)) {
                        color = "#5995EF";
                    }
                    entity.setColor(color);

                    entity.setURL(responseBean.getAction().getUrl());
                    entity.setClickData(responseBean.getAction().getClickData());

                    remarkList.add(entity);
                }
            }
        }

        return remarkList;
    }

    /**
     * Buttons with empty text get a default label in place; their colors are left alone.
     */
    public List<BillTextEntity> getFuncButton() {
        if (FuncButton != null) {
            for (BillTextEntity textEntity : FuncButton) {
                if (TextUtils.isEmpty(textEntity.getText())) {
                    textEntity.setText("查看详情");
                }
            }
        }

        return FuncButton;
    }

    public void setFuncButton(List<BillTextEntity> funcButton) {
        FuncButton = funcButton;
    }

    public List<BillTextEntity> getBanner() {
        return Banner;
    }

    public void setBanner(List<BillTextEntity> banner) {
        Banner = banner;
    }

    @Keep
    @GetCheck
    static class BillResponseBean {
        private BillTextEntity Remark;
        private BillTextEntity Action;

        private BillResponseBean() {}

        public BillTextEntity getRemark() {
            return Remark;
        }

        public void setRemark(BillTextEntity remark) {
            Remark = remark;
        }

        public BillTextEntity getAction() {
            return Action;
        }

        public void setAction(BillTextEntity action) {
            Action = action;
        }
    }

    public static final Parcelable.Creator<BillShowAreaBean> CREATOR = new
            Creator<BillShowAreaBean>() {
                // Creates an empty bean and lets readFromParcel fill it, so the read order is kept
                // in one place.
                @Override
                public BillShowAreaBean createFromParcel(Parcel source) {
                    BillShowAreaBean bean = new BillShowAreaBean();
                    bean.readFromParcel(source);
                    return bean;
                }

                @Override
                public BillShowAreaBean[] newArray(int size) {
                    return new BillShowAreaBean[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes: two strings, two parcelables, then six
     * typed lists. Detail and Response stay null after unparceling.
     */
    protected void readFromParcel(Parcel source) {
        DisplayStyle = source.readString();
        TemplateType = source.readString();

        // The loader of BillTextEntity resolves the class name stored by writeParcelable.
        Title = source.readParcelable(BillTextEntity.class.getClassLoader());
        Summary = source.readParcelable(BillTextEntity.class.getClassLoader());

        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        Trans = source.createTypedArrayList(BillTextEntity.CREATOR);
        detailPair = source.createTypedArrayList(BillTextEntityPair.CREATOR);
        Hyperlinks = source.createTypedArrayList(BillTextEntity.CREATOR);
        FuncButton = source.createTypedArrayList(BillTextEntity.CREATOR);
        Banner = source.createTypedArrayList(BillTextEntity.CREATOR);
        remarkList = source.createTypedArrayList(BillTextEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DisplayStyle);
        dest.writeString(TemplateType);

        dest.writeParcelable(Title, flags);
        dest.writeParcelable(Summary, flags);

        dest.writeTypedList(Trans);
        // Fills detailPair from Detail before writing; without this call, a bean holding only
        // Detail would parcel no detail rows.
        getDetailPair();
        dest.writeTypedList(detailPair);
        dest.writeTypedList(Hyperlinks);
        dest.writeTypedList(FuncButton);
        dest.writeTypedList(Banner);
        // Same for remarkList, which is built from Response.
        getRemarkList();
        dest.writeTypedList(remarkList);
    }

    @Override
    public void writeTo(RecordWriter writer) {
        writer.putStr(0, DisplayStyle);
        writer.putStr(1, TemplateType);
        writer.putRecord(2, Title);
        writer.putRecord(3, Summary);
        if (Trans != null && Trans.size() > 0) {
            // The list is copied into an array because putRecordAry takes an array.
            BillTextEntity[] BillTextEntitys = new BillTextEntity[Trans.size()];
            for (int i = 0; i < Trans.size(); i++) {
                BillTextEntitys[i] = Trans.get(i);
            }
            writer.putRecordAry(4, BillTextEntitys);//List
        }
        // getDetailPair never returns null, so only the size is checked.
        List<BillTextEntityPair> details = getDetailPair();
        if (details.size() > 0) {
            BillTextEntityPair[] BillTextEntityPairs = new BillTextEntityPair[details.size()];
            for (int i = 0; i < details.size(); i++) {
                BillTextEntityPairs[i] = details.get(i);
            }
            writer.putRecordAry(5, BillTextEntityPairs);//List
        }
        if (Hyperlinks != null && Hyperlinks.size() > 0) {
            BillTextEntity[] BillTextEntitys = new BillTextEntity[Hyperlinks.size()];
            for (int i = 0; i < Hyperlinks.size(); i++) {
                BillTextEntitys[i] = Hyperlinks.get(i);
            }
            writer.putRecordAry(6, BillTextEntitys);//List
        }
        if (FuncButton != null && FuncButton.size() > 0) {
            BillTextEntity[] BillTextEntitys = new BillTextEntity[FuncButton.size()];
            for (int i = 0; i < FuncButton.size(); i++) {
                BillTextEntitys[i] = FuncButton.get(i);
            }
            writer.putRecordAry(7, BillTextEntitys);//List
        }
        if (Banner != null && Banner.size() > 0) {
            BillTextEntity[] BillTextEntitys = new BillTextEntity[Banner.size()];
            for (int i = 0; i < Banner.size(); i++) {
                BillTextEntitys[i] = Banner.get(i);
            }
            writer.putRecordAry(8, BillTextEntitys);//List
        }
        List<BillTextEntity> remarks = getRemarkList();
        if (remarks.size() > 0) {
            BillTextEntity[] BillTextEntitys = new BillTextEntity[remarks.size()];
            for (int i = 0; i < remarks.size(); i++) {
                BillTextEntitys[i] = remarks.get(i);
            }
            writer.putRecordAry(9, BillTextEntitys);//List
        }
    }

    @Override
    public boolean readFrom(RecordReader reader) throws MalformedRecordException {
        DisplayStyle = reader.getStr(0);
        TemplateType = reader.getStr(1);

        RecordReader TitleReader = reader.getRecord(2);//Title
        if (TitleReader != null) {
            Title = new BillTextEntity();
            // Errors in a nested record propagate as MalformedRecordException.
            Title.readFrom(TitleReader);
        }
        RecordReader SummaryReader = reader.getRecord(3);//Summary
        if (SummaryReader != null) {
            Summary = new BillTextEntity();
            Summary.readFrom(SummaryReader);
        }
        RecordReader[] TransReaderAry = reader.getRecordAry(4);//List<BillTextEntity> 交易信息:1.居左/2.居右
        if (TransReaderAry != null) {
            // Each element gets a new entity filled from its matching reader, so list order
            // follows the record's array order.
            Trans = new ArrayList<>(TransReaderAry.length);
            for (int i = 0; i < TransReaderAry.length; i++) {
                Trans.add(new BillTextEntity());
                Trans.get(i).readFrom(TransReaderAry[i]);
            }
        }
        RecordReader[] DetailReaderAry = reader.getRecordAry(5);//List<BillTextEntityPair> 详情
        if (DetailReaderAry != null) {
            detailPair = new ArrayList<>(DetailReaderAry.length);
            for (int i = 0; i < DetailReaderAry.length; i++) {
                detailPair.add(new BillTextEntityPair());
                detailPair.get(i).readFrom(DetailReaderAry[i]);
            }
        }

        RecordReader[] HyperlinksReaderAry = reader.getRecordAry(6);//List<BillTextEntity>超链接
        if (HyperlinksReaderAry != null) {
            Hyperlinks = new ArrayList<>(HyperlinksReaderAry.length);
            for (int i = 0; i < HyperlinksReaderAry.length; i++) {
                Hyperlinks.add(new BillTextEntity());
                Hyperlinks.get(i).readFrom(HyperlinksReaderAry[i]);
            }
        }

        RecordReader[] FuncButtonReaderAry = reader.getRecordAry(7);//List<BillTextEntity>  功能按钮
        if (FuncButtonReaderAry != null) {
            FuncButton = new ArrayList<>(FuncButtonReaderAry.length);
            for (int i = 0; i < FuncButtonReaderAry.length; i++) {
                FuncButton.add(new BillTextEntity());
                FuncButton.get(i).readFrom(FuncButtonReaderAry[i]);
            }
        }

        RecordReader[] BannerReaderAry = reader.getRecordAry(8);//List<BillTextEntity> Banner
        if (BannerReaderAry != null) {
            Banner = new ArrayList<>(BannerReaderAry.length);
            for (int i = 0; i < BannerReaderAry.length; i++) {
                Banner.add(new BillTextEntity());
                Banner.get(i).readFrom(BannerReaderAry[i]);
            }
        }

        // Tag 9 holds the already-joined remark entities, so they go straight into remarkList and
        // Response stays untouched.
        RecordReader[] ResponseReaderAry = reader.getRecordAry(9);//List<BillTextEntity>  备注和动作
        if (ResponseReaderAry != null) {
            remarkList = new ArrayList<>(ResponseReaderAry.length);
            for (int i = 0; i < ResponseReaderAry.length; i++) {
                remarkList.add(new BillTextEntity());
                remarkList.get(i).readFrom(ResponseReaderAry[i]);
            }
        }

        // Returns false in every case, after all fields have been read.
        return false;
    }
}
