/*
 * Sends text content from a user to one public id and reports only success or failure.
 * createRequest puts the user id, public id and content in headers 1, 2 and 18. On success the
 * reply is ignored. On failure, onSendFailed gets getErrMsg(), or "Time out" when there is no
 * response.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public abstract class SendMessageRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;
    private String mContent;

    public SendMessageRequest(long usrId,long publicId,String content){
        mUsrId = usrId;
        mPublicId = publicId;
        mContent = content;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 7));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2,mPublicId));
        // The content travels as a string header, not as a body.
        request.addHeader(new CinHeader((byte) 18,mContent));

        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // Nothing from the reply is read, so a caller learns only that the send went through.
        onSendSuccess();
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        String errorMsg = "Time out";
        if(response != null){
            errorMsg = response.getErrMsg();
        }

        onSendFailed(errorMsg);
    }

    public abstract void onSendFailed(String errMsg);

    public abstract void onSendSuccess();
}
