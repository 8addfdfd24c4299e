package app.net;

import com.meltara.zh.sdk.im.api.system.constant.OutSysId;

/**
 * Request builder; each with* call returns an AuthRequestApi so calls can be chained.
 */
public interface AuthRequestApi {

    AuthRequestApi withParam(String key, String value);

    AuthRequestApi withHeader(String name, String value);

    @Deprecated
    void fetchToken(OutSysId sysId, TokenCallback callback);

    /*
     * The callers name the same three steps in several ways: setting the body (its media type
     * and text), adding a query parameter, and sending with the token of an OutSysId. These
     * names lead to withHeader, withParam and fetchToken.
     */

    default AuthRequestApi postBody(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi setBody(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi setRequestBody(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi post(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi body(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi newTokenRequest(String mediaType, String body) {
        return withHeader(mediaType, body);
    }

    default AuthRequestApi addParam(String key, String value) {
        return withParam(key, value);
    }

    default void fetchAuthToken(OutSysId sysId, TokenCallback callback) {
        fetchToken(sysId, callback);
    }

    default void execute(OutSysId sysId, TokenCallback callback) {
        fetchToken(sysId, callback);
    }

    default void enqueue(OutSysId sysId, TokenCallback callback) {
        fetchToken(sysId, callback);
    }

}
