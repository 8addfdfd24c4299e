/*
 * Couples the session list screen to its presenter: the view redraws a list of UISession entries
 * and supplies the current search keyword, and the presenter filters that list, opens or deletes
 * an entry and detaches its observers.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

public interface SessionListContract {

    interface View2 extends ActivityContextProvider {

        void refreshListData(List<UISession> sessions);

        String getSearchKeyWord();
    }

    interface Presenter extends ActorAware<View2> {

        List<UISession> getSessions();

        void openSession(int position);

        void detach();

        void confirmDelete(UISession session);

        void filterSessions(String keyword);

    }
}
