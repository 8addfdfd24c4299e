/*
 * Sets or clears the DND flag of one public id on behalf of a user. The flag goes out as header
 * 19, with 1 for true and 0 for false. Only the result comes back: success with no data, or
 * failure with the response's error text, or "Time out" when there is no response.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SetDNDRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;
    private boolean mDND;

    public SetDNDRequest(long usrId,long publicId, boolean dnd){
        mUsrId = usrId;
        mPublicId = publicId;
        mDND = dnd;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 10));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2,mPublicId));
        // A direct mapping: true sends 1 and false sends 0. SetReceiveMsgRequest uses the same
        // header key but inverts its flag.
        request.addHeader(new CinHeader((byte) 19,mDND?1L:0L));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onSetDNDSuccess();
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        // Replaced by getErrMsg() whenever a response exists, even if that call returns null.
        String errorMsg = "Time out";
        if(response != null){
            errorMsg = response.getErrMsg();
        }

        onSetDNDFailed(errorMsg);
    }

    public abstract void onSetDNDFailed(String errMsg);

    public abstract void onSetDNDSuccess();
}
