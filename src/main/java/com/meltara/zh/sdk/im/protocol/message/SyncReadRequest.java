/*
 * Asks the server for the latest version of one or more conversations and returns them as read
 * info. The first id in data decides the form of the whole request: a public id gives method 31
 * with event 6, and any other id gives method 1 with the chat event. Each reply body holds one
 * conversation id and version, and onSuccess receives the pairs where both values are positive.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

public abstract class SyncReadRequest extends BaseRequest {
    public static final byte EVENT_PUB_GET_VERSION = 6;
    private static final byte EVENT_CHAT_GET_VERSION = -93;
    protected long from;
    protected List<Long> data;
    /**  标识是否为对公会话 */
    private boolean isPublic;

    protected SyncReadRequest(long from, List<Long> data) {
        this.from = from;
        this.data = data;
        // data must hold at least one id, since get(0) is read here, and the later ids never
        // change this choice.
        this.isPublic = ZHUtils.isPublicId(data.get(0));
    }

    @Override
    public CinRequest createRequest() {
        byte eventType;
        byte method;
        if (isPublic) {
            method = 31;
            eventType = EVENT_PUB_GET_VERSION;
        } else {
            method = 1;
            eventType = EVENT_CHAT_GET_VERSION;
        }

        CinRequest cmd = new CinRequest(method);
        cmd.addHeader(new CinHeader((byte) 13, eventType));
        cmd.addHeader(new CinHeader((byte) 1, from));
        // from is sent as both header 1 and header 2.
        cmd.addHeader(new CinHeader((byte) 2, from));
        // One header 18 per id, so a duplicate in data is sent twice.
        for (long item : data) {
            cmd.addHeader(new CinHeader((byte) 18, item));
        }
        return cmd;
    }


    @Override
    public void onResponseOk(CinResponse response) {
        List<IMsgReadInfo.ReadInfo> listInfo = new ArrayList<>();
        if (null != response.getBodys()) {
            for (CinBody subBody : response.getBodys()) {
                if (subBody != null && null != subBody.getValue()) {
                    CinMessage subMessage = CinHelper.parseMsgFromBody(subBody);
                    if (null != subMessage) {
                        long chatId = subMessage.getLong((byte) 18);
                        long version = subMessage.getLong((byte) 21);   // 会话最新版本
                        // Entries with a non-positive id or version are dropped without logging.
                        if (chatId > 0 && version > 0) {
                            listInfo.add(new IMsgReadInfo.ReadInfo(chatId, version));
                        }
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SYNC_READ).content("同步会话已读,cinMessage为空"));
                    }
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SYNC_READ).content("同步会话已读,subBody为空"));
                }
            }
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SYNC_READ).content("同步会话已读,返回没有body"));
        }
        // Called even when every body was missing or unreadable, in which case the list is empty.
        onSuccess(listInfo);
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // errMsg is null when no response arrived.
        onFailed((null == response) ? null : response.getErrMsg());
    }

    protected abstract void onSuccess(List<IMsgReadInfo.ReadInfo> listInfo);

    protected abstract void onFailed(String errMsg);
}
