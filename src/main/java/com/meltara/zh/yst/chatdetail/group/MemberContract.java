/*
 * Declares the package-private view and presenter interfaces for a group member screen. The view
 * renders a member list with its owner, a title count, progress dialogs, load completion and the
 * enabled state of the right button. The presenter handles item taps, a delete mode, loading and
 * reloading, whole-list and per-item selection, and a search that returns matching users, and is
 * tied to its view through ActorAware.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.view.View;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.common.HailUser;

import java.util.List;

public class MemberContract {
    interface MemberView extends ActivityContextProvider {
        void showMembers(List<IUser> users, IUser owner);

        void deleteMemberAct(View view);

        void changeOwnerAct(String groupOwnerId);

        void showProgressDialog();

        void dismissDialog();

        void refreshTitle(int count);

        void loadComplete(boolean finish);

        void finish(long groupId);

        void setLayoutRightBtnEnable(boolean isEnable);
    }

    interface MemberPresenter extends ActorAware<MemberView> {
        void setMenuItems(List<HailUser> menuItems);

        void onMemberItemClick(View view, int position);

        void toggleDeleteMode();

        void loadMembers();

        void confirmMembers();

        List<IUser> getSelectedMembers();

        void setSelectedMembers(List<IUser> members);

        IGroup getGroup();

        Long getOwnerId();

        void reloadMembers();

        int getSelectedCount();

        void selectAll();

        void clearSelection();

        int getMode();

        List<IUser> searchMembers(String searchString);
    }
}
