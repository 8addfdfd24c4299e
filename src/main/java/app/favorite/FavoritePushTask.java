/*
 * Uploads local favorite messages. createRequest wraps each message twice: an outer message holds
 * the status and id, and around an inner message holding the date and upload bytes. It then drops
 * bodies from the end until the encoded request is under the size limit. The bodies kept are
 * stored in cinBodies, which onResponseOk reads back, so createRequest must run before a response
 * is handled.
 */
package app.favorite;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoritePushTask extends BaseRequest {

    /**
     * The encoded request must be strictly smaller than this many bytes.
     */
    private static final int MAX_MESSAGE_CAPACITY = 65536;

    private List<ZHFavoriteMsg> msgList;

    private long mUserId;

    public FavoritePushTask(List<ZHFavoriteMsg> msgList, long userId) {
        this.msgList = msgList;
        mUserId = userId;
    }

    private static final int EVENT_PUSH_MESSAGE = 33;

    /**
     * Holds only the bodies actually sent, so messages removed by trimming are reported neither as
     * synced nor as failed.
     */
    private ArrayList<CinBody> cinBodies;

    @Override
    public CinRequest createRequest() {
        cinBodies = new ArrayList<>();
        CinRequest request = new CinRequest((byte) 6);
        request.addHeader(new CinHeader((byte) 13, (long) EVENT_PUSH_MESSAGE));
        request.addHeader(new CinHeader((byte) 1, mUserId));

        int msgCount = msgList.size();
        for (int i = 0; i < msgCount; i++) {
            ZHFavoriteMsg msg = msgList.get(i);
            CinMessage messageHeader = new CinMessage((byte) 6);
            messageHeader.addHeader(new CinHeader((byte) 10, msg.getStatus()));
            messageHeader.addHeader(new CinHeader((byte) 18, msg.getId()));

            CinMessage cinMessage = new CinMessage((byte) 6);
            cinMessage.addHeader(new CinHeader((byte) 4, msg.getDateTime()));
            cinMessage.addBody(msg.getUploadValueBytes());

            messageHeader.addBody(new CinBody(cinMessage.toBytes()));

            CinBody cinBody = new CinBody(messageHeader.toBytes());
            cinBodies.add(cinBody);
        }

        // 请求过大时每次去掉后一半消息，直至小于上限
        while (msgCount > 0) {
            // The bodies are set again before each measurement, so the size reflects the trimmed
            // list.
            request.setBodys(cinBodies);
            if (request.toBytes().length < MAX_MESSAGE_CAPACITY) {
                break;
            }
            // A lone body is removed on its own because halving 1 gives 0. Without this case the
            // loop would end with the oversized body still set.
            msgCount = cinBodies.size() == 1 ? 1 : cinBodies.size() / 2;
            for (int i = 0; i < msgCount; i++) {
                cinBodies.remove(cinBodies.size() - 1);
            }
        }

        return request;
    }

    @Override
    public void onResponseOk(CinResponse target) {

        String version = target.getString((byte) 21);
        ArrayList<String> synIds = new ArrayList<>();
        ArrayList<String> failIds = new ArrayList<>();

        // Ids are split by the status each body was sent with, not by anything in the response.
        // Status 3 goes to synIds and every other status goes to failIds.
        for (CinBody body : cinBodies) {
            CinMessage cinMessage = CinHelper.parseMsgFromBody(body);
            long messageStatus = cinMessage.getHeader((byte) 10).getInt64();
            if (messageStatus == 3L) {
                synIds.add(cinMessage.getHeader((byte) 18).getString());
            } else {
                failIds.add(cinMessage.getHeader((byte) 18).getString());
            }
        }
        onPushFavoriteMsgOK(version, synIds, failIds);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // A null response passes a null error message to the failure callback.
        onPushFavoriteMsgFailed(response == null ? null : response.getErrMsg());
    }

    /**
     * 收藏推送成功后的回调
     */
    protected abstract void onPushFavoriteMsgOK(String version, List<String> synIds, List<String> failIds);

    protected abstract void onPushFavoriteMsgFailed(String errMsg);

}
