/*
 * Pairs a change kind, added or deleted, with the favorite message it affected.
 */
package com.meltara.zh.sdk.im.api.favorite;

import com.meltara.zh.sdk.im.api.favorite.constant.FavoriteChangeType;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;

/**
 * <p>
 * 收藏变化结果
 */
public interface FavoriteChangeResult {

    FavoriteChangeType getType();

    IFavoriteMsg getMsg();

}
