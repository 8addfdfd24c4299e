/*
 * Loads the common sessions from SessionCache, sorts them oldest first by last message time, and
 * pushes them to the view. When the user picks a limit in a bottom popup, it narrows that list by
 * age. The sorted list in the sessions field is shared state: every refresh is derived from it,
 * and filterSessionsByLimit relies on its order. Deletion goes through a confirmation dialog and
 * then DeleteSessionsTask, which removes the sessions through the SDK session manager off the main
 * thread and closes the screen with RESULT_OK. setActor has to be called first, because the other
 * methods reach the view through attachView.
 */
package com.meltara.zh.yst.spaceclean;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SessionCleanPresenter implements SessionCleanContract.Presenter {


    private SessionCleanContract.View2 attachView;
    private List<UISession> sessions;
    private PopupWindow popupWindow;
    private Handler handler;
    private Dialog progressDialog;

    @Override
    public void setActor(SessionCleanContract.View2 activityContextProvider) {
        attachView(activityContextProvider);
    }

    public void attachView(SessionCleanContract.View2 attachView) {
        this.attachView = attachView;
        // Gets the shared SessionCache instance, the same one sortSessions later reads from.
        SessionCache.inst();
    }

    @Override
    public void loadSessions() {
        if (handler == null) {
            handler = ZHOpenSDK.getMainHandler();
        }
        sortSessions();
        // Sorting runs on the calling thread and only the view update is posted, so
        // refreshListData runs on the main handler's thread.
        handler.post(() -> attachView.refreshListData(sessions, LimitEnum.ENUM_UNLIMIT));
    }

    @Override
    public void showTimeLimitPopup(View v) {

        // The popup and its click wiring are built on first use and then reused, so later calls
        // only show it again at the bottom of the clicked view's window.
        if (popupWindow == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(attachView.getContext()).inflate(
                    R.layout.layout_pop_session_time_limit, null);

            popupWindow = new PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setAnimationStyle(R.style.take_photo_anim);
            contentView.findViewById(R.id.tv_unlimit).setOnClickListener(limitClickListener);
            contentView.findViewById(R.id.tv_six_month).setOnClickListener(limitClickListener);
            contentView.findViewById(R.id.tv_three_month).setOnClickListener(limitClickListener);
            contentView.findViewById(R.id.tv_one_month).setOnClickListener(limitClickListener);
            // Cancel shares the listener but matches no limit branch there, so it only dismisses
            // the popup.
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(limitClickListener);

        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onSelectAllClick(View v) {
        // The toggle follows the label's current text: if it reads select_all, everything gets
        // selected; otherwise the selection is cleared.
        final String text = ((TextView) v).getText().toString();
        final boolean b = attachView.getContext().getString(R.string.select_all).equals(text);
        attachView.selectAll(b);
    }

    @Override
    public void deleteSessions(List<Long> sessionIdList) {
        // With nothing selected, no confirmation dialog is shown.
        if (sessionIdList == null || sessionIdList.size() == 0) {
            return;
        }

        DialogFactory.createDeleteWarningDialog(
                attachView.getContext(),
                String.format(attachView.getContext().getString(R.string.zh_dialog_delete_session), sessionIdList.size()),
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        // A new task is created for each confirmation, because an AsyncTask
                        // instance can be executed only once.
                        DeleteSessionsTask task = new DeleteSessionsTask();
                        task.execute(sessionIdList);
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });

    }

    private void sortSessions() {
        // The cache's list is sorted in place, so any other holder of that same list sees the new
        // order.
        sessions = SessionCache.inst().getCommonSessions();

        // 按最后消息时间升序排列
        Collections.sort(sessions, new Comparator<UISession>() {
            @Override
            public int compare(UISession o1, UISession o2) {
                return compareSessions(o1, o2);
            }

            public int compareSessions(UISession obj1, UISession obj2) {
                ISession s1 = obj1.getSession();
                ISession s2 = obj2.getSession();

                // Long.compare gives ascending order, so the oldest session comes first, which
                // filterSessionsByLimit depends on.
                return Long.compare(s1.getLastMsgTime(), s2.getLastMsgTime());
            }
        });
    }

    private List<UISession> filterSessionsByLimit(LimitEnum limitEnum) {
        List<UISession> uiSessions = new ArrayList<>();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        final long timeInMillis;
        switch (limitEnum) {
            case ENUM_UNLIMIT:
                // The unlimited choice returns the shared sorted list itself, not a new list.
                return sessions;
            case ENUM_SIXMONTH:
                calendar.add(Calendar.MONTH, -6);
                timeInMillis = calendar.getTimeInMillis();
                break;
            case ENUM_THREEMONTH:
                calendar.add(Calendar.MONTH, -3);
                timeInMillis = calendar.getTimeInMillis();
                break;
            case ENUM_ONEMONTH:
                calendar.add(Calendar.MONTH, -1);
                timeInMillis = calendar.getTimeInMillis();
                break;
            // This branch makes the final timeInMillis definitely assigned on every path, which
            // Java requires before the loop reads it.
            default:
                timeInMillis = calendar.getTimeInMillis();
                break;
        }

        // Because the list is oldest first, the loop collects sessions older than the cutoff and
        // stops at the first one that is not; with times t1 < t2 < cutoff <= t3, it returns [t1,
        // t2] and never looks past t3.
        for (UISession uiSession : sessions) {
            if (uiSession.getSession().getLastMsgTime() < timeInMillis) {
                uiSessions.add(uiSession);
            } else {
                break;
            }

        }

        return uiSessions;
    }

    private View.OnClickListener limitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_unlimit) {
                attachView.refreshListData(sessions, LimitEnum.ENUM_UNLIMIT);
            } else if (id == R.id.tv_six_month) {
                attachView.refreshListData(filterSessionsByLimit(LimitEnum.ENUM_SIXMONTH), LimitEnum.ENUM_SIXMONTH);
            } else if (id == R.id.tv_three_month) {
                attachView.refreshListData(filterSessionsByLimit(LimitEnum.ENUM_THREEMONTH), LimitEnum.ENUM_THREEMONTH);
            } else if (id == R.id.tv_one_month) {
                attachView.refreshListData(filterSessionsByLimit(LimitEnum.ENUM_ONEMONTH), LimitEnum.ENUM_ONEMONTH);
            }

            // Every option, cancel included, closes the popup after any refresh.
            popupWindow.dismiss();
        }
    };

    class DeleteSessionsTask extends AsyncTask<List<Long>, Void, Void> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work, so the progress
            // dialog is showing while deletion runs.
            progressDialog = DialogFactory.createIndeterminateProgressDialog(attachView.getContext(), "", true, null);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(List<Long>... params) {
            // Only the first argument is read, matching the single list passed to execute.
            if (params[0] != null) {
                ZHOpenSDK.getManager(SessionManager.class).deleteSessions(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Runs on the main thread once deletion has returned, then reports RESULT_OK and
            // closes the screen.
            attachView.getContext().setResult(Activity.RESULT_OK, null);
            attachView.getContext().finish();
        }
    }

    /**
     * The age limits offered by the popup; each limited value maps to a month count in
     * filterSessionsByLimit and to a tip text in the activity.
     */
    public enum LimitEnum {
        ENUM_UNLIMIT,
        ENUM_SIXMONTH,
        ENUM_THREEMONTH,
        ENUM_ONEMONTH
    }
}
