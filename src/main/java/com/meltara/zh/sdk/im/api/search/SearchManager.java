package com.meltara.zh.sdk.im.api.search;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;
import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;
import com.meltara.zh.sdk.im.api.search.model.SearchDateParam;
import com.meltara.zh.sdk.im.api.search.model.SearchGroupParam;
import com.meltara.zh.sdk.im.api.search.model.SearchMsgParam;

import java.util.List;

/**
 * 搜索接口
 */
public interface SearchManager {

    /**
     * 搜索聊天联系人
     *
     * @param searchParam
     * @return
     */
    Result<List<IActorSearchResult>> searchChatContacts(SearchBaseParam searchParam);

    /**
     * 搜索最近联系人
     *
     * @param searchParam
     * @return
     */
    Result<List<IActorSearchResult>> searchRecentContact(SearchBaseParam searchParam);

    /**
     * 搜索公共号
     *
     * @param searchParam
     * @return
     */
    Result<List<IActorSearchResult>> searchPublic(SearchBaseParam searchParam);

    /**
     * 搜索群名称
     *
     * @param searchParam
     * @return
     */
    Result<List<IActorSearchResult>> searchGroup(SearchGroupParam searchParam);

    /**
     * 搜索消息
     *
     * @param searchParam
     * @return
     */
    Result<List<IMsgSearchResult>> searchMessage(SearchMsgParam searchParam);

    /**
     * 搜索收藏
     *
     * @param searchParam
     * @return
     */
    Result<List<IFavoriteSearchResult>> searchFavorite(SearchBaseParam searchParam);

    /**
     * 时间段消息
     *
     * @param searchParam
     * @return
     */
    Result<List<IMessage>> searchDateMessage(SearchDateParam searchParam);
}
