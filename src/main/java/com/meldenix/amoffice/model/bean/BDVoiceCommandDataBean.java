/*
 * Carries one voice command as an intent flag, operation type, hint, subject, phone number, user
 * names and an untyped response body, and can pass between Android components as a Parcelable. The
 * INTENT_ and OPERATION_TYPE_ constants are the string values those two fields may hold.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order.
 * responseBody is not part of that exchange, so a bean rebuilt through CREATOR has it null.
 */
package com.meldenix.amoffice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BDVoiceCommandDataBean implements Parcelable{

    /**
     * 对应 intent 意图标志
     */
    public static final String INTENT_SAY_HELLO = "sayHello";
    public static final String INTENT_SERVER_ERROR = "serverError";
    public static final String INTENT_CALL_PHONE = "callPhone";
    public static final String INTENT_COMMON_QA = "commonQA";
    public static final String INTENT_ADD_BIZ = "addBiz";
    public static final String INTENT_MO_OA = "cmbMobileOA";
    public static final String INTENT_OPEN_BIZ = "openBiz";
    public static final String INTENT_SEARCH_PHONE = "searchPhone";
    public static final String INTENT_SEARCH_DETAIL = "searchDetail";
    public static final String INTENT_SEND_EMAIL = "sendEmail";
    public static final String INTENT_SEARCH_EMAIL = "searchEmail";
    public static final String OPERATION_TYPE_BIZ = "biz";
    public static final String OPERATION_TYPE_GOTO = "goto";
    public static final String OPERATION_TYPE_DISPLAY = "display";

    /**
     * 意图标志
     */
    private String intent;
    /**
     * 操作类型
     */
    private String operationType;
    /**
     * 提示语信息
     */
    private String hint;
    /**
     * 主题信息
     */
    private String subject;
    /**
     * 电话号码
     */
    private String phone;

    /**
     * 人名
     */
    private String[] user;

    /**
     * 响应信息主体
     */
    private Object responseBody;

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public Object getResponseBody() {
        return responseBody;
    }

    /**
     * The setter takes a List<String> while the field and getter are typed Object, so readers must
     * cast the value back.
     */
    public void setResponseBody(List<String> responseBody) {
        this.responseBody = responseBody;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getUser() {
        return user;
    }

    public void setUser(String[] user) {
        this.user = user;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, then the
     * string array. Reordering either side shifts every later value into the wrong field.
     */
    protected BDVoiceCommandDataBean(Parcel in) {
        intent = in.readString();
        operationType = in.readString();
        hint = in.readString();
        subject = in.readString();
        phone = in.readString();
        // createStringArray returns null when writeStringArray was given null, so an unset user
        // array survives the round trip as null.
        user = in.createStringArray();
    }

    /**
     * Android uses CREATOR to rebuild beans from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<BDVoiceCommandDataBean> CREATOR = new Creator<BDVoiceCommandDataBean>() {
        @Override
        public BDVoiceCommandDataBean createFromParcel(Parcel in) {
            return new BDVoiceCommandDataBean(in);
        }

        @Override
        public BDVoiceCommandDataBean[] newArray(int size) {
            return new BDVoiceCommandDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intent);
        dest.writeString(operationType);
        dest.writeString(hint);
        dest.writeString(subject);
        dest.writeString(phone);
        dest.writeStringArray(user);
    }

}
