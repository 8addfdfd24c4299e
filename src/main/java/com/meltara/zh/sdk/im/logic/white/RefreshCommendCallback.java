/*
 * Service callback for the forced refresh of recommended accounts. A success stores the list in
 * PublicAccountCache and then passes it on. A failure is reported as 204027 with a fixed message.
 * A null client callback is skipped, but the cache is still updated.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

class RefreshCommendCallback implements ResultCallback {
    final ResultCallback callback;
    final PublicManagerExtImpl manager;

    RefreshCommendCallback(PublicManagerExtImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        cacheAndNotify((List) result);
    }

    @Override
    public void onFailed(int errorCode, String desc) {
        if (callback != null) {
            callback.onFailed(204027, "从服务端获取推荐订阅号列表失败");
        }
    }

    public void cacheAndNotify(List<ZHPublic> result) {
        PublicAccountCache.getInstance().setCommendPublics(result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
