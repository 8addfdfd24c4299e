/*
 * Syncs the user's followed public accounts with the server by fetching pages in turn and
 * reconciling each page against the local store. start sends a request for the current page index.
 * onPublicListOk merges the page, advances the index and calls start again until isListEnd. The
 * first page loads the stored followed list into localPublicList, and every server account matched
 * is removed from it. Whatever remains at the end was not returned by the server, so it is deleted
 * and announced as unfollowed. A page failure reports 204001, and this class sends no further
 * pages.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import android.text.TextUtils;

import app.context.ImClient;

import app.publicaccount2.PublicListCallback;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

public class PublicListByPageReq extends PublicListCallback {

    private long userId;
    private ResultCallback<Integer> callback;
    /**
     * total sums the size of every page, including entries later skipped for a bad id. index is
     * the zero-based page number.
     */
    private int total = 0;
    private int index = 0;

    /**
     * Starts empty and is replaced by the stored list on page 0 only if that query succeeds. If
     * the query fails, every server entry is treated as new and inserted.
     */
    private List<ZHPublic> localPublicList;

    public PublicListByPageReq(long userId, ResultCallback<Integer> callback) {
        this.userId = userId;
        this.callback = callback;
        localPublicList = new ArrayList<>();
    }

    /**
     * Called again from onPublicListOk until the server marks the list's end.
     */
    public void start() {
        // Example: with isListEnd arriving on the third page, requests go out for indexes 0, 1 and
        // 2, and index ends at 3.
        PublicListRequest request = new PublicListRequest(userId, index);
        request.send();
    }

    @Override
    public void onPublicListOk(List<ZHPublic> publicList, boolean isListEnd) {
        // Must run before index++ because syncPublicList loads the local list only while index is
        // still 0.
        syncPublicList(publicList);
        total += publicList.size();
        index++;
        if (!isListEnd) {
            start();
        } else {
            if (localPublicList.size() > 0) { // 本地多余的做已取消关注的处理
                PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
                List<PublicChangeResult> unFollowList = new ArrayList<>();
                List<Long> deleteIds = new ArrayList<>();
                for (ZHPublic publicResult : localPublicList) {
                    unFollowList.add(new PublicChangeEvent(publicResult, PublicChangeType.UN_FOLLOW));
                    deleteIds.add(publicResult.getId());
                }
                // The leftovers are deleted in one batch. Their events are published only if the
                // whole batch succeeds, but the callback reports success either way.
                ZHResult<Void> deleteRes = ImClient.lookupService(PublicService.class).deletePublicList(deleteIds);
                if (deleteRes.isSuc()) {
                    publicChangeEvents.addAll(unFollowList);
                }

                if (publicChangeEvents.getList().size() > 0) {
                    GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
                }
            }
            // Example: pages of 20, 20 and 5 entries give 45.
            callback.onSuccess(total);
        }
    }

    @Override
    public void onPublicListFailed() {
        callback.onFailed(204001, "同步订阅号列表失败");
    }


    private void syncPublicList(List<ZHPublic> publicList) {
        PublicService service = ImClient.lookupService(PublicService.class);
        // Later pages reuse the shrinking list, so a match on any page protects a local entry from
        // deletion at the end.
        if (index == 0) { // 第一次才获取本地关注号
            ZHResult<List<ZHPublic>> res = service.queryFollowedPublicList(0, -1);
            if (res.isSuc()) {
                localPublicList = res.result();
            }
        }

        PublicChangeEventList publicChangeEvents = new PublicChangeEventList();
        AvatarService avatarService = ImClient.lookupService(AvatarService.class);
        for (ZHPublic publicResult : publicList) {
            long publicId = publicResult.getId();
            // Non-positive ids are logged and skipped, but they were already counted in total.
            if (publicId <= 0) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_REFRESH_PUBLIC_MENU).content("订阅号列表请求返回ID非法，publicId=" + publicId));
                continue;
            }
            // The avatar update is fired for every valid entry before any store call, whatever
            // those calls return.
            avatarService.fireAvatarUpdate(publicId, publicResult.getAvatarId(), publicResult.getAvatarUrl());

            // Removing the match marks the account as still followed, so it is not deleted when
            // the list ends.
            ZHPublic exist = getAndRemoveExist(publicId, localPublicList);
            if (exist != null) {
                // A changed account publishes the ZHPublic object itself, not a change event. An
                // unchanged one publishes nothing.
                if (!isSame(exist, publicResult)) { // 更新
                    ZHResult<Void> updateRes = service.updateZHPublic(publicResult);
                    if (updateRes.isSuc()) {
                        GodsEye.global().publish(GodsEye.possessOn(publicResult));
                    }
                }
                continue;
            }

            // New accounts are inserted, and every successful insert on this page is collected
            // into a single FOLLOW event list.
            ZHResult<Void> insertRes = service.insertZHPublic(publicResult);
            if (insertRes.isSuc()) {
                publicChangeEvents.add(new PublicChangeEvent(publicResult, PublicChangeType.FOLLOW));
            }
        }

        if (publicChangeEvents.getList().size() > 0) {
            GodsEye.global().publish(GodsEye.possessOn(publicChangeEvents));
        }
    }

    /**
     * Linear scan that removes only the first entry with the id. Any duplicate stays in the list.
     */
    private ZHPublic getAndRemoveExist(long publicId, List<ZHPublic> localPublicList) {
        ZHPublic exist = null;
        for (Iterator<ZHPublic> iterator = localPublicList.iterator(); iterator.hasNext(); ) {
            ZHPublic next = iterator.next();
            if (next.getId() == publicId) {
                iterator.remove();
                exist = next;
                break;
            }
        }
        return exist;
    }

    /**
     * A blank name or description from the server counts as a match, so empty server fields never
     * force an update, while every listed flag must be equal. Example: server name "" with local
     * "News" and identical flags returns true.
     */
    private boolean isSame(ZHPublic existPublic, ZHPublic publicResult) {
        return (TextUtils.isEmpty(publicResult.getName()) || publicResult.getName().equals(existPublic.getName()))
                && publicResult.isReceiveMsg() == existPublic.isReceiveMsg()
                && publicResult.isReceiveMsgShown() == existPublic.isReceiveMsgShown()
                && publicResult.isDND() == existPublic.isDND()
                && publicResult.isDNDShown() == existPublic.isDNDShown()
                && publicResult.isFollowed() == existPublic.isFollowed()
                && publicResult.isFollowShown() == existPublic.isFollowShown()
                && publicResult.isSecret() == existPublic.isSecret()
                && publicResult.isFold() == existPublic.isFold()
                && publicResult.isForwardControl() == existPublic.isForwardControl()
                && (TextUtils.isEmpty(publicResult.getDescription()) || publicResult.getDescription().equals(existPublic.getDescription()));
    }
}
