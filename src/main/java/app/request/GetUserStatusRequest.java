/*
 * Asks for one user's status and reports it as an int. onResponseOk reads header 19, and a reply
 * without that header is treated like a failed one, so onGetFailed covers both cases and carries
 * no code.
 */
package app.request;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class GetUserStatusRequest extends BaseRequest {

    protected long userId;

    protected GetUserStatusRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 97);
        req.addHeader(new CinHeader((byte) 13, (byte) 2));
        req.addHeader(new CinHeader((byte) 1, userId));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        if (response.containsHeader((byte) 19)) {
            // The 64-bit value is narrowed to int.
            int status = (int) response.getHeader((byte) 19).getInt64();
            onGetOk(status);
        } else {
            onGetFailed();
        }
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onGetFailed();
    }

    protected abstract void onGetOk(int status);

    protected abstract void onGetFailed();
}
