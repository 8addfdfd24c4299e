/*
 * Sends a follow or unfollow for one public id on behalf of a user and reports the result through
 * two abstract callbacks. The follow flag goes out as header 10, with 1 for follow and 0 for
 * unfollow, and header 32 adds the global channel id. On success, the id in header 9 of the reply
 * is passed on. On failure, the callback gets the response's error text, or "Time out" when there
 * is no response.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;

public abstract class PublicFollowRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;
    private boolean mFollow;

    public PublicFollowRequest(long usrId,long publicId,boolean follow){
        mUsrId = usrId;
        mPublicId = publicId;
        mFollow = follow;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 5));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2,mPublicId));
        request.addHeader(new CinHeader((byte) 10,mFollow?1L:0L));
        request.addHeader(new CinHeader((byte) 32, GlobalConf.CHANNEL_ID));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        CinHeader h = response.getHeader((byte) 9);
        // If header 9 is absent, the callback receives 0 instead of the requested id.
        long publicId = h != null ? h.getInt64() : 0;
        onFollowSuccess(publicId);
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        String errorMsg = "Time out";
        if(response != null){
            errorMsg = response.getErrMsg();
        }

        onFollowFailed(errorMsg);
    }

    public abstract void onFollowFailed(String errMsg);

    public abstract void onFollowSuccess(long publicId);
}
