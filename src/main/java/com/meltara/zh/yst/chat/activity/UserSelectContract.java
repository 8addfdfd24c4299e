/*
 * Declares the user-selection contract. The presenter parses the launch arguments, filters and
 * toggles users, and confirms the selection. The view reports whether multiple selection is on,
 * enables the nav button, shows the user list and updates its title with the selected count.
 */
package com.meltara.zh.yst.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class UserSelectContract {

    interface View2 extends ActivityContextProvider {
        void setNavBarLayoutButtonEnable(boolean enable);

        void setDataAndNotify(List<IUser> newbuddys);

        boolean isMultiple();

        void refreshTitle(int selectUserCount);
    }

    /**
     * The view is bound through ActorAware's setActor before the presenter pushes updates to it.
     */
    interface Presenter extends ActorAware<View2> {
        void parseArguments(Bundle params);

        void onItemClick(View view, int position);

        void filterUsers(String key);

        boolean isSelectAll();

        boolean toggleSelect(IUser user);

        void confirmSelection();

        List<IUser> getSelectedUsers();

        void clearSelection();
    }
}
