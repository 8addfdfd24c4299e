/*
 * Writes a user's status to the server in header 19, the same header the status query reads back.
 * The reply is not inspected: an ok reply calls onSetOk and any other calls onSetFailed, with the
 * response code dropped.
 */
package app.request;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SetUserStatusRequest extends BaseRequest {

    protected long userId;
    protected int status;

    protected SetUserStatusRequest(long userId, int status) {
        this.userId = userId;
        this.status = status;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 97);
        req.addHeader(new CinHeader((byte) 13, (byte) 1));
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 19, status));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onSetOk();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onSetFailed();
    }

    protected abstract void onSetOk();

    protected abstract void onSetFailed();
}
