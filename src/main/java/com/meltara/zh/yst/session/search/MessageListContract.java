/*
 * Pairs the date-grid message search presenter with its view. The presenter is bound to a View2
 * through setActor, loads SearchQuery rows, opens a chosen message, and pushes the rows to the
 * view with setDataAndNotify.
 */
package com.meltara.zh.yst.session.search;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.search.model.SearchQuery;

import java.util.List;

public interface MessageListContract {
    interface Presenter extends ActorAware<View2> {
        void loadSearchData();

        void jumpToMessage(IMessage message);

        List<SearchQuery> getItems();

    }

    interface View2 extends ActivityContextProvider {
        void setDataAndNotify(List<SearchQuery> items);

    }
}
