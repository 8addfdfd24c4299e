package com.meltara.zh.sdk.im.api.search.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;

/**
 * 收藏搜索结果
 */
public interface IFavoriteSearchResult extends Parcelable {
    /**
     * 匹配的收藏消息对象
     *
     * @return
     */
    IFavoriteMsg getFavoriteMsg();

    /**
     * 消息摘要
     *
     * @return
     */
    String getSummerResult();

    /**
     * 来源
     *
     * @return
     */
    String getTargetName();
}
