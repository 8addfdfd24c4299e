package com.meltara.zh.yst.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.chat.group.util.SpecialGroupManager;
import com.meltara.zh.yst.common.util.SPUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.chat.ChatNavigator;

/**
 * 专属群会话夹（如“我的客户”）：列出该类型专属群的会话，可按时间或未读优先排序，双击标题栏跳到
 * 下一个有未读的会话，可为该会话夹建桌面快捷方式。类型和标题来自启动 intent 的 "type" 和 "TITLE"。
 */
public class SpecialGroupPresenter implements SwipeSessionContract.Presenter {

    /**
     * 排序方式：按最后消息时间
     */
    public static final int SORT_BY_TIME = 1;
    /**
     * 排序方式：未读优先
     */
    public static final int SORT_BY_UNREAD = 2;

    private static final String KEY_SORT_TYPE = "special_group_sort_type_";

    private SwipeSessionContract.View2 view;
    private int groupType;
    private String title;
    private int sortType = SORT_BY_TIME;
    private List<UISession> sessions = new ArrayList<>();
    private SessionCache.SessionListChangeListener listChangeListener;
    private Observation<ILoginEvent> loginObservation;

    @Override
    public void setActor(SwipeSessionContract.View2 view) {
        this.view = view;
        Activity activity = view.getContext();
        Intent intent = activity.getIntent();
        groupType = intent == null ? 0 : intent.getIntExtra("type", 0);
        title = intent == null ? null : intent.getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)) {
            SpecialGroupExtBean group = SpecialGroupManager.getInstance().getGroupByType(groupType);
            title = group != null ? group.getTitle() : activity.getString(R.string.session_special_group);
        }
        sortType = SPUtil.getInt(activity, KEY_SORT_TYPE + groupType, SORT_BY_TIME);

        listChangeListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                openMenu();
            }
        };
        SessionCache.inst().setSessionListChangeListener(listChangeListener);
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver((ILoginEvent event) -> {
            if (event.getLoginStatus() == LoginStatus.OFFLINE_SELF || event.getLoginStatus() == LoginStatus.OFFLINE_FORCE) {
                this.view.getContext().finish();
            }
        });
    }

    /**
     * 重新取本会话夹的会话并按当前排序刷新列表
     */
    @Override
    public void openMenu() {
        List<UISession> list = new ArrayList<>();
        for (UISession session : SessionCache.inst().getAllSessions()) {
            if (session.getTargetType() == MsgActorType.GROUP && session.getGroupType() == groupType) {
                list.add(session);
            }
        }
        if (sortType == SORT_BY_UNREAD) {
            // A stable sort keeps the cache order (top first, then latest) within each part.
            Collections.sort(list, new Comparator<UISession>() {
                @Override
                public int compare(UISession a, UISession b) {
                    boolean ua = a.getUnreadCount() > 0;
                    boolean ub = b.getUnreadCount() > 0;
                    return ua == ub ? 0 : (ua ? -1 : 1);
                }
            });
        }
        sessions = list;
        view.refreshListData(sessions);
        view.updateTitleCount(title);
    }

    /**
     * 切换排序方式
     */
    @Override
    public void closeMenu() {
        setSortType(sortType == SORT_BY_UNREAD ? SORT_BY_TIME : SORT_BY_UNREAD);
    }

    @Override
    public int getSortType() {
        return sortType;
    }

    @Override
    public void setSortType(int sortType) {
        this.sortType = sortType;
        SPUtil.put(view.getContext(), KEY_SORT_TYPE + groupType, sortType);
        view.updateSortTypeView(sortType);
        openMenu();
    }

    /**
     * 跳到当前位置之后下一个有未读消息的会话（到底后从头找）
     */
    @Override
    public void bindListView(SwipeListView listView) {
        if (sessions.isEmpty()) {
            return;
        }
        int headers = listView.getHeaderViewsCount();
        int start = Math.max(0, listView.getFirstVisiblePosition() - headers);
        for (int i = 1; i <= sessions.size(); i++) {
            int index = (start + i) % sessions.size();
            if (sessions.get(index).getUnreadCount() > 0) {
                view.moveToPosition(index + headers);
                return;
            }
        }
    }

    @Override
    public void onSessionClick(int position) {
        if (position < 0 || position >= sessions.size()) {
            return;
        }
        UISession session = sessions.get(position);
        ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(view.getContext(), session.getTargetId());
    }

    /**
     * 界面销毁：不再跟随会话缓存和登录状态
     */
    @Override
    public void refresh() {
        if (listChangeListener != null) {
            SessionCache.inst().removeSessionListChangeListener(listChangeListener);
            listChangeListener = null;
        }
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
    }

    @Override
    public List<UISession> getSessions() {
        return sessions;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 专属群类型
     */
    @Override
    public int getCount() {
        return groupType;
    }

    /**
     * 确认后删除会话
     */
    @Override
    public void showSessionMenu(final UISession session) {
        final Context context = view.getContext();
        DialogFactory.createDeleteWarningDialog(context, context.getString(R.string.home_session_item_delete_tip),
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("13"));
                        SessionCache.inst().deleteSession(session);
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
     * 为本会话夹建桌面快捷方式
     *
     * @param sessionName 快捷方式名称
     * @param sessionId   会话夹的图标地址（快捷方式用应用内的默认图标）
     */
    @Override
    public void renameSession(String sessionName, String sessionId) {
        Activity activity = view.getContext();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            ToastUtils.showShortToast(activity, R.string.add_hasshortcut_open_failed);
            return;
        }
        Intent intent = new Intent(activity, SessionListSpecialGroupActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("type", groupType);
        intent.putExtra("TITLE", sessionName);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, "special_group_" + groupType)
                .setShortLabel(TextUtils.isEmpty(sessionName) ? title : sessionName)
                .setIcon(IconCompat.createWithResource(activity, R.drawable.default_portrait))
                .setIntent(intent)
                .build();
        boolean ok = ShortcutManagerCompat.requestPinShortcut(activity, info, null);
        ToastUtils.showShortToast(activity, ok ? R.string.add_hasshortcut_open : R.string.add_hasshortcut_open_failed);
    }
}
