/*
 * Loads meeting members and opens one member's details. setActor stores the view. start must run
 * next, because it sets the activity and reads the member id list from the
 * "video_chat_card_item_members" extra, finishing the activity when the intent or extra is
 * missing. loadMembers fetches user info for those ids and hands the list to the view. onItemClick
 * refreshes the clicked user, opens a person-detail page behind a progress dialog, and falls back
 * to a contact screen or user card.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserInfoResult;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.activity.ContactActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingMemberPresenterImpl implements MeetingMemberContract.MeetingMemberPresenter {
    private Activity activity;
    private MeetingMemberContract.MeetingMemberView view;

    /**
     * Each successful load appends to this list without clearing it, and onItemClick indexes into
     * it by row position.
     */
    private List<IUser> users = new ArrayList<>();
    private List<String> memberIds;

    @Override
    public void setActor(MeetingMemberContract.MeetingMemberView actor) {
        this.setView(actor);
    }

    @Override
    public void start() {
        activity = view.getContext();
        Intent intent = activity.getIntent();
        if (intent == null){
            activity.finish();
        }else{
            Serializable targets = intent.getSerializableExtra("video_chat_card_item_members");
            if (targets != null){
                memberIds = (List<String>) targets;
            }else{
                // finish only closes the activity; this method still returns normally with
                // memberIds unset.
                activity.finish();
            }
        }
    }

    @Override
    public void loadMembers() {
        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfos(memberIds, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserInfoResult<String> userInfoResult = (UserInfoResult<String>) result;
                onUsersLoaded(userInfoResult);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Failure reports an unsuccessful completion, and no members are shown.
                view.loadComplete(false);
            }

            public void onUsersLoaded(UserInfoResult<String> datas){
                // Success is reported before the users are added. A null result shows the list as
                // it already stood.
                view.loadComplete(true);
                if (datas != null){
                    users.addAll(datas.getUsers());
                }
                view.showMembers(users);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        final IUser user = users.get(position);
        // Only positive ids are refreshed, and no callback is given, so the refresh result is not
        // awaited.
        if (user.getId() > 0){
            ZHOpenSDK.getManager(UserManager.class).refreshUserInfo(String.valueOf(user.getId()), null);
        }
        try {
            String oppoId = user.getOpenId();
            // With an empty open id, nothing is opened and no dialog is shown.
            if (!TextUtils.isEmpty(oppoId)) {
                this.view.showProgressDialog();
                BaseActivityBridge.onPersonDetail(activity, oppoId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Void ignore = (Void) result;
                        onPersonDetailLoaded(ignore);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // When the detail request fails, the contact screen is opened with the
                        // numeric user id, and the dialog is then dismissed.
                        Intent intent = new Intent(activity, ContactActivity.class);
                        intent.putExtra("user_id",user.getId());
                        activity.startActivity(intent);
                        MeetingMemberPresenterImpl.this.view.dismissDialog();
                    }

                    public void onPersonDetailLoaded(Void ignore){
                        MeetingMemberPresenterImpl.this.view.dismissDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while reading the open id or starting the detail request opens
            // the user card instead.
            ContactIntents.startUserCard(activity, user);
        }
    }

    public void setView(MeetingMemberContract.MeetingMemberView view) {
        this.view = view;
    }
}
