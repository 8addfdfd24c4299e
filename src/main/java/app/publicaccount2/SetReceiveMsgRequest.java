/*
 * Turns message receiving on or off for one public id on behalf of a user and reports success or
 * failure through two abstract callbacks. The failure text comes from getErrMsg(), or is "Time
 * out" when there is no response.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SetReceiveMsgRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;
    /**
     * True means receive. The value is stored as given and only inverted when the request is
     * built.
     */
    private boolean mReceive;

    public SetReceiveMsgRequest(long usrId, long publicId, boolean receive){
        mUsrId = usrId;
        mPublicId = publicId;
        mReceive = receive;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 6));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2, mPublicId));
        // Inverted encoding: receive=true sends 0 and receive=false sends 1. This matches
        // PublicListCallback, which reads an entry's receive flag as true unless its header equals
        // 1.
        request.addHeader(new CinHeader((byte) 19,mReceive?0L:1L));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // No data from the reply is read. Success simply confirms the change.
        onSetReceiveMsgSuccess();
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        String errorMsg = "Time out";
        if(response != null){
            errorMsg = response.getErrMsg();
        }

        onSetReceiveMsgFailed(errorMsg);
    }

    public abstract void onSetReceiveMsgFailed(String errMsg);

    public abstract void onSetReceiveMsgSuccess();
}
