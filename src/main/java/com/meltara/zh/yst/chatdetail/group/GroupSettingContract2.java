/*
 * Declares a view and presenter pair for a group screen. View2 is an activity context provider
 * with callbacks for dialogs, load results, the group list, titles, mode and a count. Presenter is
 * bound to a View2 through ActorAware and drives titles, button text, mode, loading and group
 * actions.
 */
package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

public class GroupSettingContract2 {

    interface View2 extends ActivityContextProvider {
        void showMultipleChoiceDialog(DialogFactory.WarningDialogListener warningDialogListener);

        void loadComplete(boolean success);

        void updateListView(List<IGroup> joinGroups);

        void setListTitle(String text);

        void setCurrentMode(int emptyText, int rightCorner);

        void setRightTitleCount(int count);
    }

    interface Presenter extends ActorAware<View2>{
        void setListTitle2(String text);

        void setButtonText(String text);

        void setMode(int emptyText);

        void loadGroupInfo();

        void toggleTop();

        void showTip(String text);

        void dissolveGroup();

        int getCurrentMode();
    }
}
