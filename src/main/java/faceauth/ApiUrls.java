/*
 * Face authentication endpoint URLs, built once at class load by appending fixed paths to
 * ApiConfig.BASE_URL. No separator is inserted, so the base must end with one.
 */
package faceauth;

import people.com.wifiauth.bean.ApiConfig;

public class ApiUrls {

    public static final String HOST = ApiConfig.BASE_URL;

    public static final String USER_FACE_AUTH_URL = HOST + "faceauth/auth/userFaceAuth.do";
    public static final String APPLY_SESSION_TOKEN_URL = HOST + "faceauth/auth/applySessionToken.do";
    public static final String SET_USER_INFO_URL = HOST + "faceauth/auth/setUserInfo.do";
    public static final String REQ_PUBLIC_KEY_URL = HOST + "faceauth/auth/reqPublicKey.do";
    public static final String REQ_AUTHORIZE_URL = HOST + "faceauth/auth/reqAuthorize.do";
    public static final String SET_AUTHORIZE_RESULT_URL = HOST + "faceauth/auth/setAuthorizeResult.do";

}
