/*
 * Handles the server's answer to a favorite-removal push. Success writes the removal business
 * event (subtype "02", result "1") with the message id, target id and type, using empty strings
 * when the message is null. Failure starts a pull from the server whose outcome is ignored, and no
 * failure event is written.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;

final
class FavoriteRemoveCallback implements ResultCallback<Void> {
    final
    BusinessLog businessLog;
    final
    IMessage iMessage;

    /**
     * Both values come from removeFavoriteMsg; the BusinessLog is written only when the push
     * succeeds.
     */
    FavoriteRemoveCallback(BusinessLog log, IMessage message) {
        businessLog = log;
        iMessage = message;
    }

    public void onSuccess(Void aVoid) {
        ZLog.D("remove, push the msg success " + aVoid);
        businessLog.eventId(BusinessEvent.FAVORITE)
                .subType("02")
                .target(iMessage == null ? "" : iMessage.getId())
                .params(iMessage == null ? "" : iMessage.getTargetId() + "", iMessage == null ? "" : MsgLogUtil.getMessageType(iMessage) + "")
                .result("1").write();
    }

    /**
     * The push's error code and description are dropped, and both branches of the pull callback
     * are empty.
     */
    public void onFailed(int errorCode, String description) {
        FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
        favoriteService.pullFavoriteMsg(null, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int errorCode, String description) {

            }
        });
    }
}
