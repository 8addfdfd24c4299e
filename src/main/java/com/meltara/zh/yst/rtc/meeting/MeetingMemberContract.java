/*
 * Defines the member-list screen contract. The presenter gets its view through ActorAware, reads
 * member ids in start, fetches users in loadMembers and handles row clicks. The view reports the
 * load result, shows users, and shows or hides a progress dialog.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.view.View;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class MeetingMemberContract {

    interface MeetingMemberPresenter extends ActorAware<MeetingMemberView>{
        void start();
        void loadMembers();
        void onItemClick(View view,int position);
    }

    interface MeetingMemberView extends ActivityContextProvider {
        void loadComplete(boolean isSuccessful);
        void showMembers(List<IUser> users);
        void showProgressDialog();
        void dismissDialog();
    }
}
