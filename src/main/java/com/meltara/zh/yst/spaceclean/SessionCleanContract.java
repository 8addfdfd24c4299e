/*
 * Declares the two sides of the session clean screen: the actions the activity asks the presenter
 * for, and the view callbacks the presenter uses to show a list with its age limit and to set or
 * clear the whole selection.
 */
package com.meltara.zh.yst.spaceclean;

import android.view.View;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.List;

public interface SessionCleanContract {

    interface Presenter extends ActorAware<View2> {

        void loadSessions();

        void showTimeLimitPopup(View v);

        void deleteSessions(List<Long> sessionIdList);

        void onSelectAllClick(View v);
    }

    interface View2 extends ActivityContextProvider {
        void refreshListData(List<UISession> sessions, SessionCleanPresenter.LimitEnum limitEnum);

        void selectAll(boolean b);
    }
}
