/*
 * Builds the home conversation list from SessionCache and hands it to the view. loadLocalSessions
 * walks the cached sessions in order, folds each special-group session into its group entry and
 * keeps the rest as plain rows, then adds the meeting entry's unread-call badge, the current
 * session's position and the quick-entry row built from MsgCache counts. refreshSessions
 * subscribes to cache changes and MsgCache count changes so that each one reloads the list on the
 * main thread, and detachView drops the cache subscription. Taps and long-press actions resolve
 * rows through the same ListView, and the top and read toggles reload the list after changing a
 * session. Contacts picked from the address book end in a single chat or a newly created group
 * chat.
 */
package com.meltara.zh.yst.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.callcolumn.CallListActivity;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.chat.group.util.SpecialGroupManager;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.yst.model.MessageView;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.VoteOption;
import com.meltara.zh.yst.model.VoteOptionSelection;
import com.meltara.zh.yst.session.cache.MarkUnreadType;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

/**
 * 首页会话列表：从 SessionCache 取会话，把专属群会话收进各专属群入口、其余会话按缓存顺序排列，
 * 连同“音视频会议”入口和当前会话交给界面；会话列表变化时重新整理。点击打开会话或入口，
 * 长按菜单置顶、标为已读/未读、删除。
 */
public class SessionListPresenter implements SessionContract.SessionPresenter {

    private SessionContract.SessionView view;
    /**
     * When bound, this list is used before the view's own list; detachView clears it, so later
     * lookups fall back to view.getSessionLV().
     */
    private SwipeListView listView;
    /**
     * Kept so detachView can remove the same instance, and while it is non-null refreshSessions
     * does not subscribe again.
     */
    private SessionCache.SessionListChangeListener listChangeListener;
    /**
     * One meeting entry reused on every reload: attachView sets its title and icon once, and each
     * reload only updates its message count.
     */
    private final ConverseBean converseBean = new ConverseBean();
    /**
     * Reused holder for the current session and its index in the plain session list, which is -1
     * when there is none.
     */
    private final MessageView currentMessage = new MessageView();

    @Override
    public void attachView(SessionContract.SessionView view) {
        this.view = view;
        converseBean.setTitleRes(R.string.audio_video_card_title);
        converseBean.setLocalIconRes(R.drawable.default_video_meeting_portrait);
    }

    private Activity activity() {
        // Null when there is no view or no context, so callers can bail out before starting
        // screens.
        return view == null || view.getContextCus() == null ? null : view.getContextCus().getActivity();
    }

    /**
     * 开始跟随会话缓存刷新列表，并在主线程的下一轮刷新一次（界面在调用之后才建好适配器）。
     */
    @Override
    public void refreshSessions() {
        if (listChangeListener == null) {
            listChangeListener = new SessionCache.SessionListChangeListener() {
                @Override
                public void onSessionListChange() {
                    loadLocalSessions();
                }
            };
            // Both subscriptions are made only while no listener is held. The count callback
            // ignores its arguments and only posts a reload, because directEntries reads the
            // counts from MsgCache itself.
            SessionCache.inst().setSessionListChangeListener(listChangeListener);
            // MsgCache keeps its listeners for good (no removal): the one of the presenter that
            // shows the list now takes the counts
            MsgCache.inst().setDirectCountCallback((atCount, fileCount) -> new android.os.Handler(
                    android.os.Looper.getMainLooper()).post(this::loadLocalSessions));
        }
        // Posted rather than run at once, and also done when already subscribed, so every call to
        // refreshSessions gives one load after the caller returns.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::loadLocalSessions);
    }

    /**
     * 用会话缓存中的数据刷新列表
     */
    @Override
    public void loadLocalSessions() {
        // Without a view or an activity there is nothing to show, so the reload is skipped.
        if (view == null || activity() == null) {
            return;
        }
        List<SpecialGroupExtBean> specialGroups = SpecialGroupManager.getInstance().loadSpecialGroups();
        List<SpecialGroupExtBean> shownGroups = new ArrayList<>();
        // The loaded groups are cleared first so that the session, counts and mask set below start
        // fresh on each reload.
        for (SpecialGroupExtBean group : specialGroups) {
            group.setSession(null);
            group.setMessageCount(0);
            group.setMask(false);
            group.setGroupCount(0);
        }
        List<UISession> sessions = new ArrayList<>();
        for (UISession session : SessionCache.inst().getAllSessions()) {
            // A session is folded only if it is flagged special and its group type resolves to a
            // group; otherwise, for example with an unknown type, it stays a plain row.
            SpecialGroupExtBean group = session.isSpecialGroup()
                    ? SpecialGroupManager.getInstance().getGroupByType(session.getGroupType()) : null;
            if (group == null) {
                sessions.add(session);
                continue;
            }
            // Sessions are in display order, so the first one seen is the latest of the folder.
            if (group.getSession() == null) {
                group.setSession(session);
                shownGroups.add(group);
            }
            // Each session of a group adds one to its group count, so three sessions of one type
            // give 3; a masked session adds nothing to the unread part.
            group.setGroupCount(group.getGroupCount() + 1);
            group.setMessageCount(group.getUnreadCount() + (session.isMask() ? 0 : session.getUnreadCount()));
        }
        // The meeting entry's badge is the number of unread call records.
        converseBean.setMessageCount(countUnreadCalls());
        UISession current = SessionCache.inst().getCurrentSession();
        currentMessage.setSession(current);
        // indexOf searches only the plain rows, so a current session folded into a special group,
        // or missing from the cache, gives -1.
        currentMessage.setPosition(current == null ? -1 : sessions.indexOf(current));
        // Only groups that received at least one session are passed, in the order their latest
        // session appeared.
        view.refreshSessionListData(sessions, converseBean, currentMessage, shownGroups, shownGroups.size());
        view.updateDirect(directEntries());
    }

    /**
     * 列表头的快捷入口：@我的消息（7 天）、文件（30 天），有消息时标为选中，以及收藏
     */
    private List<VoteOptionSelection> directEntries() {
        List<VoteOptionSelection> entries = new ArrayList<>();
        // counts and types are read pairwise by index. The third entry's count is fixed at 0, so
        // it is never selected; with two @ messages and no files the result is selected, not
        // selected, not selected.
        int[] counts = {MsgCache.inst().getAtCount(), MsgCache.inst().getFileCount(), 0};
        int[] types = {0, 1, 3};
        for (int i = 0; i < types.length; i++) {
            VoteOption option = new VoteOption(null, false);
            option.setType(types[i]);
            VoteOptionSelection entry = new VoteOptionSelection(option);
            entry.setSelected(counts[i] > 0);
            entries.add(entry);
        }
        return entries;
    }

    private int countUnreadCalls() {
        // A failed query or a null list gives 0, so the badge disappears rather than failing.
        Result<List<ICallHistoryInfo>> result = ZHOpenSDK.getManager(CallHistoryManager.class).getAllCallHistory();
        int count = 0;
        if (result.isSuc() && result.result() != null) {
            for (ICallHistoryInfo info : result.result()) {
                if (info.isUnRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 界面销毁：不再跟随会话缓存
     */
    @Override
    public void detachView() {
        // Only the SessionCache subscription is dropped. Clearing the field lets a later
        // refreshSessions subscribe again.
        if (listChangeListener != null) {
            SessionCache.inst().removeSessionListChangeListener(listChangeListener);
            listChangeListener = null;
        }
        listView = null;
    }

    @Override
    public void bindSessionListView(SwipeListView swipeListView) {
        // Binding loads at once so the newly bound list is filled.
        this.listView = swipeListView;
        loadLocalSessions();
    }

    /**
     * 点击列表第 position 行（含列表头）
     */
    @Override
    public void onTabSelected(int position) {
        // Here position counts header rows, unlike the index taken by getSession. Positions
        // outside the list are ignored.
        ListView lv = listView != null ? listView : (view == null ? null : view.getSessionLV());
        if (lv == null || position < 0 || position >= lv.getCount()) {
            return;
        }
        Object item = lv.getItemAtPosition(position);
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        // Dispatch is by the row's object type; header rows or other objects do nothing.
        if (item instanceof UISession) {
            openSession((UISession) item);
        } else if (item instanceof SpecialGroupExtBean) {
            SpecialGroupExtBean group = (SpecialGroupExtBean) item;
            // The special-group screen receives the group type and title under these keys.
            Intent intent = new Intent(activity, SessionListSpecialGroupActivity.class);
            intent.putExtra("type", group.getType());
            intent.putExtra("TITLE", group.getTitle());
            activity.startActivity(intent);
        } else if (item instanceof ConverseBean) {
            activity.startActivity(new Intent(activity, CallListActivity.class));
        }
    }

    @Override
    public UISession getSession(int index) {
        ListView lv = listView != null ? listView : (view == null ? null : view.getSessionLV());
        if (lv == null) {
            return null;
        }
        // index counts data rows only, so header rows are added: with two headers, index 0 maps to
        // position 2.
        int position = index + lv.getHeaderViewsCount();
        if (position < 0 || position >= lv.getCount()) {
            return null;
        }
        Object item = lv.getItemAtPosition(position);
        // Rows that are not sessions, such as group or meeting entries, give null.
        return item instanceof UISession ? (UISession) item : null;
    }

    /**
     * 长按的行不是会话（越界）时不弹菜单
     */
    @Override
    public boolean canMoveSession(int index, int x, int y) {
        return getSession(index) == null;
    }

    @Override
    public void openSession(UISession session) {
        Activity activity = activity();
        if (session == null || activity == null) {
            return;
        }
        long targetId = session.getTargetId();
        ChatNavigator navigator = ZhServiceLocator.getService(ChatNavigator.class);
        MsgActorType type = session.getTargetType();
        // The screen is chosen by target type; any other type, including null, opens a single
        // chat.
        if (type == MsgActorType.GROUP) {
            navigator.openGroupChat(activity, targetId);
        } else if (type == MsgActorType.PUBLIC_PLATFORM) {
            navigator.openPublicChat(activity, targetId);
        } else if (type == MsgActorType.SYSTEM) {
            // 系统通知会话进通知收件箱
            ActivityJumper.intoEUTNotificationsActivity(activity, targetId);
        } else {
            navigator.openSingleChat(activity, targetId);
        }
        // After navigating, the view may close its own activity in pad mode.
        view.finishActivityIfPadModel();
    }

    /**
     * 置顶或取消置顶
     */
    @Override
    public void topSession(UISession session) {
        if (session != null) {
            // The top flag is flipped and the list is reloaded so it shows the new state.
            session.setTop(!session.isTop(), true);
            loadLocalSessions();
        }
    }

    /**
     * 确认后删除会话
     */
    @Override
    public void deleteSession(final UISession session) {
        Activity activity = activity();
        if (session == null || activity == null) {
            return;
        }
        DialogFactory.createDeleteWarningDialog(activity, activity.getString(R.string.home_session_item_delete_tip),
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        // The two subtypes tell confirm and cancel apart in the gesture log; only
                        // confirm removes the session.
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("13"));
                        removeSession(session);
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("14"));
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }
                }).show();
    }

    /**
     * 删除会话（缓存和 SDK）
     */
    @Override
    public void removeSession(UISession session) {
        if (session != null) {
            // Removal goes to the cache only.
            SessionCache.inst().deleteSession(session);
        }
    }

    /**
     * 有未读时标为已读，否则标为未读
     */
    @Override
    public void toggleReadState(UISession session) {
        if (session != null) {
            // A session with 3 unread is marked read; one with 0 unread is marked unread. The list
            // is then reloaded.
            session.setMarkUnread(session.getUnreadCount() > 0 ? MarkUnreadType.MARKREAD : MarkUnreadType.MARKUNREAD, true);
            loadLocalSessions();
        }
    }

    /**
     * 连上服务器后重新读取配置的专属（指定）群并刷新列表，专属群会话随之收进各自的入口。
     */
    @Override
    public void createGroup() {
        loadLocalSessions();
    }

    /**
     * 通讯录选人返回：选了多人时以他们建群并进入群聊，选了一人时进入单聊。
     */
    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        final Activity activity = activity();
        if (data == null || activity == null) {
            return;
        }
        ContactIntents.deliverSelectedOpenIds(data, new ContactIntents.OpenIdCallback() {
            @Override
            public void onOpenIdsSelected(List<String> openIds) {
                // One pick opens a single chat and several create a group; an empty list does
                // nothing.
                if (openIds.size() == 1) {
                    ZhServiceLocator.getService(ChatNavigator.class).openSingleChatByOpenId(activity, openIds.get(0));
                } else if (openIds.size() > 1) {
                    createGroupWith(activity, openIds);
                }
            }
        });
    }

    private void createGroupWith(final Activity activity, List<String> openIds) {
        // The progress dialog is shown before the request starts. Its cancel listener does
        // nothing, so cancelling does not stop the request.
        view.showCreateGroupDialog(0, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The group is named after the logged-in user followed by the localized group-chat string.
        String name = ZhServiceLocator.getService(SystemInterface.class).getLoginUserName()
                + activity.getString(R.string.group_chat);
        ZHOpenSDK.getManager(GroupManagerExt.class).createGroupWithOpenId(name, null, 0, openIds, new ResultCallback<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult result) {
                view.showCreateGroupSuc();
                // The new group's id from the result opens its chat.
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(activity, result.getGroup().getId());
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure only the failure notice is shown, and no chat is opened.
                view.showCreateGroupFail();
            }
        });
    }
}
