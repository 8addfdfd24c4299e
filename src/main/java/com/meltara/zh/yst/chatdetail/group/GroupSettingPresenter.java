/*
 * Drives a group chat's settings screen. It reads the group id from the launching intent, finds
 * the cached session, takes the group from that session or fetches it, and keeps the view current
 * through session listeners and a group-list observation that closes the screen when this group is
 * deleted. Most other methods turn a tap into an SDK call or start another activity, passing
 * peerId and group fields as extras. Calls must come in order: setActor sets view and activity,
 * loadGroupInfo sets peerId, then toggleTop loads session and group and registers listeners, which
 * refreshStatus later removes. Until then session and group are null.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.GroupTotalResult;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.activity.ChatFileActivity;
import com.meltara.zh.yst.chat.group.ContactQRCodeEncodeActivity;
import com.meltara.zh.yst.chat.group.GroupPortraitActivity;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;
import com.meltara.zh.yst.chat.theme.SessionThemeSettingActivity;
import com.meltara.zh.yst.chatdetail.group.GroupSettingContract.GroupSettingPresenterApi;
import com.meltara.zh.yst.chatdetail.group.GroupSettingContract.GroupSettingView;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.search.SearchActivity;
import com.meltara.zh.yst.session.search.SearchWebLauncher;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

public class GroupSettingPresenter implements GroupSettingPresenterApi {

    private GroupSettingView view;
    /**
     * Cached group record; replaced by fetch results, target-update events and DND refreshes, and
     * read by the methods that start activities.
     */
    private IGroup group;
    private UISession session;

    /**
     * Group id from the launching intent; it is 0 until loadGroupInfo runs.
     */
    private long peerId;
    private Activity activity;
    private UISession.TargetUpdateListener targetListener;
    private UISession.SessionUpdateListener sessionListener;
    /**
     * Held so refreshStatus can detach its observer.
     */
    private Observation<List<GroupChangeResult>> groupObservation;

    @Override
    public void setActor(GroupSettingView actor) {
        attachView(actor);
    }

    /**
     * Reads the "peerid" extra, which defaults to 0 when missing, and finishes the activity when
     * the id is 0 or negative.
     */
    @Override
    public void loadGroupInfo() {
        Intent intent = view.getContext().getIntent();
        if (intent != null) {
            peerId = intent.getLongExtra("peerid", 0l);
        }
        if (peerId <= 0) {
            // invalid grp id, quit.
            view.getContext().finish();
        }
    }

    /**
     * Does nothing unless peerId is positive. Looks the session up in SessionCache and closes the
     * screen if there is none. Otherwise it registers listeners, takes the group from the session
     * or fetches it, and then requests the announcement and a full group refresh. Both requests
     * pass null callbacks, so this method does not wait on their results.
     */
    @Override
    public void toggleTop() {
        if (peerId > 0) {
            session = findSession();
            if (session != null) {
                registerListeners();
                IGroup group = session.getGroup();
                if (group == null) {
                    // manually fetch the info.
                    ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(peerId, new SimpleCallback<IGroup>() {
                        @Override
                        public void onSuccess(IGroup result) {
                            // Writes the field; the local variable group is null in this branch.
                            GroupSettingPresenter.this.group = result;

                            refreshGroupViews();

                            // 获取群公告
                            ZHOpenSDK.getManager(GroupManager.class).getAnnouncement(
                                    peerId, GroupSettingPresenter.this.group.getOwnerId(), null);
                        }
                    });
                } else {
                    this.group = group;
                    refreshGroupViews();

                    // 获取群公告
                    ZHOpenSDK.getManager(GroupManager.class).getAnnouncement(
                            peerId, group.getOwnerId(), null);
                }
                // 强制刷新群信息
                ZHOpenSDK.getManager(GroupManager.class).refreshGroupTotalInfo(peerId, null);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Stores the group back into the session, then redraws members, info and the top flag; session
     * and group must both be set.
     */
    private void refreshGroupViews() {
        session.setGroup(group);
        view.showGroupMembers(group);
        view.showGroupInfo(group);
        view.refreshTopStatus(session.isTop());
    }

    @Override
    public void dissolveGroup(){
        Intent intent = new Intent(activity, GroupPortraitActivity.class);
        intent.putExtra("group_id", peerId);
        activity.startActivity(intent);
    }

    /**
     * Flips the session's top flag and passes true as setTop's second argument; does nothing
     * before the session is found.
     */
    @Override
    public void exitGroup() {
        if (session != null) {
            session.setTop(!session.isTop(), true);
        }
    }

    public UISession findSession() {
        return SessionCache.inst().findSession(peerId);
    }


    /**
     * On failure, reports the requested value with false. On success, refetches the full group so
     * the view shows the stored DND state: requesting true when the refetched isDND() is false
     * shows false. If the refetch fails, the requested value is reported with true, because the
     * setting itself succeeded.
     */
    @Override
    public void setDnd(boolean dnd) {
        final GroupManager manager = ZHOpenSDK.getManager(GroupManager.class);
        manager.setDND(peerId, dnd, new ResultCallback<Void>() {
            @Override
            public void onFailed(int errCode, String info) {
                view.onDNDSet(dnd, false);
            }

            @Override
            public void onSuccess(Void result) {
                manager.fetchGroupTotalInfo(peerId, new ResultCallback<GroupTotalResult>() {
                    @Override
                    public void onFailed(int errCode, String info) {
                        view.onDNDSet(dnd, true);
                    }

                    @Override
                    public void onSuccess(GroupTotalResult result) {
                        group = result.getGroup();
                        if (session != null) {
                            session.setGroup(group);
                        }
                        view.onDNDSet(group.isDND(), true);
                    }
                });
            }
        });
    }

    @Override
    public void addMembers(List<String> openIds, ResultCallback callback) {
        // Sends nothing, and never calls callback, when the id list is null or empty or the group
        // is not loaded.
        if (openIds != null && openIds.size() > 0 && group != null) {
            GroupManager manager = ZHOpenSDK.getManager(GroupManager.class);
            // 批量邀请进群
            manager.inviteMembersWithOpenIds(peerId, openIds, callback);
        }
    }

    @Override
    public void showMembers() {
        if(group != null){
            String name = group.getName();
            Intent intent = new Intent(activity, ContactQRCodeEncodeActivity.class);
            intent.putExtra("group_name",name);
            intent.putExtra("group_id", peerId);
            intent.putExtra("GROUP_APPLY", group.isGroupApplyOpen());
            activity.startActivity(intent);
        }
    }

    /**
     * Needs a logged-in user; only for type 1 groups it opens GroupNoticeActivity with the
     * announcement and whether that user's id equals the owner id.
     */
    @Override
    public void inviteMembers() {
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if(!result.isSuc()) {
            return;
        }

        if (group != null && group.getGroupType() == 1) {
            String content = group.getAnnouncement();
            long loginUserId = result.result().getId();
            boolean owner = group.getOwnerId() == loginUserId;
            Intent intent = new Intent(activity, GroupNoticeActivity.class);
            intent.putExtra("GROUP_ID", peerId);
            intent.putExtra("IS_OWNER", owner);
            intent.putExtra("CONTENT", content);

            activity.startActivity(intent);
        }
    }


    /**
     * Must run before any method that uses view or activity; activity is the view's context.
     */
    public void attachView(GroupSettingView v) {
        this.view = v;
        this.activity = v.getContext();
    }

    @Override
    public long getGroupId() {
        return peerId;
    }

    @Override
    public void openNotice() {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("peerid", peerId);
        // Category 3 on the special channel, otherwise 2.
        intent.putExtra("searchCategory", ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel() ? 3 : 2);
        view.getContext().startActivity(intent);
    }

    @Override
    public void updateGroupName(CharSequence text) {
        // Starts the text editor with request code 1; the result comes back to the activity's
        // onActivityResult, not to this presenter.
        Intent intent = new Intent(activity, TextElementEditActivity.class);
        intent.putExtra("type",4099);
        intent.putExtra("group_id",peerId);
        intent.putExtra("name",text);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void openAvatar() {
        Intent intent = new Intent(activity, SessionThemeSettingActivity.class);
        intent.putExtra("user_id", peerId);
        activity.startActivityForResult(intent,0);
    }

    @Override
    public void reportGroup() {
        Intent intent = new Intent(activity,ChatFileActivity.class);
        intent.putExtra("peerid", peerId);
        activity.startActivity(intent);
    }

    /**
     * Asks for confirmation, then quits the group under the login user name. On success it sets
     * RESULT_OK with result_boolean true and finishes, so the caller can react; on failure it
     * toasts the returned message. The progress indicator is dismissed in both cases.
     */
    @Override
    public void transferOwner() {
        view.showDialog(activity.getString(R.string.group_setting_quit), activity.getString(R.string.groupchat_quit_popup), activity.getString(R.string.common_ok), activity.getString(R.string.common_cancel), new DialogFactory.WarningDialogListener() {
            @Override
            public void onWarningDialogCancel() {

            }

            @Override
            public void onWarningDialogOK() {
                // 退群
                view.showProgress(0, true, null);
                ZHOpenSDK.getManager(GroupManager.class).quitGroup(
                        peerId,
                        ZhServiceLocator.getService(SystemInterface.class).getLoginUserName(), new SimpleCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                view.dismissProgress();
                                Intent intent = new Intent();
                                intent.putExtra("result_boolean",true);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }

                            @Override
                            public void onFailed(int errCode, String info) {
                                view.dismissProgress();
                                Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onWarningDialogMiddle() {

            }
        });
    }

    @Override
    public void clearChatRecord() {
        view.showDialog(activity.getString(R.string.group_setting_poppup_title),
                activity.getString(R.string.group_setting_poppup),
                activity.getString(R.string.common_ok), activity.getString(R.string.common_cancel),
                new DialogFactory.WarningDialogListener() {
            @Override
            public void onWarningDialogCancel() {

            }

            @Override
            public void onWarningDialogOK() {
                // Clears cached messages keyed by this group id, then shows a success toast.
                MsgCache.inst().clearSessionMessage(peerId);
                ToastUtils.showLongToast(view.getContext(), R.string.general_operation_successful);
            }

            @Override
            public void onWarningDialogMiddle() {

            }
        });
    }

    @Override
    public void toggleNotify() {
        // total_count is added only when the group is loaded, while peerid is always sent.
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        if (group != null) {
            intent.putExtra("total_count", group.getMemberCount());
        }
        intent.putExtra("peerid", peerId);
        activity.startActivity(intent);
    }

    @Override
    public void editName() {
        // Opens the web search with an empty query, scoped to this group id.
        SearchWebLauncher.openSearchWeb(view.getContext(), "", getGroupId());
    }

    /**
     * Reads group fields directly, so toggleTop must have loaded the group first.
     */
    @Override
    public void openMemberList() {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra("group_id", peerId);
        intent.putExtra("GROUP_APPLY", group.isGroupApplyOpen());
        intent.putExtra("user_id", group.getOwnerId());
        activity.startActivity(intent);
    }

    /**
     * The listeners are kept in fields so refreshStatus can remove the same instances. Target
     * updates replace the cached group and redraw its info; session updates replace the session
     * reference and redraw the top flag.
     */
    private void registerListeners() {
        targetListener = new UISession.TargetUpdateListener(){
            @Override
            public void onTargetUpdate(Object t) {
                group = (IGroup) t;
                view.showGroupInfo(group);
            }
        };
        sessionListener = new UISession.SessionUpdateListener() {
            @Override
            public void onSessionUpdate(UISession session) {
                GroupSettingPresenter.this.session = session;
                view.refreshTopStatus(GroupSettingPresenter.this.session.isTop());
            }
        };
        session.setTargetUpdateListener(targetListener);
        session.setISessionUpdateListener(sessionListener);

        groupObservation = ZHOpenSDK.getManager(GroupManager.class).observeGroupListChange();
        groupObservation.setObserver(new EventObserver<List<GroupChangeResult>>() {
            @Override
            public void onEvent(List<GroupChangeResult> groups) {

                // Closes the screen on the first DELETE change for this group id and ignores all
                // other changes.
                for(GroupChangeResult res : groups){
                    if(res.getType() == GroupChangeType.DELETE && res.getGroup().getId() == peerId){
                        view.getContext().finish();
                        break;
                    }
                }

            }
        });
    }

    /**
     * Undoes registerListeners; the null checks let it run even when toggleTop never found a
     * session.
     */
    @Override
    public void refreshStatus() {
        if (session != null) {
            session.removeTargetUpdateListener(targetListener);
            session.removeISessionUpdateListener(sessionListener);
        }

        if (groupObservation != null) {
            groupObservation.setObserver(null);
            groupObservation = null;
        }
    }

    /**
     * Returns the logged-in user's id, or 0 when the login user cannot be read, so the result is
     * never null.
     */
    @Override
    public Long getOwnerId() {
        Long userId = 0l;

        Result<IUser> res = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if(res.isSuc()){
            userId = res.result().getId();
        }

        return userId;
    }


}
