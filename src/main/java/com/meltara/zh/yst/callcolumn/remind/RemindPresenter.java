/*
 * Backs a screen for picking up to 15 reminder targets from the single-chat sessions. The
 * constructor subscribes to session-list changes and to login status, and release removes both
 * subscriptions. setActor must supply a view before loadInitialData or any callback runs, since
 * every path reports through the view. The selection starts from the CURRENT_REMINDER extra and
 * then changes through row taps, removal by index or the contacts picker's result;
 * getSelectedMembers hands it back as RemindMember objects. A stored keyword keeps the search
 * filter applied when the cache reports changes.
 */
package com.meltara.zh.yst.callcolumn.remind;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.commutil.PinyinHelper;
import com.meltara.zh.yst.rtc.model.RemindMember;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedSessions;
import com.meltara.zh.yst.view.DialogFactory;
import app.account.SystemInterface;

import java.util.ArrayList;
import java.util.List;

public class RemindPresenter implements RemindContract.Presenter {

    /**
     * Upper limit enforced in onSessionToggled and also sent to the contacts picker as its
     * maximum.
     */
    private final int maxSelect = 15;
    /**
     * One list instance that is only cleared, filled and trimmed in place, so the reference handed
     * to the view in loadInitialData stays current.
     */
    private List<SelectSession> selectedSessions = new ArrayList<>();
    private RemindContract.View2 view;
    private List<UISession> sessions = new ArrayList<>();
    /**
     * Reused buffer of search hits, cleared on each filter run; while searching is true, row
     * positions refer to it.
     */
    private List<UISession> filteredSessions = new ArrayList<>();
    /**
     * Chooses which list onSessionToggled indexes into, matching the list last sent to the view.
     */
    private boolean searching = false;
    private PinyinHelper pinyinUtil;
    private SessionCache.SessionListChangeListener sessionListener;

    private Observation<ILoginEvent> loginObserver;
    /**
     * Remembered so that refreshSessionList reapplies the same filter when the cache changes.
     */
    private String keyword;

    @Override
    public void setActor(RemindContract.View2 actor) {
        this.setView(actor);
    }

    /**
     *  构造函数
     */
    RemindPresenter(){
        this.pinyinUtil = PinyinHelper.getInstance();
        // Subscriptions start at construction, so release must be called to end them.
        registerListeners();
    }

    /**
     * 初始化数据-进入页面后数据展示坐相关数据分配
     */
    @Override
    public void loadInitialData(){
        // The view's context is an activity, and its launching intent may carry preset reminders.
        Intent intent = view.getContext().getIntent();
        if(intent != null){
            // The preset reminders arrive as a serialized list; an absent or empty list leaves the
            // selection as it is.
            List<RemindMember> listTemp = (List<RemindMember>) intent.getSerializableExtra("CURRENT_REMINDER");
            if(listTemp != null && !listTemp.isEmpty()){
                List<SelectSession> list = new ArrayList<>();
                for(RemindMember member : listTemp){
                    // Id, open id, name and type are carried over so that getSelectedMembers can
                    // rebuild the same RemindMember later.
                    list.add(new SelectSession(member.getRemindId(),member.getRemindOpenId(),member.getRemindName(),member.getRemindType(), 3));
                }
                setSelectedSessions(list);
            }
        }
        // The session list is pushed before the selection is bound.
        refreshSessionList();//刷新会话列表
        view.bindSelectSessionList2adapter(selectedSessions);//已选中列表刷新
    }

    /**
     * 注册相关监听器（登录状态变换）
     */
    private void registerListeners() {
        // Any cache change reloads the sessions and reapplies the current keyword.
        this.sessionListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                refreshSessionList();
            }
        };
        SessionCache.inst().setSessionListChangeListener(sessionListener);

        //注册为接收登录事件回调
        this.loginObserver = ZHOpenSDK.getManager(SystemManager.class)
                .observeLoginStatusChange();
        this.loginObserver.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object event) {
                onLoginEvent((ILoginEvent) event);
            }

            public void onLoginEvent(ILoginEvent loginEvent) {
                LoginStatus loginStatus = loginEvent.getLoginStatus();
                // Forced and voluntary logouts both close the hosting screen; other statuses are
                // ignored.
                if (loginStatus == LoginStatus.OFFLINE_FORCE
                        || loginStatus == LoginStatus.OFFLINE_SELF) {
                    // 已经退出登出
                    view.getContext().finish();
                }
            }
        });
    }

    public void setView(RemindContract.View2 view) {
        this.view = view;
    }

    /**
     * 列表刷新
     */
    private void refreshSessionList() {
        // Nothing is sent to the view unless the cache exists and a user is logged in; the
        // previously shown list then stays.
        if (SessionCache.inst() != null
                && ZhServiceLocator.getService(SystemInterface.class).getLoginUser() != null) {
            // Only single sessions are offered. The reference is replaced, so positions taken from
            // the old list no longer apply after a refresh.
            sessions = SessionCache.inst().getSingleSessions();
            if(!TextUtils.isEmpty(keyword)){
                searching = true;
                filterSessions(sessions,keyword);
                view.refreshUISessionList(filteredSessions);
            }else{
                searching = false;
                view.refreshUISessionList(sessions);
            }
        }
    }

    /**
     * 获取已选项数
     */
    @Override
    public int getSelectedCount() {
        return selectedSessions.size();
    }

    /**
     * 进入通讯录-进入选择界面
     */
    @Override
    public void openContacts(){

        // Builds the JSON request for the contacts picker: mode 1, limit maxSelect, and copies of
        // the current picks so the picker opens with them marked.
        SelectedSessions selSession = new SelectedSessions();
        selSession.setRetCode(0);
        selSession.setSelectedMode(1);
        selSession.setNum(maxSelect);

        // Fresh copies are sent, so the serialized request does not share objects with the
        // presenter's list.
        List<SelectSession> dataTemp = new ArrayList<SelectSession>();
        for(SelectSession session:selectedSessions){
            dataTemp.add(new SelectSession(session.getFwdId(),session.getFwdOpenId(),session.getFwdName(),session.getFwdType(), 3));
        }
        selSession.setData(dataTemp);
        String selectedData = GSON.toJson(selSession);
        Intent intent = ContactIntents.buildSelectIntent(null
                , view.getContext()
                        , selectedData
                        , "hail_fwd"
                        , true);
        ZLog.D("gotoContacts:1");
        // Request code 17 is the only code onActivityResult handles.
        view.getContext().startActivityForResult(intent, 17);
    }

    /**
     * 接收通讯录返回选项
     */
    @Override
    public void onActivityResult(int requestCode, Intent data){
        switch(requestCode){
            case 17:
                String content = null;
                // The picked list comes back as JSON in the "selectedSessions" extra; a missing
                // intent or extra keeps the current selection.
                if (data != null) {
                    content = data
                            .getStringExtra("selectedSessions");
                }

                if (content != null) {
                    SelectedSessions selectData = GSON.fromJson(content,
                            SelectedSessions.class);
                    // The picker's list replaces the whole selection rather than being merged, and
                    // setSelectedSessions treats a null list as empty.
                    List<SelectSession> selects = selectData.getData();
                    setSelectedSessions(selects);
                }
                break;
        }
    }

    /**
     * 返回提醒人列表
     */
    @Override
    public List<RemindMember> getSelectedMembers(){
        // Returns a new list on each call, so callers may change it without touching the
        // selection.
        List<RemindMember> list = new ArrayList<>();
        for(SelectSession temp : selectedSessions){
            list.add(new RemindMember(temp.getFwdId(),temp.getFwdName(),temp.getFwdOpenId(),temp.getFwdType()));
        }
        return list;
    }

    /**
     * 设置当前已选中列表
     */
    private void setSelectedSessions(List<SelectSession> selectedSessions) {
        // Clearing and refilling, instead of reassigning, keeps the list reference the view was
        // bound to.
        this.selectedSessions.clear();
        if(selectedSessions != null)
            this.selectedSessions.addAll(selectedSessions);
        // The view is told only whether anything is selected; the scroll update that follows is
        // not animated.
        view.refreshSelectedSessions(this.selectedSessions.size() > 0 );
        //更新滚动条
        updateSelectedScroll(false);
    }

    /**
     * 通过遍历已选列表查找此人是否被选中
     * @param uiSession
     * @return boolean
     */
    private boolean isSelected(UISession uiSession){

        for(SelectSession session : selectedSessions){
            if(session!=null && session.getFwdId()==uiSession.getSession().getTargetId()){
                return true;
            }
        }
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onSessionToggled(int groupPosition, int childPosition) {
        UISession session = null;

        // The tapped row is looked up in whichever list is on screen, with groupPosition as the
        // row index.
        if(searching ){
            session = filteredSessions.get(groupPosition);
        }else{
            session = sessions.get(groupPosition);
        }
        if (session != null) {
            /**
             * 如若已选-列表里删除-否则-当前选项数等于15并跳弹窗
             * 后续才进行添加
             */
            if(isSelected(session)){
                // Tapping a row that is already picked unpicks it.
                removeSelected(session);
            }else {
                // With 15 picks, tapping an unpicked row only shows a warning. The early return
                // skips the view refresh and the scroll update, since nothing changed.
                if (selectedSessions.size() == maxSelect) {
                    String msg = getStringRes(R.string.mutiforward_tips);

                    DialogFactory.createWarningDialog(view.getContext(),
                            "",
                            msg,
                            view.getContext().getString(R.string.iknowed),
                            "", null, 0, new DialogFactory.WarningDialogListener() {
                                @Override
                                public void onWarningDialogOK() {

                                }

                                @Override
                                public void onWarningDialogMiddle() {

                                }

                                @Override
                                public void onWarningDialogCancel() {
                                }
                            });
                    return;
                }
                addSelected(session);
            }
        }
        // After an add or a remove, the scroll update is animated, unlike the other paths.
        view.refreshSelectedSessions(selectedSessions.size() > 0);
        updateSelectedScroll(true);
    }

    /**
     * 直接删除已选中列表里的对象(点击“X”后移除)
     */
    @Override
    public void onSelectedRemoved(int groupPosition, int childPosition) {
        // Here groupPosition indexes the selected list, not the session list.
        SelectSession session = selectedSessions.get(groupPosition);
        selectedSessions.remove(session);
        view.refreshSelectedSessions(this.selectedSessions.size()>0);
        updateSelectedScroll(false);
    }

    /**
     * 更新滚动条位置
     */
    private void updateSelectedScroll(boolean bSmoothScroll) {

        // Strip width is count tiles plus a 5dp gap between neighbours, capped at screen width
        // minus 150dp. Example: with a 40px tile, 5dp equal to 10px and three picks, w = 120 +
        // 2×10 = 140, used unless the cap is smaller.
        int count = selectedSessions.size();
        int w = view.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.sessionlist_item_headphoto_sidelength);
        w *= count;
        // Zero or one item has no gap.
        if (count > 1) {
            w += (count - 1) * DipPixUtil.dip2px(view.getContext(), 5.0F);
        }

        int max = DipPixUtil.getWindowDisplay(view.getContext()).getWidth()
                - DipPixUtil.dip2px(view.getContext(), 150.0F);
        w = w > max ? max : w;
        view.scrollGridView(w, bSmoothScroll);
    }

    /**
     * 往已选中列表中删除一项
     */
    private void removeSelected(UISession uiSession){
        SelectSession selectSessionTemp = null;
        for(SelectSession session : selectedSessions){
            // Only the first entry with a matching fwdId is removed; any later duplicates stay.
            if(session.getFwdId() ==uiSession.getSession().getTargetId()){
                selectSessionTemp = session;
                break;
            }
        }
        selectedSessions.remove(selectSessionTemp);
    }

    /**
     * 往已选中列表中添加一项
     */
    private void addSelected(UISession uiSession){
        // Single chats map to type 0 and anything else to 1; getSelectedMembers passes this value
        // on as the reminder type.
        int sessionType = (uiSession.getSession().getTargetType() == MsgActorType.SINGLE) ? 0 : 1;
        // The open id is empty while the user is not loaded, and the name is taken from the
        // session rather than from the user.
        SelectSession selectSession = new SelectSession(uiSession.getSession().getTargetId()
                , uiSession.getUser() == null?"":uiSession.getUser().getOpenId()
                , uiSession.getSession().getName()
                ,sessionType
                , 3);

        selectedSessions.add(selectSession);
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        // The session list listener and the login observer are removed here.
        if (sessionListener != null) {
            // Both subscriptions are removed and their fields nulled, so a second call does
            // nothing.
            SessionCache.inst().removeSessionListChangeListener(
                    sessionListener);
            sessionListener = null;
        }
        if (loginObserver != null) {
            loginObserver.setObserver(null);
            loginObserver = null;
        }
    }

    /**
     * 搜索操作监听
     */
    @Override
    public void onSearch(String keywords) {
        // The keyword is stored before filtering so that later cache refreshes keep using it;
        // empty input shows the full list again.
        this.keyword = keywords;
        if(!TextUtils.isEmpty(keywords)){
            searching = true;
            filterSessions(sessions,keywords);
            view.refreshUISessionList(filteredSessions);
        }else {
            searching = false;
            view.refreshUISessionList(sessions);
        }
    }

    /**
     * 获取搜索结果列表
     */
    private void filterSessions(List<UISession> sessions, String str){
        if(!TextUtils.isEmpty(str)){
            // Matching is a case-insensitive substring test: "Ab" becomes "ab" and matches any
            // name whose lowercase form or pinyin contains "ab". Sessions with null or empty names
            // never match.
            str = str.toLowerCase();
            filteredSessions.clear();
            if(sessions != null){
                for(UISession  session : sessions){
                    if(session != null && session.getSession() != null
                            && !TextUtils.isEmpty(session.getSession().getName())){
                        String name = session.getSession().getName().toLowerCase();
                        // The pinyin is computed from the lowercased name on every check.
                        if(name.contains(str) || pinyinUtil.toPinyin(name).contains(str)){
                            filteredSessions.add(session);
                        }
                    }
                }
            }
        }
    }

    private String getStringRes(int id){
        // Resolves strings through the view's context, so a view must be set.
        return view.getContext().getString(id);
    }
}
