/*
 * Static entry points that wrap each favorite sync call in a request object and send it right
 * away. Results reach the caller only through the given callback.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import java.util.List;

public class FavoriteWorker {

    public static void pushFavoriteMsg(List<ZHFavoriteMsg> msg, long version, ResultCallback<Void> callback) {
        PushFavoriteMsgReq req = new PushFavoriteMsgReq(msg, version, callback);
        req.send();
    }

    /**
     * The version here is a string, while the push takes a long.
     */
    public static void pullFavoriteMsg(String version, long size, ResultCallback<PullFavoriteInfo> callback) {
        PullFavoriteMsgReq req = new PullFavoriteMsgReq(version, size, callback);
        req.send();
    }

}
