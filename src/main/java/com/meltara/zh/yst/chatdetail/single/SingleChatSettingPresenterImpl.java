/*
 * Loads the cached session for a one-to-one chat, fills the view, and turns settings actions into
 * session updates, SDK calls or launched screens. loadSession must run first: it sets userId and
 * session, which the other actions rely on. It also registers update listeners that keep the pin
 * toggle and contact current until release removes them. Group creation spans two activity
 * results. A request-code-2 result fills memberOpenIds and opens a name editor with
 * CREATE_GROUP_REQUEST. That editor's result then calls createGroup with the same list.
 */
package com.meltara.zh.yst.chatdetail.single;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;
import com.meltara.zh.yst.chat.theme.SessionThemeSettingActivity;
import com.meltara.zh.yst.common.HailUser;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.search.SearchActivity;

import app.account.SystemInterface;

import java.util.ArrayList;
import java.util.List;

public class SingleChatSettingPresenterImpl implements SingleChatSettingContract.SingleChatSettingPresenter {

    private SingleChatSettingContract.SingleChatSettingView view;
    private long userId; //UISession的id属性

    private UISession session;//对应的Session
    private UISession.SessionUpdateListener sessionListener;
    private UISession.TargetUpdateListener targetListener;

    /**
     * Filled from the picked users and kept between the two activity results, so createGroup sends
     * the list built in the previous step; it is emptied once creation succeeds or fails.
     */
    private ArrayList<String> memberOpenIds = new ArrayList<>();
    /**
     * Set once the peer's user is known; it is added to each new group's members and skipped when
     * building the group name.
     */
    private String peerOpenId ;

    @Override
    public void setActor(SingleChatSettingContract.SingleChatSettingView actor) {
        setView(actor);
    }

    @Override
    public void loadSession(long sessionId) {
        this.userId = sessionId;
        // The pin row is hidden for sessions the cache marks as fixed, before the lookup, so this
        // happens even if no session is then found.
        if(SessionCache.inst().isSessionFixed(userId)) {
            view.hideTopButton();
        }
        session = SessionCache.inst().findSession(userId);
        // With no cached session there is nothing to show, so the screen closes and no listeners
        // are registered.
        if (session == null) {
            view.getContext().finish();
            return;
        }
        view.setChatTopBtnChecked(session.isTop());
        IUser user = session.getUser();
        // A user without an open id is fetched again by userId. Listeners are registered either
        // way, even when the fetch fails, and in that case peerOpenId stays unset.
        if(user == null || TextUtils.isEmpty(user.getOpenId())){
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new ResultCallback() {
                @Override
                public void onSuccess(Object user) {
                    handleFetchedUser((IUser) user);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    registerListeners();
                }

                // The fetched user is also stored on the session, so later session.getUser calls,
                // such as the group name building, see it.
                public void handleFetchedUser(IUser user) {
                    if (SessionCache.inst().isMessageNotify(user.getId())) {
                        view.updateTitle(session.getSession().getName());
                    }
                    peerOpenId = user.getOpenId();
                    session.setUser(user);
                    view.setSingleContact(user);
                    registerListeners();
                }
            });
        } else {
            // The title becomes the session name only when the cache reports message notify for
            // the peer; otherwise the title from initTitle stays.
            if (SessionCache.inst().isMessageNotify(user.getId())) {
                view.updateTitle(session.getSession().getName());
            }
            peerOpenId = user.getOpenId();
            view.setSingleContact(user);
            registerListeners();
        }

    }

    private void registerListeners() {
        sessionListener = new UISession.SessionUpdateListener() {
            @Override
            public void onSessionUpdate(UISession session) {
                // The toggle follows the session's own pin state, so changes made by toggleTop or
                // elsewhere reach the screen through here.
                view.setChatTopBtnChecked(session.isTop());
            }
        };
        targetListener = new UISession.TargetUpdateListener() {
            @Override
            public void onTargetUpdate(Object target) {
                view.setSingleContact((IUser) target);
            }
        };
        session.setTargetUpdateListener(targetListener);
        session.setISessionUpdateListener(sessionListener);
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode){
            // Request code 1 is THEME_SETTING_REQUEST; a theme result that carries data closes
            // this screen too.
            case 1: //主题设置成功后关闭当前页面
                if(data != null) {
                    view.getContext().finish();
                }
                break;
            case 2:
                if(data != null) {
                    HailUtils.dispatchAddressResult(data, new HailUtils.HailListCallback() {
                        @Override
                        public void onUsersParsed(List<HailUser> selectedUsers) {
                            // A null or empty selection creates nothing and opens no editor.
                            if(selectedUsers != null && selectedUsers.size() > 0 ){
                                if(memberOpenIds == null) {
                                    memberOpenIds = new ArrayList<>();
                                } else {
                                    // The list is reset so ids picked in an earlier attempt never
                                    // carry into this one.
                                    memberOpenIds.clear();
                                }
                                for(HailUser hailUser : selectedUsers){
                                    memberOpenIds.add(hailUser.getOpenNo());
                                }
                                // The peer is always a member once its open id is known, even if
                                // not picked. Picking A and B gives [A, B, peer].
                                if(!TextUtils.isEmpty(peerOpenId) && !memberOpenIds.contains(peerOpenId)) {
                                    memberOpenIds.add(peerOpenId);
                                }
                                StringBuilder name = new StringBuilder();
                                int membersNum = selectedUsers.size();
                                // Only the first four picks can add names, while every pick still
                                // becomes a member; seven picks give a name of at most the login
                                // user, the peer and four picked names.
                                if(membersNum > 4) {
                                    membersNum = 4;
                                }
                                IUser currUser = getLoginUser();
                                if (currUser != null) {
                                    name.append(currUser.getName());
                                }
                                if(session != null && session.getUser() != null) {
                                    name.append("、").append(session.getUser().getName());
                                }
                                for(int i = 0; i < membersNum; i++) {
                                    HailUser user = selectedUsers.get(i);
                                    // Picks matching the login user or the peer are skipped, since
                                    // both names already lead the string; with no login user no
                                    // picked names are added. For login user Ann, peer Bo and
                                    // picks Cy and Bo, the name is "Ann、Bo、Cy".
                                    if(currUser != null && !TextUtils.equals(user.getOpenNo(), currUser.getOpenId())) {
                                        if (!TextUtils.equals(user.getOpenNo(), peerOpenId)) {
                                            String userName = user.getUserName();
                                            // Only the text before the first slash is kept, so
                                            // "Cy/Sales" adds "Cy".
                                            if(!TextUtils.isEmpty(userName) && userName.contains("/")) {
                                                userName = userName.split("/")[0];
                                            }
                                            name.append("、").append(userName);
                                        }
                                    }
                                }
                                Intent intent = new Intent(view.getContext(), TextElementEditActivity.class);
                                intent.putExtra("type", 4100);
                                intent.putExtra("list",memberOpenIds);
                                intent.putExtra("name", name.toString());
                                // The editor's result returns as CREATE_GROUP_REQUEST and is
                                // handled in the case below.
                                view.getContext().startActivityForResult(intent,CREATE_GROUP_REQUEST);
                            }
                        }
                    });
                }
                break;
            case CREATE_GROUP_REQUEST: //创建分组传递的数据
                if(data != null) {
                    // portraitSize falls back to 0 when the editor returns none.
                    createGroup(data.getStringExtra("name"), data.getStringExtra("portraitID"), data.getLongExtra("portraitSize",0));
                }
        }
    }

    @Override
    public void openThemeSetting() {
        Intent themeSettingIntent = new Intent(view.getContext(), SessionThemeSettingActivity.class);
        themeSettingIntent.putExtra("user_id", userId);
        view.getContext().startActivityForResult(themeSettingIntent, THEME_SETTING_REQUEST);
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("peerid", userId);
        int searchCategory = 1;
        if (ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel()) {
            searchCategory = 4;
        }
        intent.putExtra("searchCategory", searchCategory);
        // Started without a request code, so nothing from search comes back to
        // handleActivityResult.
        view.getContext().startActivity(intent);
    }

    @Override
    public void toggleTop() {
        boolean isTop = session.isTop();
        // The view is not touched here; the new state reaches the toggle through the session
        // update listener.
        session.setTop(!isTop, true);
    }

    @Override
    public void clearMessages() {
        // Messages are cleared by the session's target id. The toast reports success without
        // checking any result, and any open progress dialog is dismissed.
        MsgCache.inst().clearSessionMessage(session.getSession().getTargetId());
        view.dismissProgressDialogIfExist();
        ToastUtils.showLongToast(view.getContext(), R.string.general_operation_successful);
    }

    /**
     * 创建群组时需要
     */
    private static final int CREATE_GROUP_REQUEST = 16;
    /**
     * 设置主题时需要
     */
    private static final int THEME_SETTING_REQUEST = 1;


    public void createGroup(String groupName, String protraitIds, long portraitSize) {
        // The dialog stays up until one of the callbacks below dismisses it.
        view.showDialog();
        ZHOpenSDK.getManager(GroupManagerExt.class).createGroupWithOpenId(groupName, protraitIds, portraitSize, memberOpenIds, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleGroupCreated((CreateGroupResult) data);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // The member list is emptied on failure too, so another attempt needs a fresh
                // pick.
                memberOpenIds.clear();
                view.dismissProgressDialogIfExist();
                ToastUtils.showShortToast(view.getContext(), errMsg);
            }

            public void handleGroupCreated(CreateGroupResult cgResult) {
                memberOpenIds.clear();
                view.dismissProgressDialogIfExist();
                // On success the new group's chat opens and this settings screen closes.
                SDKApi.inst().intoGroupChat(view.getContext(), cgResult.getGroup().getId());
                view.getContext().finish();
            }
        });
    }

    @Override
    public void release() {
        // Works even when loadSession found no session or listeners were never registered. Each
        // listener is removed and its field nulled, so a second call does nothing.
        if (session != null) {
            if (sessionListener != null) {
                session.removeISessionUpdateListener(sessionListener);
                sessionListener = null;
            }
            if (targetListener != null) {
                session.removeTargetUpdateListener(targetListener);
                targetListener = null;
            }
        }
    }

    private IUser getLoginUser() {
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        // A failed lookup yields null, which the name building treats as no login user.
        if (user.isSuc()) {
            return user.result();
        } else {
            return null;
        }
    }

    public void setView(SingleChatSettingContract.SingleChatSettingView view) {
        this.view = view;
    }
}
