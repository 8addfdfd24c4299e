/*
 * Sends a user's type value in header 10 and reports only success or failure. Nothing from the
 * reply is read. The callbacks are public, unlike the protected ones in the other requests, and
 * onFailed receives no code or message.
 */
package app.request;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SetUserTypeRequest extends BaseRequest {

    protected long userId;
    protected long type;

    protected SetUserTypeRequest(long userId, long type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 7);
        req.addHeader(new CinHeader((byte) 13, (byte) 12));
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 10, type));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onSuccess();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onFailed();
    }

    public abstract void onSuccess();

    public abstract void onFailed();
}
