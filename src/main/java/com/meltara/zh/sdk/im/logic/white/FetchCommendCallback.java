/*
 * Adapts the service callback for fetching recommended accounts. On success it stores the list in
 * PublicAccountCache and then passes it on. On failure it reports code 204026 with the service's
 * description.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

class FetchCommendCallback implements ResultCallback {
    final ResultCallback callback;
    final PublicManagerExtImpl manager;

    FetchCommendCallback(PublicManagerExtImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        cacheAndNotify((List) result);
    }

    @Override
    public void onFailed(int errorCode, String desc) {
        callback.onFailed(204026, desc);
    }

    public void cacheAndNotify(List<ZHPublic> result) {
        // The cache is filled before the client is told, so a later fetchCommendPublicList finds a
        // non-empty list and answers without calling the service.
        PublicAccountCache.getInstance().setCommendPublics(result);
        callback.onSuccess(result);
    }
}
