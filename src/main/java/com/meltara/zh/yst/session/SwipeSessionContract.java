/*
 * Couples a swipeable session list view to its presenter. The presenter binds a SwipeListView,
 * refreshes and sorts the sessions, opens and closes menus, renames sessions, handles clicks and
 * reports a title and count. In return the view redraws the list, the title count and the sort
 * type and scrolls to a given position.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

public interface SwipeSessionContract {

    interface View2 extends ActivityContextProvider {

        void refreshListData(List<UISession> sessions);

        void updateTitleCount(String title);

        void updateSortTypeView(int sortType);

        void moveToPosition(int position);

    }

    interface Presenter extends ActorAware<View2> {

        void bindListView(SwipeListView listView);

        void refresh();

        List<UISession> getSessions();

        String getTitle();

        int getCount();

        void showSessionMenu(UISession session);

        void renameSession(String sessionName, String sessionId);

        void openMenu();

        void closeMenu();

        int getSortType();

        void setSortType(int sortType);
        void onSessionClick(int position);

    }
}
