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

}
