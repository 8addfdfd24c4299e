/*
 * Drives a searchable list of public sessions for a view. attachView stores the view, registers a
 * SessionCache listener that refilters with the view's current keyword, and observes login status
 * so the view's activity finishes when the user goes offline. filterSessions swaps the sessions
 * field for the cache's public sessions, narrowed by name or pinyin match, and pushes the result
 * to the view; getSessions and openSession read that same field, so positions refer to the last
 * list shown. confirmDelete removes a confirmed session from the cache and then deletes it through
 * the SDK in a TaskMaker job. attachView has to run before the other methods, and detach drops
 * both observers.
 */
package com.meltara.zh.yst.session;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.commutil.PinyinHelper;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

import app.chat.ChatNavigator;

import java.util.ArrayList;
import java.util.List;

public class SessionListPresenter2 implements SessionListContract.Presenter {


    /**
     * Set only by attachView, and the other methods dereference it, so attachView (directly or
     * through setActor) must come first.
     */
    private SessionListContract.View2 view;

    /**
     * Assigned in attachView; filterSessions needs it for pinyin matching as soon as the keyword
     * is non-empty.
     */
    private PinyinHelper pinyinUtil;
    /**
     * Holds the list last passed to the view. It starts empty and filterSessions replaces it as a
     * whole rather than editing it.
     */
    private List<UISession> sessions = new ArrayList<>();

    //-----------------------change observer--------------------------------//
    private SessionCache.SessionListChangeListener listChangeListener;

    //-----------------------login observer--------------------------------//
    private Observation<ILoginEvent> loginObservation;

    /**
     * Delegates to attachView, so wiring through the ActorAware entry point sets up the same view
     * and observers.
     */
    @Override
    public void setActor(SessionListContract.View2 actor) {
        attachView(actor);
    }


    @Override
    public void openSession(int position) {
        // position indexes the list from the last filterSessions call; an out-of-range index
        // throws from List.get, and a null entry opens nothing.
        UISession session = sessions.get(position);
        if (session != null) {
            ZhServiceLocator.getService(ChatNavigator.class).openPublicChat(view.getContext(),session.getSession().getTargetId());
        }
    }

    public void attachView(SessionListContract.View2 view) {
        this.view = view;
        pinyinUtil = PinyinHelper.getInstance();

        //-----------------------observer change--------------------------------//
        if (SessionCache.inst() != null) {
            // The listener refilters with the view's current keyword, so changes to the cache keep
            // an active search applied.
            listChangeListener = new SessionCache.SessionListChangeListener() {
                @Override
                public void onSessionListChange() {
                    SessionListPresenter2.this.filterSessions(SessionListPresenter2.this.view.getSearchKeyWord());
                }
            };
            SessionCache.inst().setSessionListChangeListener(listChangeListener);
        }

        //-----------------------login observer--------------------------------//
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        // Only a self-initiated or forced offline status finishes the view's activity; every other
        // login status is ignored.
        loginObservation.setObserver((ILoginEvent event) -> {
            if ((event.getLoginStatus() == LoginStatus.OFFLINE_SELF) || (event.getLoginStatus() == LoginStatus.OFFLINE_FORCE)) {
                this.view.getContext().finish();
            }
        });

    }


    @Override
    public void filterSessions(String keyword) {
        sessions = SessionCache.inst().getPublicSessions();
        // A null or empty keyword skips filtering, so the view gets the list from
        // getPublicSessions unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.toLowerCase();
            List<UISession> list = new ArrayList<>();
            for (int i = 0; i < sessions.size(); i++) {
                UISession session = sessions.get(i);
                // Null entries and entries with an empty name can never match, so they are
                // dropped.
                if (session == null || TextUtils.isEmpty(session.getSession().getName())) {
                    continue;
                }
                String name = session.getSession().getName().toLowerCase();
                // Both sides are lowercase, and toPinyin gets the lowercased name, so a name also
                // matches when its pinyin contains the keyword.
                if (name.contains(keyword) || pinyinUtil.toPinyin(name).contains(keyword)) {
                    list.add(session);
                }
            }
            sessions = list;
        }
        view.refreshListData(sessions);
    }

    @Override
    public void detach() {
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
    public void confirmDelete(final UISession session) {
        final Context context = view.getContext();
        DialogFactory.createDeleteWarningDialog(context, context.getString(R.string.home_session_item_delete_tip),
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("13"));

                        // The session leaves the cache first, and then the SDK deletion runs as a
                        // TaskMaker job keyed by the target id; with a null listener, its outcome
                        // is not reported back here.
                        final long sessionId = session.getSession().getTargetId();
                        SessionCache.inst().deleteSession(session);

                        TaskMaker.create(new DeleteSessionTask()).job(sessionId).listen(null);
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
     * Task worker that unboxes the Long job value and asks the SDK SessionManager to delete that
     * session, returning null for its Void result; anything thrown goes to the task framework.
     */
    private class DeleteSessionTask implements ITaskWorker<Long, Void> {
        @Override
        public Void work(ITaskJob<Long> job) throws Throwable {
            ZHOpenSDK.getManager(SessionManager.class).deleteSession(job.job().longValue());
            return null;
        }

    }
}
