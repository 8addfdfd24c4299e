/*
 * Tells the server about a new portrait: its id, its size and up to two urls. createRequest puts
 * the ids and size in headers and adds each non-empty url as a body holding a serialized nested
 * message, first the presigned url under message code 54, then the gateway url under 55. The reply
 * only decides between onUserUpdateOK and onUserUpdateFailed, and the failure callback receives
 * the server's error text.
 */
package app.request;

import android.text.TextUtils;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

/**
 * <p>
 * Description 更新头像请求
 * <p>
 */
public abstract class UpdatePortraitRequest extends BaseRequest {

    protected long selfId;

    protected String portraitID;

    protected String preSignUrl;

    protected long portraitSize;

    protected String gatewayUrl;

    protected UpdatePortraitRequest(long selfId, String portraitID, long portraitSize, String preSignUrl,String gatewayUrl) {
        this.selfId = selfId;
        this.portraitID = portraitID;
        this.portraitSize = portraitSize;
        this.gatewayUrl = gatewayUrl;
        this.preSignUrl = preSignUrl;

    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 1);
        req.addHeader(new CinHeader((byte) 13, (byte) 21));

        req.addHeader(new CinHeader((byte) 1, selfId));
        // The portrait id goes out as a string header and the size as a 64-bit one.
        req.addHeader(new CinHeader((byte) 21, portraitID));
        req.addHeader(new CinHeader((byte) 22, portraitSize));

        // each non-empty url is wrapped in its own nested message
        if (!TextUtils.isEmpty(preSignUrl)) {
            CinMessage imgMsg = new CinMessage((byte) 54);
            CinBody imgContent = new CinBody(preSignUrl);
            imgMsg.addBody(imgContent);
            CinBody body = new CinBody(imgMsg.toBytes());
            req.addBody(body);
        }

        if (!TextUtils.isEmpty(gatewayUrl)) {
            CinMessage imgMsg = new CinMessage((byte) 55);
            CinBody imgContent = new CinBody(gatewayUrl);
            imgMsg.addBody(imgContent);
            CinBody body = new CinBody(imgMsg.toBytes());
            req.addBody(body);
        }

        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onUserUpdateOK();
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        String errMsg = null;
        // With no response, errMsg stays null, so the failure callback must accept null.
        if (response != null) {
            errMsg = response.getErrMsg();
        }
        onUserUpdateFailed(errMsg);
    }

    public abstract void onUserUpdateOK();

    public abstract void onUserUpdateFailed(String errMsg);

}
