/*
 * Declares both sides of the favorite list screen: the view receives the full list to display, and
 * the presenter, bound to that view as its actor, loads, opens and deletes items and is released
 * on teardown.
 */
package com.meltara.zh.yst.favorite;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public interface FavoriteListContract {
    interface View2 extends ActivityContextProvider {
        // 展示更新好的列表显示
        void showData(List<IFavoriteMsg> msgList);

    }

    interface Presenter extends ActorAware<View2> {
        void loadMore();

        void openItem(long targetId, IFavoriteMsg iFavoriteMsg);

        void deleteFavorite(IFavoriteMsg iFavoriteMsg);

        void release();
    }
}
