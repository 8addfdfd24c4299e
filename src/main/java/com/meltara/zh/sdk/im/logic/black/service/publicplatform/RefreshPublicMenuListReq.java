/*
 * Handles the reply to a menu-list query for one subscription account. A parsed list has its raw
 * blob saved on the locally stored account record before the list reaches the callback. A null
 * list or a server failure reports code 204023.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.publicaccount2.PublicMenuListRequest;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;

import java.util.List;

/**
 * 订阅号查询菜单列请求
 *
 */
public class RefreshPublicMenuListReq extends PublicMenuListRequest {

    private ResultCallback<List<ZHPublicMenu>> mCallback;

    /**
     * Kept so that the success handler can find the local account record.
     */
    private long mPublicid;

    RefreshPublicMenuListReq(long from, long publicid, ResultCallback<List<ZHPublicMenu>> callback) {
        super(from, publicid);
        this.mCallback = callback;
        mPublicid = publicid;
    }

    @Override
    public void onGetPublicMenuListFailed(String reason) {
        // The reason argument is dropped, so callers see one fixed code and message for every
        // failure, including a null list routed here.
        mCallback.onFailed(204023, "获取订阅号菜单失败");
    }

    @Override
    public void onGetPublicMenuListSuccess(List<ZHPublicMenu> menuList, byte[] blob) {
        if (menuList == null) {
            onGetPublicMenuListFailed("解析订阅号菜单列表失败");
        } else {
            ZHPublic publicInfo = null;
            PublicService publicService = ImClient.lookupService(PublicService.class);
            ZHResult<ZHPublic> queryPublicInfoRet = publicService.queryPublicInfo(mPublicid);
            if (queryPublicInfoRet.isSuc()) {
                publicInfo = queryPublicInfoRet.result();
            }
            // If the account is not stored locally the blob is discarded, but the caller still
            // receives the list.
            if (publicInfo != null) {
                publicInfo.setMenuBlob(blob);
                publicService.updateZHPublic(publicInfo);
            }
            mCallback.onSuccess(menuList);
        }
    }
}
