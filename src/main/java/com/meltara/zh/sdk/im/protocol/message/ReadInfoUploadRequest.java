package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

/**
 * Tells the server how far this user has read in each session, the counterpart of
 * SyncReadRequest, which fetches those positions. Public sessions use method 31, chats method 1;
 * each session goes in one body (header 18 = session id, 21 = read version).
 */
public abstract class ReadInfoUploadRequest extends BaseRequest {
    public static final byte EVENT_PUB_SET_VERSION = 5;
    private static final byte EVENT_CHAT_SET_VERSION = -94;

    protected long sessionId;
    protected List<IMsgReadInfo.ReadInfo> readInfoList;
    private boolean isPublic;

    protected ReadInfoUploadRequest(long sessionId, List<IMsgReadInfo.ReadInfo> readInfoList) {
        this.sessionId = sessionId;
        this.readInfoList = readInfoList == null ? new ArrayList<IMsgReadInfo.ReadInfo>() : readInfoList;
        this.isPublic = !this.readInfoList.isEmpty() && ZHUtils.isPublicId(this.readInfoList.get(0).targetId);
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cmd = new CinRequest(isPublic ? (byte) 31 : (byte) 1);
        cmd.addHeader(new CinHeader((byte) 13, isPublic ? EVENT_PUB_SET_VERSION : EVENT_CHAT_SET_VERSION));
        cmd.addHeader(new CinHeader((byte) 1, sessionId));
        cmd.addHeader(new CinHeader((byte) 2, sessionId));
        for (IMsgReadInfo.ReadInfo info : readInfoList) {
            CinMessage item = new CinMessage((byte) 1);
            item.addHeader(new CinHeader((byte) 18, info.targetId));
            item.addHeader(new CinHeader((byte) 21, info.latestSeq));
            cmd.addBody(item.toBytes());
        }
        return cmd;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        List<Long> ids = new ArrayList<>(readInfoList.size());
        for (IMsgReadInfo.ReadInfo info : readInfoList) {
            ids.add(info.targetId);
        }
        onSyncReadMsgOK(sessionId, ids);
    }

    @Override
    public void onRespNotOk(byte statusCode, CinResponse response) {
        onSyncReadMsgFailed(response == null ? null : response.getErrMsg());
    }

    /**
     * @param seqs the sessions whose read position the server took
     */
    protected abstract void onSyncReadMsgOK(long sessionId, List<Long> seqs);

    protected abstract void onSyncReadMsgFailed(String serverErrMsg);
}
