/*
 * Builds a request for the list of ZHPublic entries tied to one user id and hands the decoded list
 * to subclasses. createRequest sends only the user id. onResponseOk unwraps one encoded message
 * from the reply body, decodes each of its inner bodies into a ZHPublic, and always ends in
 * onGetFocusListSuccess. onRespNotOk passes an error text to onGetFocusListFailed. Subclasses
 * supply only these two callbacks.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.ArrayList;
import java.util.List;

public abstract class FocusListRequest extends BaseRequest {

    /**
     * Sent as header 1 and fixed at construction.
     */
    private long mUsrId;

    public FocusListRequest(long usrId){
        mUsrId = usrId;
    }

    @Override
    public CinRequest createRequest() {
        // Command byte 30 with header 13 set to 14 picks this operation. The other request classes
        // here also use command 30 but put a different value in header 13.
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 14));
        request.addHeader(new CinHeader((byte) 1,mUsrId));

        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        List<ZHPublic> publicItemList = new ArrayList<>();
        // There are two levels of encoding. The reply body holds one message, and each body inside
        // that message encodes one entry. The outer body and its value are both checked before
        // parsing.
        if(response.getBody() != null && response.getBody().getValue() != null) {
            CinMessage message = CinHelper.parseMsgFromBody(response.getBody());
            if(message != null) {
                for (CinBody body : message.getBodys()) {
                    // Null bodies, or bodies with a null value, are logged and skipped, so the
                    // list can be shorter than the number of bodies.
                    if(body!=null && null != body.getValue()){
                        ZHPublic publicItem = new ZHPublic();
                        publicItem.parseFromMsg(CinHelper.parseMsgFromBody(body));

                        publicItemList.add(publicItem);
                    }else{
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                                .content("解析订阅号列表接口返回时有body为空"));
                    }
                }
            }else{
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                        .content("解析订阅号列表接口返回时没有body"));
            }
        }
        // Every ok path reaches this call. A missing body or an unparsable message therefore gives
        // an empty list, not a failure callback.
        onGetFocusListSuccess(publicItemList);
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        // Used only when there is no response object. When a response exists, its getErrMsg()
        // result replaces this default, even if that result is null.
        String errorMsg = "Time out";
        if(response != null){
            errorMsg = response.getErrMsg();
        }

        onGetFocusListFailed(errorMsg);
    }

    public abstract void onGetFocusListFailed(String errMsg);

    public abstract void onGetFocusListSuccess(List<ZHPublic> publics);
}
