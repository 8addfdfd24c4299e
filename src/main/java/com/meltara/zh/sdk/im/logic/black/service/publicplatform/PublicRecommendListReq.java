/*
 * Requests the recommended public accounts for a user. Success passes the server list to the
 * callback unchanged, and failure reports code 204001 with the server message.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.publicaccount2.FocusListRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

class PublicRecommendListReq extends FocusListRequest {

    private ResultCallback<List<ZHPublic>> mCallback;

    PublicRecommendListReq(long userId, ResultCallback<List<ZHPublic>> callback) {
        super(userId);
        mCallback = callback;
    }

    @Override
    public void onGetFocusListFailed(String message) {
        mCallback.onFailed(204001, message);
    }

    @Override
    public void onGetFocusListSuccess(List<ZHPublic> publicList) {
        mCallback.onSuccess(publicList);
    }
}
