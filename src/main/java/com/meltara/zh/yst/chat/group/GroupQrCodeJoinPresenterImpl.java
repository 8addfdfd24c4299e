/*
 * Handles a scanned group QR code. bindView reads the group id, user id and QR code id from the
 * intent. parseQrInfo resolves the code through YSTManager, shows the group and decides whether
 * the button joins or opens the chat, then starts observing group list and group info changes.
 * joinOrEnterGroup acts on that decision, and unregisterObservers detaches the observers when the
 * screen is done. Calls must follow this order, since the join decision and the observers exist
 * only after a successful parse.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Intent;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import app.account.SystemInterface;

import java.util.List;

public class GroupQrCodeJoinPresenterImpl implements GroupQrCodeContract.GroupQrCodeJoinPresenter {

    private long groupId;
    private long userId;
    private String creatorName;
    /**
     * Decides what the button does: true sends a join request, false opens the chat; it stays
     * false until parseQrInfo succeeds.
     */
    private boolean needsJoin;
    /**
     * True while a join request is pending; it is cleared on failure but not on success, because
     * success finishes the activity.
     */
    private boolean joining = false;
    private String qrCodeId;

    private Activity activity;
    private GroupQrCodeContract.GroupQrCodeJoinView view;

    private Observation<List<GroupChangeResult>> groupListObservation;
    private Observation<IGroup> groupInfoObservation;
    /**
     * Copied from the parsed QR group; when true, joinOrEnterGroup shows a tip instead of sending
     * a join request.
     */
    private boolean groupApplyOpen;

    @Override
    public void setActor(GroupQrCodeContract.GroupQrCodeJoinView actor) {
        bindView(actor);
    }

    public void bindView(GroupQrCodeContract.GroupQrCodeJoinView view) {
        this.view = view;
        activity = view.getContext();
        Intent intent = activity.getIntent();

        if (intent == null) {
            activity.finish();
            return;
        }
        groupId = intent.getLongExtra("group_id", 0);
        userId = intent.getLongExtra("user_id", 0);
        // A missing extra leaves qrCodeId null and the ids at 0; the values are only logged here,
        // not checked.
        qrCodeId = intent.getStringExtra("GROUP_QR_CODE_ID");
        ZLog.D("qr intent," + groupId + "," + userId + "," + qrCodeId);
    }

    @Override
    public void parseQrInfo() {
        ZHOpenSDK.getManager(YSTManager.class).parseGroupQRInfo(
                qrCodeId, new ResultCallback<IQRGroup>() {
                    @Override
                    public void onSuccess(IQRGroup group) {
                        handleGroupInfo(group);
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        view.dismissProgress();

                        // Error 203010 gets its own tip and returns early; every other code falls
                        // through to the generic failure tip, and both paths close the activity.
                        switch (errorCode) {
                            // 网络连接失败
                            case 203010:
                                view.toastTips(R.string.group_scan_qr_connect_failed);
                                activity.finish();
                                return;
                            default:
                        }
                        view.toastTips(R.string.group_scan_qr_failed);
                        activity.finish();
                    }

                    public void handleGroupInfo(IQRGroup group) {

                        view.dismissProgress();
                        // The parsed group id replaces the intent value, so the observers and the
                        // join call use the group the QR code points to.
                        groupId = group.getId();
                        creatorName = group.getQRCodeCreatorName();
                        groupApplyOpen = group.isGroupApplyOpen();
                        view.setViewWithGroupInfo(group);

                        if (group.isInGroup()) {
                            needsJoin = false;
                            view.setButtonText(activity.getResources().getString(R.string.general_sendmessage));
                        } else {
                            needsJoin = true;
                            view.setButtonText(activity.getResources().getString(R.string.general_joingroup));
                        }
                        // Observers are registered only after a successful parse; a failed parse
                        // finishes the activity without them.
                        observeGroupChanges();
                    }
                });
    }


    @Override
    public void joinOrEnterGroup() {
        if (needsJoin) {
            // When groupApplyOpen is true, no join request is sent, only a tip.
            if (groupApplyOpen) {
                view.toastTips(R.string.group_apply_QRCode_close);
            } else {
                joining = true;
                view.showProgress();
                // The request carries the group id, the user id from the intent, the QR creator's
                // name and the logged-in user's name.
                ZHOpenSDK.getManager(YSTManager.class).joinGroup(groupId, userId, creatorName,
                        ZhServiceLocator.getService(SystemInterface.class).getLoginUserName(),
                        new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void obj) {
                                onJoinSuccess(obj);
                            }

                            @Override
                            public void onFailed(int errorCode, String error) {
                                joining = false;
                                view.dismissProgress();
                                view.toastTips(R.string.join_group_failed);
                            }

                            public void onJoinSuccess(Void obj) {
                                view.dismissProgress();
                                view.toastTips(R.string.group_card_enter_success);
                                SDKApi.inst().intoGroupChat(activity, groupId);
                                activity.finish();
                            }
                        });
            }
        } else {
            SDKApi.inst().intoGroupChat(activity, groupId);
            activity.finish();
        }
    }

    public void observeGroupChanges() {
        groupListObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupListChange();
        groupListObservation.setObserver(new EventObserver<List<GroupChangeResult>>() {
            @Override
            public void onEvent(List<GroupChangeResult> obj) {
                handleGroupChanges(obj);
            }

            public void handleGroupChanges(List<GroupChangeResult> results) {
                // Only the first result for this group is handled: the break after the switch ends
                // the loop, so a later entry for the same group in one batch is skipped.
                for (GroupChangeResult result : results) {
                    if (result.getGroup().getId() != groupId) {
                        continue;
                    }

                    switch (result.getType()) {
                        case CREATE:
                            // While a join request is pending, the CREATE event is left to the
                            // join callback, which opens the chat and finishes.
                            if (!joining) {
                                needsJoin = false;
                                view.setButtonText(activity.getResources().getString(R.string.general_sendmessage));
                                view.setViewWithGroupInfo(result.getGroup());
                            }
                            break;
                        case DELETE:
                            // A DELETE for this group sets the button back to joining and
                            // refetches the group info for the view.
                            needsJoin = true;
                            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(groupId, new SimpleCallback<IGroup>() {
                                @Override
                                public void onSuccess(IGroup obj) {
                                    showGroupInfo(obj);
                                }

                                public void showGroupInfo(IGroup group) {
                                    view.setViewWithGroupInfo(group);
                                    view.setButtonText(activity.getResources().getString(R.string.general_joingroup));
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        });

        // Observes only the group id known at this point; a later change of groupId does not move
        // this subscription.
        groupInfoObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(groupId);
        groupInfoObservation.setObserver(new EventObserver<IGroup>() {
            @Override
            public void onEvent(IGroup obj) {
                showGroupInfo(obj);
            }

            public void showGroupInfo(IGroup group) {
                view.setViewWithGroupInfo(group);
            }
        });
    }

    @Override
    public void unregisterObservers() {
        // The null checks cover the case where parsing never succeeded and no observers were
        // registered.
        if (groupListObservation != null) {
            groupListObservation.setObserver(null);
        }
        if (groupInfoObservation != null) {
            groupInfoObservation.setObserver(null);
        }
    }
}
