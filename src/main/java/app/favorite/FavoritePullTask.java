/*
 * Pulls favorite messages from the server, starting after a given message id. The request carries
 * the user id, the cursor id, each stored server version and the local version, all read from the
 * Favorite user settings. The reply carries a new cursor, a version, a sync flag and one body per
 * favorite. Each body is decoded into a ZHFavoriteMsg and placed in either a delete list or an
 * added list. Both lists go to the abstract onPullFavoriteMsgOK, and failures go to
 * onPullFavoriteMsgFailed.
 */
package app.favorite;

import android.text.TextUtils;

import request.BaseRequest;
import app.context.ImClient;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoritePullTask extends BaseRequest {

    private long userId;

    private String msgId;

    public FavoritePullTask(long userId, String msgId) {
        this.userId = userId;
        this.msgId = msgId;
    }

    /**
     * This value is sent in header 13 of the pull request.
     */
    private static final int EVENT_PULL_MESSAGE = 34;

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 6);
        request.addHeader(new CinHeader((byte) 13, (long) EVENT_PULL_MESSAGE));
        request.addHeader(new CinHeader((byte) 1, userId));
        request.addHeader(new CinHeader((byte) 18, msgId));

        // The server versions are stored as one semicolon-separated string. For example, "a;;b"
        // splits into "a", "" and "b". The empty piece is skipped, so two header 22 entries are
        // sent.
        String versions = ImUserSet.getInstance(ImUserSet.Module.Favorite).getString("favorite_server_version",
                "");
        // The array starts empty so that a missing or empty setting adds no version headers.
        String[] versionArr = new String[0];

        if (!TextUtils.isEmpty(versions)) {
            versionArr = versions.split(";");
        }
        for (String version : versionArr) {
            if (!TextUtils.isEmpty(version)) {
                request.addHeader(new CinHeader((byte) 22, version));
            }
        }

        String version = ImUserSet.getInstance(ImUserSet.Module.Favorite).getString("favorite_version",
                "");

        // Header 19 is added only when a non-empty local version is stored.
        if (!TextUtils.isEmpty(version)) {
            request.addHeader(new CinHeader((byte) 19, version));
        }

        return request;
    }

    /**
     * Only SERVER_STATUS_DEL is compared below. Every other value of header 10 is handled as an
     * added entry.
     */
    private static final int SERVER_STATUS_ADD = 0;
    private static final int SERVER_STATUS_DEL = 1;

    @Override
    public void onResponseOk(CinResponse target) {
        String cursorMsgId = target.getString((byte) 18);
        String version = target.getString((byte) 21);
        long sync = target.getLong((byte) 11);
        // The sync flag is set only when header 11 holds exactly 1.
        boolean isSync = sync == 1;

        ArrayList<CinBody> bodyArr = target.getBodys();
        List<ZHFavoriteMsg> list = new ArrayList<>();
        List<ZHFavoriteMsg> oldList = new ArrayList<>();

        //遍历收到的收藏消息
        for (CinBody body : bodyArr) {
            // A body that cannot be parsed is logged and skipped, and the remaining entries are
            // still processed.
            CinMessage cinMessage = CinHelper.parseMsgFromBody(body);
            if (cinMessage == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_GET_FAVORITE_LIST).content("获取收藏消息为空，该条收藏无法显示"));
                continue;
            }

            ZHFavoriteMsg favoriteMsg = new ZHFavoriteMsg();
            long status = cinMessage.getLong((byte) 10);
            favoriteMsg.setId(cinMessage.getString((byte) 18));
            // This date comes from the outer message's header 4. For added entries it is replaced
            // later by the inner message's date.
            favoriteMsg.setDateTime(cinMessage.getLong((byte) 4));
            favoriteMsg.setSyncServer(1);

            // A deleted entry is passed on with status 3 only if the favorite service reports its
            // id as synced. Otherwise it is dropped without being reported.
            if (status == SERVER_STATUS_DEL) {
                if (ImClient.lookupService(FavoriteService.class).messageSynced(favoriteMsg.getId()).result()) {
                    favoriteMsg.setStatus(3);
                    oldList.add(favoriteMsg);
                }
            } else {
                favoriteMsg.setStatus(1);
                // An added entry nests a second message inside the outer body. That message's body
                // holds the content bytes, and its header 4 holds the date.
                cinMessage = CinHelper.parseMsgFromBody(cinMessage.getBody());
                if (cinMessage == null || cinMessage.getBody() == null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_GET_FAVORITE_LIST).content("获取收藏消息为空，该条收藏无法显示, id =" + favoriteMsg.getId()));
                    continue;
                }
                byte[] messageContentBodyByte = cinMessage.getBody().getValue();
                // getLong returns 0 when header 4 is absent. An inner message without a date
                // therefore overwrites the outer date with 0.
                favoriteMsg.setDateTime(getLong(cinMessage, (byte) 4));
                favoriteMsg.setSyncServer(1);
                favoriteMsg.parseBytes(messageContentBodyByte);
                list.add(favoriteMsg);
            }

        }
        // This callback runs even when no bodies arrived, in which case both lists are empty.
        onPullFavoriteMsgOK(cursorMsgId, version, isSync, oldList, list);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {

        if (response == null) {
            onPullFavoriteMsgFailed("");
        } else if (response.isResponseCode((byte) -124)) {
            onPullFavoriteMsgOK("","",true,new ArrayList<ZHFavoriteMsg>(),new ArrayList<ZHFavoriteMsg>());
        } else {
            // Any other failure passes the server's error message on, while a null response above
            // passes an empty string.
            onPullFavoriteMsgFailed(response.getErrMsg());
        }
    }

    /**
     * 收藏拉取消息成功后的回调
     *
     * @param msgId      收藏列表中最后一条收藏消息的Id
     * @param sync       同步标志
     * @param deleteList 删除的收藏消息列表
     * @param list       新增的收藏消息列表
     */
    protected abstract void onPullFavoriteMsgOK(String msgId, String version, boolean sync, List<ZHFavoriteMsg> deleteList, List<ZHFavoriteMsg> list);

    /**
     * 收藏拉取消息失败后的回调
     *
     * @param errMsg 错误信息
     */
    protected abstract void onPullFavoriteMsgFailed(String errMsg);


    /**
     * 根据header ID 获取header中的long值，若不存在，则返回0
     */
    public long getLong(CinMessage message, byte id) {
        // getHeader is called only after containsHeader confirms the header exists.
        return message.containsHeader(id) ? message.getHeader(id).getInt64() : 0L;
    }

}
