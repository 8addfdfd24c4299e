/*
 * Drives a group settings screen. It reads the group id, the initial join-application flag and the
 * current user id from the activity intent, then keeps the view's application switch in step with
 * the SDK. applyOpen is written by toggleApply on success and by the group-info observer, and both
 * redraw the view from it. The observer also closes the screen once the group's owner differs from
 * currentUserId. init must follow setActor, and stopObserving detaches the observer.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

public class GroupSettingPresenterImpl implements GroupSettingContract3.GroupSettingPresenter {
    private GroupSettingContract3.GroupSettingView view;
    private long groupId; // 群ID
    /**
     * Only used to seed applyOpen in init.
     */
    private boolean initialApplyOpen; // 是否开启申请入群
    /**
     * Live state shown in the view and used to judge later updates; initialApplyOpen keeps the
     * value from the intent.
     */
    private Boolean applyOpen; // 是否开启申请入群
    /**
     * Compared with the group's owner id on every update; it is 0 when the intent lacks user_id.
     */
    private long currentUserId; // 当前用户ID
    private Activity activity;
    private Observation<IGroup> groupObservation; // 群信息变更监听

    @Override
    public void setActor(GroupSettingContract3.GroupSettingView actor) {
        bindView(actor);
    }

    public void bindView(GroupSettingContract3.GroupSettingView v) {
        view = v;
        activity = v.getContext();
    }

    @Override
    public void init() {
        Intent intent = view.getContext().getIntent();
        if(intent!=null){
            // Missing extras default to 0, false and 0.
            groupId = intent.getLongExtra("group_id", 0);
            initialApplyOpen = intent.getBooleanExtra("GROUP_APPLY",false);
            currentUserId = intent.getLongExtra("user_id",0);
        }
        // A non-positive id, such as one from a missing extra, asks the activity to finish.
        if (groupId <= 0) {
            view.getContext().finish();
        }

        // The switch is drawn from the intent value before the observer is registered.
        applyOpen = initialApplyOpen;
        view.refreshApplyStatus(applyOpen);

        observeGroup();
    }

    @Override
    public void toggleApply() {
        view.showProgressDialog();
        // Sends the opposite of the current state; applyOpen takes the sent state only on success
        // (the group update may have set it already), and a failure redraws the unchanged state.
        final boolean apply = !applyOpen;
        ZHOpenSDK.getManager(GroupManager.class).setApply(groupId, apply, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleApplySet(result);
            }

            @Override
            public void onFailed(int code, String err) {
                view.dismissProcess();
                Toast.makeText(activity, "更改群聊邀请设置失败，请稍候再试", Toast.LENGTH_SHORT).show();
                view.refreshApplyStatus(applyOpen); // 还原状态
            }

            public void handleApplySet(Void result) {
                view.dismissProcess();
                applyOpen = apply;
                view.refreshApplyStatus(applyOpen);
            }
        });
    }

    @Override
    public void dissolve() {
        // The SDK returns a group id, and the screen closes only when it equals groupId; the
        // success toast is shown either way.
        ZHOpenSDK.getManager(GroupManager.class).dissolveGroup(groupId, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                handleDissolved(result);
            }

            @Override
            public void onFailed(int code, String err) {
                // The SDK's error text is shown as is.
                Toast.makeText(view.getContext(), err, Toast.LENGTH_SHORT).show();
            }

            public void handleDissolved(Long result) {
                Toast.makeText(view.getContext(), "解散成功", Toast.LENGTH_SHORT).show();
                if (result == groupId) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void openMembers() {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        // The member screen receives the id under peerid with type 2.
        intent.putExtra("peerid", groupId);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }

    @Override
    public void openApplyList() {
        // Logs a group business event with this group as target before opening the application
        // list.
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("04").target(String.valueOf(groupId)));
        Intent intent = new Intent(activity, GroupApplyListActivity.class);
        intent.putExtra("peerid", groupId);
        activity.startActivity(intent);
    }

    // 观察群信息变化
    public void observeGroup() {
        groupObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(groupId);
        groupObservation.setObserver(new EventObserver<IGroup>() {
            @Override
            public void onEvent(IGroup group) {
                handleGroupUpdate(group);
            }

            public void handleGroupUpdate(IGroup group) {
                // 置入群状态
                if (group.isGroupApplyOpen() != applyOpen) {
                    applyOpen = group.isGroupApplyOpen();
                    view.refreshApplyStatus(applyOpen);
                }
                // Any update whose owner is not currentUserId closes the page, including one where
                // only the apply flag changed.
                if (group.getOwnerId() != currentUserId) {
                    // 非群主权限变更，退出群聊天设置页面
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void stopObserving() {
        if (groupObservation != null) {
            groupObservation.setObserver(null);
            // Clearing the field makes a repeated call do nothing.
            groupObservation = null;
        }
    }

}
