// Stand-in for com.justalk.cloud.lemon.MtcUser (JusTalk Cloud lemon): forms a user URI "[type:id]" from an
// id type and an id.
package com.justalk.cloud.lemon;

public class MtcUser {
    public static final int EN_MTC_USER_ID_PHONE = 1;
    public static final int EN_MTC_USER_ID_USERNAME = 2;
    public static final int EN_MTC_USER_ID_EMAIL = 3;
    public static final int EN_MTC_USER_ID_UID = 4;

    public static String Mtc_UserFormUri(int type, String id) {
        String kind;
        switch (type) {
            case EN_MTC_USER_ID_PHONE: kind = "phone"; break;
            case EN_MTC_USER_ID_USERNAME: kind = "username"; break;
            case EN_MTC_USER_ID_EMAIL: kind = "email"; break;
            case EN_MTC_USER_ID_UID: kind = "uid"; break;
            default: return null;
        }
        return id == null ? null : "[" + kind + ":" + id + "]";
    }
}
