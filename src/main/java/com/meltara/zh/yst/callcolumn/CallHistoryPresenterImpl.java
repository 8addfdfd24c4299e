/*
 * Keeps the call history list fetched from CallHistoryManager and pushes it to the bound view.
 * loadCallHistory replaces the list and calls showListView, and addCallHistory puts a new record
 * in front of it. deleteCallHistory removes a record by its id and then goes through
 * reloadCallHistory, which calls view.updateListView; in CallListActivity that calls
 * loadCallHistory again. openCallHistoryItem redials P2P records after the peer is fetched and a
 * confirm dialog is accepted, and joins any other record through the meeting URL stored in its
 * extra JSON. setActor must run before any other method, since each one uses the view.
 */
package com.meltara.zh.yst.callcolumn;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.BaseView;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.view.DialogFactory;
import app.account.SystemInterface;
import app.rtc.RecordApi;
import app.rtc.meeting2.VideoChatService;
import app.rtc.config.DisplayParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallHistoryPresenterImpl implements CallHistoryContract.CallHistoryPresenter {

    /**
     * Set only through setActor or setView. The load, add, open and helper methods all dereference
     * it without a null check.
     */
    private CallHistoryContract.CallHistoryView view;

    /**
     * Starts empty and is replaced by each successful fetch. Positions passed in by the view index
     * into this list, so it must match what the adapter shows.
     */
    private List<ICallHistoryInfo> callHistories = new ArrayList<>();

    @Override
    public void setActor(BaseView view) {
        // Throws ClassCastException if the given view does not implement CallHistoryView.
        setView((CallHistoryContract.CallHistoryView)view);
    }

    public void setView(CallHistoryContract.CallHistoryView view) {
        this.view = view;
    }

    @Override
    public void loadCallHistory() {
        Result<List<ICallHistoryInfo>> allCallHistory = ZHOpenSDK.getManager(CallHistoryManager.class).getAllCallHistory();
        if (allCallHistory.isSuc()) {
            callHistories = allCallHistory.result();
            view.showListView(callHistories);
        } else {
            // On failure the current list is emptied in place, so the view shows no entries rather
            // than stale ones.
            callHistories.clear();
            view.showListView(callHistories);
        }
    }

    @Override
    public void addCallHistory(ICallHistoryInfo callHistoryInfo) {
        // Index 0 puts the newest record on top: [A, B] becomes [N, A, B], so position 0 now opens
        // N and later positions shift by one.
        callHistories.add(0, callHistoryInfo);
        view.showListView(callHistories);
    }

    @Override
    public void openCallHistoryItem(int position) {
        ICallHistoryInfo selectedItem = null;
        if (callHistories == null) {
        } else {
            // Only the upper bound is checked. A position at or past the end leaves selectedItem
            // null and the tap does nothing.
            if (position < callHistories.size()) {
                selectedItem = callHistories.get(position);
            }
            if (selectedItem == null) {
            } else {
                // P2P records become a direct call. The peer is the caller unless the current user
                // placed the call, in which case getPeerIds is parsed as one number: caller 5, own
                // id 5 and peers "9" gives userId 9. A non-numeric peer string makes parseLong
                // throw NumberFormatException.
                if (selectedItem.getCallType() == RTCType.P2P) {
                    // 单聊
                    long userId = selectedItem.getCallerId() == ZhServiceLocator.getService(SystemInterface.class).getUserId() ? Long.parseLong(selectedItem.getPeerIds()) : selectedItem.getCallerId();
                    boolean isVideo = selectedItem.isVideoShow();
                    // Each fetch builds its own list, so the dialog lists only the user fetched for
                    // this tap.
                    ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new SimpleCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser iUser) {
                            List<IUser> tapUsers = new ArrayList<>();
                            tapUsers.add(iUser);
                            RtcLogUtil.logInfo("fetchUserInfo onSuccess,code");
                            // The confirm text follows the record's isVideoShow flag, the same
                            // flag that later picks CallType.
                            String message = isVideo ? view.getContext().getString(R.string.send_video_call_check)
                                    : view.getContext().getString(R.string.send_voice_call_check);
                            DialogFactory.createWarningDialogInCallList(view.getContext(),message, tapUsers,
                                    getString(R.string.common_ok), getString(R.string.common_cancel), new DialogFactory.WarningDialogListener() {
                                        @Override
                                        public void onWarningDialogOK() {
                                            DisplayParams.setSize(7,0);
                                            // Runs only after the user confirms. A video history
                                            // entry redials as a video call and any other entry as
                                            // voice.
                                            ZhServiceLocator.getService(RecordApi.class).startCall(view.getContext(), userId, 0L, isVideo ? CallType.VIDEO : CallType.VOICE);
                                            if(isVideo) {
                                                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_HISTORY_VIDEO_CALL);
                                            }else{
                                                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CALL_HISTORY_VOICE_CALL);
                                            }
                                        }

                                        // Cancel and the middle button take no action beyond
                                        // closing the dialog.
                                        @Override
                                        public void onWarningDialogCancel() {

                                        }

                                        @Override
                                        public void onWarningDialogMiddle() {

                                        }
                                    });
                        }

                        @Override
                        public void onFailed(int code, String des) {
                            // A failed fetch is only logged. No dialog is shown, so the tap has no
                            // visible effect.
                            super.onFailed(code, des);
                            RtcLogUtil.logInfo("fetchUserInfo onFailed,code" + code + ",des:" + des);
                        }
                    });

                } else {
                    // Stays empty if the extra has no meeting_url or is not valid JSON, because
                    // the JSONException is caught and the isEmpty check then skips joining.
                    String mUrl = "";
                    try {
                        mUrl = new JSONObject(selectedItem.getmStrExtra()).getString("meeting_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!mUrl.isEmpty()){
                        // Joins the meeting at the stored URL, passing the record's display name.
                        VideoChatService.getInstance().attachCredentials(view.getContext(), mUrl, selectedItem.getUiShowName());
                        RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_join_meeting_by_call_history);
                    }

                }
            }
        }
    }

    /**
     * Needs a bound view, like the other methods.
     */
    private String getString(int resId){
        return view.getContext().getString(resId);
    }

    @Override
    public void deleteCallHistory(int position) {
        ICallHistoryInfo selectedItem = null;
        if (callHistories == null) {
        } else {
            if (position < callHistories.size()) {
                selectedItem = callHistories.get(position);
            }
            if (selectedItem == null) {
            } else {
                // Deletion goes by the record's id, not by position. Only a successful delete
                // refreshes the list; otherwise it stays unchanged.
                boolean deleteResult = ZHOpenSDK.getManager(CallHistoryManager.class).deleteCallHistoryById(selectedItem.getId());
                if (deleteResult) {
                    reloadCallHistory();
                }
            }

        }
    }

    /**
     * Same fetch as loadCallHistory, but it signals through updateListView. With CallListActivity
     * as the view that calls loadCallHistory again, so one delete fetches twice and ends in
     * showListView.
     */
    private void reloadCallHistory() {
        Result<List<ICallHistoryInfo>> allCallHistory = ZHOpenSDK.getManager(CallHistoryManager.class).getAllCallHistory();
        if (allCallHistory.isSuc()) {
            callHistories = allCallHistory.result();
            view.updateListView();
        } else {
            callHistories.clear();
            view.updateListView();
        }
    }

}
