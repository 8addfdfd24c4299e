/*
 * Pairs the group edit screen's presenter, which receives its view through ActorAware's setActor,
 * with a view exposing the activity plus keyboard, dialog, input and portrait operations that
 * CreateGroupPresenter drives.
 */
package com.meltara.zh.yst.chat.group;

import android.content.DialogInterface;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface GroupEditContract {

    interface Presenter extends ActorAware<View2> {

    }

    interface View2 extends ActivityContextProvider {
        void hideSoftKeyBoard();

        void showCreateGroupDialog(int type, boolean canCancel, DialogInterface.OnCancelListener cancelListener);

        /**
         * Callers may pass null, as the portrait upload does, for a dialog without a cancel hook.
         */
        void showProgressDialog(DialogInterface.OnCancelListener cancelListener);
        void dismissProcess();

        void initViewContent(String group_name, int maxLength, int groupNameLength, String hint);

        void initPortraitView();
        void updatePortraitView(String path);
    }

}
