/*
 * Declares the view and presenter interfaces for the group-invitation list screen; the view shows
 * the list and a dialog by string resource, and the presenter is bound to that view through
 * setActor.
 */
package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class GroupApplyContract {

    /**
     * View Interface(面向Activity对其职责进行抽象)
     */
    interface GroupApplyView extends ActivityContextProvider {
        /**
         * Called with an empty list when fetching fails.
         */
        void showListView(List<IGroupApply> apply);

        /**
         * msgId is a string resource id.
         */
        void showDialogView(int msgId);
        void dismissDialog();
    }

    /**
     * Presenter Interface(面向Presenter对其职责进行抽象)
     */
    interface GroupApplyPresenterBase extends ActorAware<GroupApplyView> {
    }
}
