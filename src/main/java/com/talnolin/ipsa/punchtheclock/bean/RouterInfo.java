/*
 * Serializable bundle of user identifiers, app details, a token and the service root URL, plus a
 * result key and two result values for an activity's outcome.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import java.io.Serializable;

public class RouterInfo implements Serializable {

    public static final String ACTIVITY_RESULT = "atten_result";
    public static final String RESULT_FINISH = "finish";//结束activity
    public static final String RESULT_TOKENERR = "token_err";//token过期

    public String uuid;//唯一值
    public String empCardNo;
    public String userNo;
    public String realName;
    public String versionName;
    public String applicationId;
    public String userData;
    public String token;
    public String rootUrl;//服务地址
}
