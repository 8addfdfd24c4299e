/*
 * Holds the state for picking call targets: the single-chat sessions from the session cache, their
 * search-filtered subset, and the selected sessions. Picks from the list, from the selection grid
 * and from the contact picker (request code 17) all land in selectedModels. In mode 0 one pick
 * goes straight to a confirm dialog or call; in mode 1 picks build up until confirmCall. Once
 * confirmed, startCall places a one-to-one call to the first id or invites all ids into a meeting,
 * and then finishes the activity. The constructor registers a session-cache listener and a login
 * observer, release drops them, and a forced or self logout closes the screen.
 */
package com.meltara.zh.yst.callcolumn.share;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.SystemInterface;
import app.rtc.config.CallState2;
import app.rtc.config.DisplayParams;
import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.commutil.PinyinHelper;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedModel;
import com.meltara.zh.yst.session.share.model.SelectedSessions;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectForCallPresenter implements SelectForCallContract.Presenter{

    private SelectForCallContract.View2 view;
    /**
     * Replaced by the cache's list on each refresh; list positions index into it when no search is
     * active.
     */
    private List<UISession> sessions = new ArrayList<>();
    /**
     * Changed only in place and never reassigned, because this same list is handed to both
     * adapters in loadSessions.
     */
    private List<SelectedModel> selectedModels = new ArrayList<>();
    /**
     * Null until search is called; refreshSessions re-applies it whenever the cache changes.
     */
    private String searchKeyword;
    /**
     * Limit for picks made from the list; the picker payload asks for the same 15.
     */
    private final int maxSelection = 15;
    private SessionCache.SessionListChangeListener sessionListener;
    private Observation<ILoginEvent> loginObservation;

    /**
     * True while the keyword is not empty, and it decides whether list positions index into
     * filteredSessions or into sessions.
     */
    private boolean isSearching = false;

    /**
     * Reused: cleared and refilled by filterByKeyword on every search.
     */
    private List<UISession> filteredSessions = new ArrayList<>();
    private PinyinHelper pinyinUtil;
    /**
     * Static and set from the intent in loadSessions; it picks the call type and the text of the
     * confirm dialog.
     */
    public static boolean isVideoCall = false;

    @Override
    public void setActor(SelectForCallContract.View2 actor) {
        setView(actor);
    }

    SelectForCallPresenter(){
        pinyinUtil = PinyinHelper.getInstance();
        registerListeners();
    }

    @Override
    public void loadSessions() {
        // The CALL_TYPE extra sets the starting select mode and defaults to 0, single select.
        Intent intent = view.getContext().getIntent();
        if(intent!=null) {
            isVideoCall = intent.getBooleanExtra("IS_VIDEO_CALL", false);
            int callType = intent.getIntExtra("CALL_TYPE", 0);
            view.setCurrentMode(callType);
        }
        refreshSessions();
        // Hands the selection list to both adapters once, after the first load.
        view.bindSelectSessionList2adapter(selectedModels);
    }

    private void registerListeners(){
        //session表变化
        sessionListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                refreshSessions();
            }
        };
        SessionCache.inst().setSessionListChangeListener(sessionListener);
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object event) {
                handleLoginEvent((ILoginEvent) event);
            }

            public void handleLoginEvent(ILoginEvent event) {

                // A forced or self logout closes the screen; other status changes are ignored.
                if (event.getLoginStatus() == LoginStatus.OFFLINE_FORCE
                        || event.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
                    view.getContext().finish();
                }
            }
        });
    }
    public void setView(SelectForCallContract.View2 view) {
        this.view = view;
    }

    private void refreshSessions() {
        // With no cache or no logged-in user nothing is refreshed, and the previous lists stay on
        // screen.
        if (SessionCache.inst() == null || ZhServiceLocator.getService(SystemInterface.class).getLoginUser() == null) {
            return;
        }
        sessions = SessionCache.inst().getSingleSessions();
        // Re-applies the active keyword so that a cache change during a search keeps the list
        // filtered.
        if (!TextUtils.isEmpty(searchKeyword)) {
            isSearching = true;

            filterByKeyword(sessions, searchKeyword);
            view.onLoadComplete(filteredSessions);
        } else {
            isSearching = false;

            view.onLoadComplete(sessions);
        }
    }

    @Override
    public void clearSelection() {
        selectedModels.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedModels.size();
    }

    @Override
    public void confirmCall() {
        // Does nothing on an empty selection. In mode 0 only the first entry is used, which is the
        // tapped session because selectItem clears the list before adding it.
        if (selectedModels.size() > 0) {

            List<Long> ids = new ArrayList<>();
            if(view.getCurrentMode() == 0){
                ids.add(selectedModels.get(0).getSession().getFwdId());
            }else {
                for (SelectedModel selectedModel :selectedModels) {
                    ids.add(selectedModel.getSession().getFwdId());
                }
            }


            String desc = "";
            if (isVideoCall) {
                desc = view.getContext().getString(R.string.send_video_call_check);
            } else {
                desc = view.getContext().getString(R.string.send_voice_call_check);
            }

            confirmMultiCall(ids, desc);
        }
    }

    /**
     * Only OK starts the call; cancel and middle do nothing, so the selection is kept for another
     * try.
     */
    private void confirmMultiCall(final List list, String desc) {

        DialogFactory.createWarningDialogMultiCall(
                view.getContext(),
                desc,
                selectedModels,

                getStringRes(R.string.common_ok),
                getStringRes(R.string.common_cancel),
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogMiddle() {

                    }

                    @Override
                    public void onWarningDialogOK() {
                        startCall(list);
                    }

                    @Override
                    public void onWarningDialogCancel() {
                    }
                });
    }

    private String getStringRes(int resId) {
        return view.getContext().getString(resId);
    }


    @Override
    public void gotoContacts(int selectMode) {
        // The picker payload carries return code 0, the current mode, a limit of 15 and the
        // current selections, and is sent as JSON.
        SelectedSessions selected = new SelectedSessions();
        selected.setRetCode(0);
        selected.setSelectedMode(selectMode);
        selected.setNum(15);

        List<SelectSession> sessionlist = new ArrayList<>();

        for (SelectedModel s : selectedModels) {
            SelectSession selectSession = new SelectSession(s.getSession().getFwdId(), s.getSession().getFwdOpenId(), s.getSession().getFwdName(), s.getSession().getFwdType(), 3);
            sessionlist.add(selectSession);
        }
        selected.setData(sessionlist);

        String selectedStr = GSON.toJson(selected);

        Intent intent = ContactIntents.buildSelectIntent(null,
                view.getContext(), selectedStr, "hail_fwd", true);

        ZLog.D("gotoContacts:" + selectMode);

        // Request code 17 is the case handled in handleActivityResult.
        view.getContext().startActivityForResult(intent, 17);
    }


    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 17:
                if (data != null && data.getStringExtra("selectedSessions") != null) {
                    String selectResultJsonStr = data.getStringExtra("selectedSessions");
                    SelectedSessions selectedSessions = GSON.fromJson(selectResultJsonStr, SelectedSessions.class);

                    // A single-mode result calls the first returned session at once with no
                    // dialog; an id of 0 or less shows a toast and stops. A multi-mode result
                    // replaces the selection.
                    if (selectedSessions.getSelectedMode() == 0) {
                        //单选发起直接呼叫
                        List<SelectSession> selectSessions = selectedSessions.getData();

                        if (selectSessions!= null && selectSessions.size() > 0) {
                            SelectSession session = selectSessions.get(0);
                            if (session.getFwdId() <= 0) {
                                Toast.makeText(view.getContext(), R.string.cant_find_id, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            List<Long> ids = new ArrayList<>();
                            ids.add(session.getFwdId());

                            startCall(new ArrayList<>(ids));
                        }
                    } else {
                        setSelectedSessions(selectedSessions.getData());
                    }
                }
                break;

        }

    }

    /**
     * Clears first, so the picker result replaces the old selection instead of merging with it; a
     * null list leaves it empty with the grid hidden, and mode 1 is always applied.
     */
    private void setSelectedSessions(List<SelectSession> selectSessions) {

        selectedModels.clear();

        if (selectSessions != null) {

            for (SelectSession item : selectSessions) {
                selectedModels.add(new SelectedModel(item));
            }
        }
        view.refreshSelectedSessions(1, selectedModels.size() > 0 ? true : false);
        updateGridWidth(false);
    }

    private boolean isSelected(UISession sessionUIItem) {
        for (SelectedModel item : selectedModels) {
            // A session counts as selected when a selection's forward id equals the session's
            // target id.
            if (item != null && item.getSession().getFwdId() == sessionUIItem.getSession().getTargetId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void selectItem(int position, int selMode) {
        UISession session;
        // Indexes the list currently shown, so a tap during a search picks from the filtered
        // results.
        if (isSearching) {
            session = filteredSessions.get(position);
        } else {
            session = sessions.get(position);
        }

        // Single mode replaces the selection with the tapped session and goes on to the confirm
        // dialog.
        if (selMode == 0) {
            //单项直接发起呼叫
            clearSelection();
            addSession(session);
            confirmCall();


        } else {
            if (session != null) {
                // Multi mode toggles: tapping a selected session removes it.
                if (isSelected(session)) {
                    removeSession(session);
                } else {
                    // When 15 are already selected, a further pick shows a warning and returns
                    // without changing the selection or the view.
                    if (selectedModels.size() == maxSelection) {

                        DialogFactory.createWarningDialog(view.getContext(), "",
                                getStringRes(R.string.mutiforward_tips),
                                view.getContext().getString(R.string.iknowed),
                                "",
                                null,
                                0,
                                new DialogFactory.WarningDialogListener() {
                                    @Override
                                    public void onWarningDialogMiddle() {

                                    }

                                    @Override
                                    public void onWarningDialogOK() {

                                    }

                                    @Override
                                    public void onWarningDialogCancel() {
                                    }
                                });
                        return;
                    }
                    addSession(session);
                }
            }

            // Updates the grid visibility and the OK count, then resizes the grid and scrolls it
            // to its end, where a new pick was added.
            view.refreshSelectedSessions(selMode, selectedModels.size() > 0 ? true : false);
            updateGridWidth(true);
        }
    }

    @Override
    public void deselectItem(int pos, int selMode) {
        // pos indexes the selection list in the order the grid shows it.
        SelectedModel selectedModel = selectedModels.get(pos);
        selectedModels.remove(selectedModel);


        view.refreshSelectedSessions(selMode, selectedModels.size() > 0 ? true : false);

        updateGridWidth(false);
    }

    /**
     * Width is count times the avatar side plus (count − 1) times 5dp, capped at the screen width
     * minus 150dp. For example, with a 48px avatar and 5dp equal to 10px, 3 selections give 144 +
     * 20 = 164px.
     */
    private void updateGridWidth(boolean doScroll) {
        int count = selectedModels.size();
        int realWidth =  view.getContext().getResources().getDimensionPixelOffset(R.dimen.sessionlist_item_headphoto_sidelength) * count;
        int horizontalSpacing = 0;
        if(count > 1){
            horizontalSpacing = (count-1) * DipPixUtil.dip2px(view.getContext(), 5);
        }
        realWidth += horizontalSpacing;

        int screenWidthNoSpace =  DipPixUtil.getWindowDisplay(view.getContext()).getWidth() - DipPixUtil.dip2px(view.getContext(), 150);

        if(realWidth <= screenWidthNoSpace){
            view.setGridWidth(realWidth, doScroll);
        }else {
            view.setGridWidth(screenWidthNoSpace, doScroll);
        }

    }

    /**
     * Removes only the first selection whose forward id matches the session's target id.
     */
    private void removeSession(UISession session) {
        SelectedModel target = null;
        for (SelectedModel item : selectedModels) {
            if(item.getSession().getFwdId() == session.getSession().getTargetId()){
                target = item;
                break;
            }
        }

        if (target != null) {
            selectedModels.remove(target);
        }
    }


    private void addSession(UISession session) {
        SelectedModel model = new SelectedModel(session);
        selectedModels.add(model);
    }

    @Override
    public void release() {
        // Unregisters both listeners so that neither calls back into the closed screen; the null
        // checks make a second call do nothing.
        if (sessionListener != null) {
            SessionCache.inst().removeSessionListChangeListener(sessionListener);
            sessionListener = null;
        }
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
    }

    @Override
    public void search(String strSearch) {
        // The keyword is stored so that later cache refreshes keep the filter applied.
        searchKeyword = strSearch;

        if (!TextUtils.isEmpty(searchKeyword)) {
            isSearching = true;
            filterByKeyword(sessions, searchKeyword);
            view.onLoadComplete(filteredSessions);
        } else {

            isSearching = false;
            view.onLoadComplete(sessions);
        }
    }


    /**
     * Matches without regard to case, on the name or its pinyin, so "zh" can find a name whose
     * pinyin contains it; entries with no session or an empty name are skipped.
     */
    private void filterByKeyword(List<UISession> sessions, String searchKeyword) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            String s = searchKeyword.toLowerCase();

            filteredSessions.clear();
            if (sessions != null) {
                for (UISession session : sessions) {
                    if (session == null || session.getSession() == null || TextUtils.isEmpty(session.getSession().getName())) {
                        continue;
                    }
                    String name = session.getSession().getName().toLowerCase();
                    if (name.contains(s) || pinyinUtil.toPinyin(name).contains(s)) {
                        filteredSessions.add(session);
                    }
                }
            }
        }

    }


    private void startCall(List<Long> ids) {
        // Mode 0 places a one-to-one video or voice call to the first id and logs the matching
        // confirm event.
        if (view.getCurrentMode() == 0){
            ZhServiceLocator.getService(RecordApi.class).startCall(view.getContext(), ids.get(0),0L, isVideoCall ? CallType.VIDEO : CallType.VOICE);

            DisplayParams.setSize(4, 0);

            if (isVideoCall) {
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CHANNEL_CONFIRM_VIDEO_CALL);
            } else {
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_CHANNEL_CONFIRM_VOICE_CALL);
            }
        } else {
            // Multi mode invites every id into a meeting named after the selected users; on
            // success it sets the call state and writes a business log, and a failure is ignored.
            String remoteName = buildSelectedNames();

            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_join_meeting_by_select_for_call);
            ZhServiceLocator.getService(RecordApi.class).inviteMembers(view.getContext(), ids, remoteName, null, new ResultCallback<String>() {
                @Override
                public void onSuccess(String o) {
                    CallState2.setStatus(2);

                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_MEETING_CALL_OUT, "1");
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
        }

        // Finishes right away, without waiting for the invite callback.
        view.getContext().finish();
    }

    /**
     * Starts with the login user's name and then each selection, joined by ", ", for example "Me,
     * A, B".
     */
    private String buildSelectedNames() {
        StringBuilder nameSb = new StringBuilder();

        nameSb.append(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName());
        for (SelectedModel item : selectedModels) {
            nameSb.append(", " + item.getSession().getFwdName());
        }
        return nameSb.toString();
    }
}
