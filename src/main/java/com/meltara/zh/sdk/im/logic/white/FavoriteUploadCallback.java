/*
 * Links the attachment uploads of one addFavorite call to the push of its favorite record.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

/**
 * Pushes the favorite message once its attachment uploads are over.
 */
class FavoriteUploadCallback extends ResultCallback.OnlyOnce<Void>{
    final
    FavoriteManagerImpl manager;
    final
    ZHFavoriteMsg favoriteMsg;

    /**
     * The count is the number of uploads started for this record and goes to the OnlyOnce
     * superclass.
     */
    FavoriteUploadCallback(FavoriteManagerImpl manager, int count, ZHFavoriteMsg favoriteMsg) {
        super(count);
        this.manager = manager;
        this.favoriteMsg = favoriteMsg;
    }

    @Override
    public void onOver() {
        ZLog.D("upload favorite success！");
        manager.syncFavoriteMsg(favoriteMsg);
    }
}
