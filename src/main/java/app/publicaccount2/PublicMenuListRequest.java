/*
 * Requests the menu entries of one public id for a user and returns both parsed ZHPublicMenu
 * objects and the raw reply bytes. onResponseOk unwraps the reply body into a message whose bodies
 * each encode one menu. onRespNotOk builds its error text from getErrMsg, then header 19. The
 * success callback also receives the body's undecoded value, which is null when the reply had no
 * body or the body had no value.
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
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicMenuListRequest extends BaseRequest {

    private long mUsrId;
    private long mPublicId;

    public PublicMenuListRequest(long usrId,long publicId){
        mUsrId = usrId;
        mPublicId = publicId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13,(byte) 3));
        request.addHeader(new CinHeader((byte) 1,mUsrId));
        request.addHeader(new CinHeader((byte) 2,mPublicId));

        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        List<ZHPublicMenu> menuList = new ArrayList<>();
        // Declared outside the branches so that the success callback gets null when the body or
        // its value is missing.
        byte[] value = null;
        if(response.getBody() != null) {
            value = response.getBody().getValue();
            if(value != null) {
                CinMessage message = CinHelper.parseMsgFromBody(response.getBody());
                // The only ok-path case that reports failure: a non-empty body that cannot be
                // parsed. It passes an empty message and returns before the success callback.
                if (message == null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                            .content("解析消息体时消息体为空或者消息体值为空"));
                    onGetPublicMenuListFailed("");
                    return;
                }
                for (CinBody body : message.getBodys()) {
                    // Entries that are null or have no value are logged and left out of menuList.
                    if (body != null && body.getValue() != null) {
                        CinMessage msg = CinHelper.parseMsgFromBody(body);
                        ZHPublicMenu publicMenu = new ZHPublicMenu();
                        publicMenu.parseFromMsg(msg);
                        menuList.add(publicMenu);
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                                .content("解析消息体时消息体为空或者消息体值为空"));
                    }
                }
            }else {
                // A body with no value is logged, but the method still ends in success with an
                // empty list and null bytes.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                        .content("解析消息体时消息体为空或者消息体值为空"));
            }
        }
        // With no body at all, nothing is logged, and success is called with an empty list and
        // null.
        onGetPublicMenuListSuccess(menuList, value);
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {
        // Stays null when response is null. Otherwise the text comes from the error message, then
        // header 19's string, then "".
        String errorMsg = null;
        if(response != null) {
            errorMsg = response.getErrMsg();
            if(errorMsg==null){
                if(response.getHeader((byte) 19) != null) {
                    errorMsg = response.getHeader((byte) 19).getString();
                }else{
                    errorMsg = "";
                }
            }
        }
        onGetPublicMenuListFailed(errorMsg);
    }

    public abstract void onGetPublicMenuListFailed(String errMsg);

    public abstract void onGetPublicMenuListSuccess(List<ZHPublicMenu> menuList, byte[] res);
}
