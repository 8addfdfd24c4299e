/*
 * Pairs the tool menu screen with its presenter: the presenter supplies the menu entries, reacts
 * to taps and activity results, and uses the view to show and close the group-creation wait
 * dialog.
 */
package com.meltara.zh.yst.session.find;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public interface FunctionMenuContract {
    interface View2 extends ActivityContextProvider {
        void showCreateGroupDialog(int msgId, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

        void showCreateGroupFail();

        void showCreateGroupSuc();
    }

    interface Presenter extends ActorAware<View2> {

        void handleItemClick(FunctionMenuItem mItem);

        void onClick(int id);

        List<FunctionMenuItem> getMenuItems();

        void handleActivityResult(int requestCode, Intent data);
    }
}
