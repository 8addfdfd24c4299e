/*
 * Sends a new name for the given id in header 23 and reports the outcome. An ok reply calls
 * onUserNameUpdateOK. Otherwise the failure callback gets the response's error message, or null
 * when there is no response, and the response code is not passed on.
 */
package app.request;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class UpdateUserNameRequest extends BaseRequest {

    protected String name;
    protected long id;

    protected UpdateUserNameRequest(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 1);
        req.addHeader(new CinHeader((byte) 13, (byte) 22));
        req.addHeader(new CinHeader((byte) 1, id));
        // The name is sent unchanged; nothing here trims it or cuts it at a slash, as the card
        // requests do when reading names.
        req.addHeader(new CinHeader((byte) 23, name));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onUserNameUpdateOK();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        String errMsg = null;
        if (response != null) {
            errMsg = response.getErrMsg();
        }
        onUserNameUpdateFailed(errMsg);
    }

    public abstract void onUserNameUpdateOK();

    public abstract void onUserNameUpdateFailed(String errMsg);

}
