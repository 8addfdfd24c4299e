/*
 * Declares further public-account operations alongside the main manager: synchronous Result
 * getters for the follow limit and the chat history URL, callback-based fetch and refresh of the
 * recommended account list, and a per-account limit on visible messages. The days argument of
 * setMsgTimeLimit takes a PublicMsgTimeLimitDef constant, not a day count.
 */
package com.meltara.zh.sdk.im.api.publicplatform;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

import java.util.List;

public interface PublicManagerExt {
    /**
     * 获取关注公众号上限
     *
     * @return
     */
    Result<Integer> getFollowedSize();

    /**
     * 获取聊天记录url地址
     *
     * @return
     */
    Result<String> getHistoryUrl();

    /**
     * 行外获取公众号列表
     *
     * @param callback
     */
    void fetchCommendPublicList(ResultCallback<List<IPublic>> callback);

    /**
     * 刷新行外公众号列表
     *
     * @param callback
     */
    void refreshCommendPublicList(ResultCallback<List<IPublic>> callback);

    /**
     * 设置行外可见消息时限
     *
     * @param days
     * @param callback
     */
    void setMsgTimeLimit(long publicId, PublicMsgTimeLimitDef days, ResultCallback<Void> callback);

}
