/*
 * Declares the contract between the group settings screen and its presenter. The view side shows
 * group info, members, progress and confirm dialogs and reports status changes. The presenter side
 * covers loading and refreshing the group, renaming, the notice, avatar, members, pin and mute
 * toggles, clearing history, reporting, leaving, handing over ownership and dissolving the group.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.content.DialogInterface;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

class GroupSettingContract {

    /**
     * 对面向Activity的方法群接口
     */
    interface GroupSettingView extends ActivityContextProvider {
        void showGroupInfo(IGroup groupInfo);

        void refreshTopStatus(boolean checkedTop);

        /**
         * msgRes is a string resource id; cancelListener is used only when cancelable is true.
         */
        void showProgress(int msgRes, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

        void dismissProgress();


        /**
         * Reports both the requested do-not-disturb state and whether saving it worked, so the
         * view can undo the switch.
         */
        public void onDNDSet(boolean checked, boolean success);

        /**
         * Takes two message strings, the button labels and a listener for the button clicks.
         */
        void showDialog(String msg, String msg2, String ok, String cancel, DialogFactory.WarningDialogListener listener);

        void showGroupMembers(IGroup groupInfo);
    }

    interface GroupSettingPresenterApi extends ActorAware<GroupSettingView> {

        /**
         * Returns the boxed Long type, unlike getGroupId.
         */
        Long getOwnerId();

        void openAvatar();

        void loadGroupInfo();

        void updateGroupName(CharSequence newName);

        void openNotice();

        void clearChatRecord();

        void reportGroup();

        void exitGroup();

        long getGroupId();

        /**
         * The result is delivered through the given callback, not through the view.
         */
        void addMembers(List<String> memberIds, ResultCallback listener);

        void toggleNotify();

        void toggleTop();

        void editName();

        void openMemberList();

        void inviteMembers();

        void setDnd(boolean checked);

        void transferOwner();

        void refreshStatus();

        void showMembers();

        void dissolveGroup();

    }

}
