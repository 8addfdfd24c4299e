package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

/**
 * Contract of the group list screen (GroupListActivity / GroupListPresenterImpl).
 */
public class GroupListContract {

    public interface GroupListView extends ActivityContextProvider {
        void showMultipleChoiceDialog(DialogFactory.WarningDialogListener warningDialogListener);

        /** @param finished true when no further page exists */
        void loadComplete(boolean finished);

        void updateListView(List<IGroup> groups);

        void setListTitle(String title);

        void setCurrentMode(int mode, int checkCount);

        void setRightTitleCount(int checkCount);
    }

    public interface GroupListPresenter extends ActorAware<GroupListView> {
        /** Registers the observers and reads the list type and selection from the intent. */
        void loadGroupInfo();

        /** Fetches the first page (and asks the SDK to refresh the list). */
        void loadGroups(String search);

        /** Fetches the page after the last loaded group. */
        void loadMoreGroups(String search);

        void filterGroups(String search);

        /** 0 forwards a tapped group at once, 1 toggles it in a multi-selection. */
        int getMode();

        /** Returns the selection to the caller and finishes the screen. */
        void confirmSelection();

        void onItemClick(int position);

        /** Detaches the observers. */
        void release();
    }
}
