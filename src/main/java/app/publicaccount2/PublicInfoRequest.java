/*
 * Fetches the details of one public id for a user and splits the result across three callbacks:
 * success, failure and not-exist. onResponseOk counts a parsed id above zero as success.
 * onRespNotOk sends status -126 to onGetPublicInfoNotExist and every other failure to
 * onGetPublicInfoFailed.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

public abstract class PublicInfoRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;

    public PublicInfoRequest(long usrId,long publicId){
        mUsrId = usrId;
        mPublicId = publicId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 8));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2,mPublicId));

        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        ZHPublic publicItem = new ZHPublic();
        // Without a body, the item keeps whatever defaults ZHPublic gives it, and its id decides
        // the callback below.
        if(response.getBody()!= null){
            publicItem.parseFromMsg(CinHelper.parseMsgFromBody(response.getBody()));
        }

        // An id of 0 or below is reported as a failure, and the message includes that id.
        if(publicItem.getId() > 0) {
            onGetPublicInfoSuccess(publicItem);
        }else{
            onGetPublicInfoFailed("解析出的订阅号ID为" + publicItem.getId());
        }
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        // Stays null when there is no response at all, unlike the "Time out" default used by
        // several other requests here.
        String errorMsg = null;
        if(response != null){
            errorMsg = response.getErrMsg();
            if(errorMsg==null){
                // Falls back to string header 19, or to "" when that header is missing.
                errorMsg = response.getStringHeader((byte) 19, "");
            }

            // status code reported when the public account does not exist
            if(response.getStatusCode() == -126){
                onGetPublicInfoNotExist(errorMsg);
                return;
            }
        }

        // Reached when there is no response, or when the status is anything other than -126.
        onGetPublicInfoFailed(errorMsg);
    }

    public abstract void onGetPublicInfoFailed(String errMsg);

    public abstract void onGetPublicInfoSuccess(ZHPublic publicItem);

    public abstract void onGetPublicInfoNotExist(String errMsg);
}
