/*
 * Carries the parameters of a page action as a Parcelable, so they can travel between Android
 * components: a callback and its argument, display mode, return type, editable text with start and
 * end values, and the image upload limit, address and extra parameters. writeToParcel writes the
 * twelve strings in a fixed order, and the CREATOR reads them back in that same order into a fresh
 * instance. The two lists must therefore stay aligned field for field. Every value is a String,
 * including counts and flags, and Parcel string handling carries null values across as null.
 */
package com.meldenix.amoffice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlParamBean implements Parcelable {

    public UrlParamBean(){

    }

    /**
     * The creator is declared against the raw Creator type, so its two interface methods return
     * Object and hand off to the typed helpers newBeanArray and readFromParcel.
     */
    public static final Parcelable.Creator<UrlParamBean> CREATOR = new Creator() {
        public UrlParamBean[] newBeanArray(int size) {
            return new UrlParamBean[size];
        }

        // Reads the strings by position: inserting, removing or reordering a field here without
        // the same change in writeToParcel shifts every later value into the wrong field.
        public UrlParamBean readFromParcel(Parcel in) {
            UrlParamBean urlParamBean = new UrlParamBean();
            urlParamBean.callback = in.readString();
            urlParamBean.callbackpara = in.readString();
            urlParamBean.mode = in.readString();
            urlParamBean.returntype = in.readString();
            urlParamBean.edit = in.readString();
            urlParamBean.text = in.readString();
            urlParamBean.start = in.readString();
            urlParamBean.end = in.readString();
            urlParamBean.maxsize = in.readString();
            urlParamBean.upload = in.readString();
            urlParamBean.uploadurl = in.readString();
            urlParamBean.uploadpara = in.readString();
            return urlParamBean;
        }

        @Override
        public Object[] newArray(int size) {
            return newBeanArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
    };

    private String callback; // 比如：UploadPic_Callback
    private String callbackpara;//回调用的参数
    private String mode; // 1-只显示，2-可显示可编辑
    private String returntype; // 返回类型： 0-base64编码 1-文件生成hash值

    // 对应可编辑文字
    private String edit; // 0-不可编辑 1-可编辑
    private String text; // 指标页中默认不可编辑情况下的内容--不传或空不显示
    private String start; // 起点
    private String end; // 终点

    // 对应上传图片
    private String maxsize; // 最大上传张数
    private String upload; // 0-不可筛选 1-可选
    private String uploadurl; // 上传地址
    private String uploadpara; // 上传附加参数

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCallbackpara() {
        return callbackpara;
    }

    public void setCallbackpara(String callbackpara) {
        this.callbackpara = callbackpara;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getReturntype() {
        return returntype;
    }

    public void setReturntype(String returntype) {
        this.returntype = returntype;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * The maximum upload count is text, so callers must parse it before comparing it with the
     * number of selected images.
     */
    public String getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public String getUploadpara() {
        return uploadpara;
    }

    public void setUploadpara(String uploadpara) {
        this.uploadpara = uploadpara;
    }

    /**
     * Returning 0 reports that the parceled data holds no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, so the output is the same for every call.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callback);
        dest.writeString(this.callbackpara);
        dest.writeString(this.mode);
        dest.writeString(this.returntype);
        dest.writeString(this.edit);
        dest.writeString(this.text);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.maxsize);
        dest.writeString(this.upload);
        dest.writeString(this.uploadurl);
        dest.writeString(this.uploadpara);

    }
}
