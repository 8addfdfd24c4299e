/*
 * Implements the meeting bridge on top of the SDK managers and the service locator. Sharing a
 * meeting fetches its info, then sends a share card that names the logged-in user. Both message
 * methods resolve a group or single-chat session. For a fixed marker text they open that chat at
 * once; for any other text they wait 1200 ms, refresh the group or user info and send the text
 * into the existing session or a newly created one. Account and environment queries are passed on
 * to SDKApi and SystemInterface.
 */
package app.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.MeetingCallback;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.callcolumn.remind.SelectForReminderActivity;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.model.RemindMember;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import app.chat.ChatNavigator;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallBridgeImpl extends CallBridge {

    @Override
    public void shareMeetingCard(final Activity activity, final String meetingId, final int sessionType){
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingInfoById(meetingId, new MeetingCallback() {
            @Override
            public void onSuccess(IMeetingInfoModel iMeetingInfoModel) {
                // Requires the meeting manager to hand back an IZHMeetingInfoModel; any other
                // model type would throw ClassCastException at this cast.
                IZHMeetingInfoModel zhMeetingInfoModel = (IZHMeetingInfoModel) iMeetingInfoModel;
                // Here this is the anonymous callback, so the call goes to the sendShareCard
                // defined further down in the same callback.
                this.sendShareCard(zhMeetingInfoModel);

            }

            @Override
            public void onFailed(int i, String s) {
                // Posted to the SDK main handler so the toast is built on the UI thread, whatever
                // thread reports the failure.
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ZHToast.create(activity).setText(s).show();
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                IZHMeetingInfoModel zhMeetingInfoModel = (IZHMeetingInfoModel) o;
               this.sendShareCard(zhMeetingInfoModel);
            }

            // The card text is the login user's name followed by a fixed invitation phrase. If the
            // user or the name is missing, the name part stays empty and only the phrase remains.
            public void sendShareCard(IZHMeetingInfoModel zhMeetingInfoModel){
                Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();

                String useName = "";
                if(userResult!=null&&userResult.result()!=null&&!TextUtils.isEmpty(userResult.result().getName())){
                    useName = userResult.result().getName();
                }

                SDKApi.inst().sendShareMeetingCard(
                        activity
                        ,zhMeetingInfoModel.getMeetingId()
                        ,zhMeetingInfoModel.getConferName()
                        ,useName+"邀请你视频会议"
                        ,zhMeetingInfoModel.getConferTime()
                        ,sessionType);
            }
        });
    }

    @Override
    public boolean isLogged() {
        return SDKApi.inst().isLogged();
    }

    @Override
    public boolean isStaging() {
        // True only when the SDK environment equals ZHEnvironment.ST.
        return ZHEnvironment.ST == SDKApi.inst().getEnv();
    }

    @Override
    public long getAccountId() {
        return ZhServiceLocator.getService(SystemInterface.class).getUserId();
    }

    @Override
    public String getAccountName() {
        // The account name reported here is the user's open id, not a display name.
        return ZhServiceLocator.getService(SystemInterface.class).getOpenId();
    }

    @Override
    public void sendCallSignalMessage(Context context,ICallSignalEntity jsonData, String message) {
        long peer = jsonData.getToId();
        // The group id is turned into text, so a missing group shows up as "0"; the checks below
        // treat "0" as no group.
        String groupIdStr = String.valueOf(jsonData.getGroupId());
        // Looked up once, before any delay. The delayed task reuses this result, so a session
        // created in the meantime is not seen.
        final UISession current;
        if(!TextUtils.isEmpty(groupIdStr)&&!"0".equals(groupIdStr)){
            current = SessionCache.inst().findSession(Long.parseLong(groupIdStr));
        }
        else{
            current = SessionCache.inst().findSession(peer);
        }
        // The fixed marker text sends nothing: it sets BaseChatActivity.mFocusAutomate and opens
        // the matching chat screen instead.
        if ("自定义消息".equals(message)) {
            BaseChatActivity.mFocusAutomate = true;

            if(!TextUtils.isEmpty(groupIdStr)&&!"0".equals(groupIdStr)){
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChatById(context, Long.parseLong(groupIdStr));
            }
            else{
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(context, peer);
            }
        } else {
            // Each call gets its own Timer, and its task runs once on that timer's thread 1200 ms
            // later.
            final Timer timeR = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Cancelling at the start of the only task lets the timer's thread end after
                    // this single run.
                    timeR.cancel();

                    if(!TextUtils.isEmpty(groupIdStr)&&!"0".equals(groupIdStr)){
                        // Group info is fetched fresh so the session carries current group data
                        // before the message goes out.
                        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(Long.parseLong(groupIdStr), new SimpleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                IGroup group = (IGroup) o;
                                this.handleGroup(group);

                            }

                            public void handleGroup(IGroup group){
                                // With an existing session, its group is updated and the text
                                // sent. Otherwise a session of the group's type is created, and
                                // the text is sent from its callback.
                                if (current != null) {

                                    current.setGroup(group);
                                    MsgCache.inst().sendTextMessage(current,
                                            message);

                                } else {
                                    SessionCache.inst().createSession(group
                                            , group.getGroupType(), new SessionCache.ISessionCallback() {
                                                @Override
                                                public void onReceiveSession(UISession session) {
                                                    MsgCache.inst().sendTextMessage(session,
                                                            message);
                                                }

                                            });
                                }
                            }
                        });
                    }
                    else{
                        // Single chat: the same flow, driven by the peer's user info.
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(peer, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                IUser group = (IUser) o;
                                this.handleUser(group);
                            }

                            public void handleUser(IUser user){
                                if (current != null) {
                                    current.setUser(user);
                                    MsgCache.inst().sendTextMessage(current,
                                            message);
                                } else {
                                    // Created with -1 as the type argument, where the group path
                                    // passes group.getGroupType().
                                    SessionCache.inst().createSession(user, -1, new SessionCache.ISessionCallback() {
                                        @Override
                                        public void onReceiveSession(UISession session) {
                                            MsgCache.inst().sendTextMessage(session,
                                                    message);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            };
            // A new Timer is created for each call; it runs the task once and is then cancelled.
            timeR.schedule(task, 1200);
        }

    }

    @Override
    public void sendCustomMessage(Context context, long peer, long groupId, String message) {
        // Example: groupId 0 with peer 77 looks up peer 77's session, while groupId 900 looks up
        // session 900 and ignores peer.
        final UISession current = groupId == 0 ? SessionCache.inst().findSession(peer) : SessionCache.inst().findSession(groupId);
        if ("自定义消息".equals(message)) {
            BaseChatActivity.mFocusAutomate = true;
            if (groupId != 0) {
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChatById(context, groupId);
            } else {
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(context, peer);
            }
        } else {
            final Timer timeR = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // A one-shot timer, stopped from inside its only task.
                    timeR.cancel();
                    if(groupId != 0){
                        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(groupId, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                IGroup group = (IGroup) o;
                                this.handleGroup(group);
                            }
                            public void handleGroup(IGroup group){
                                // Reuses the session found at call time. If none existed then, a
                                // new one is created even if one appeared during the delay.
                                if (current != null) {
                                    current.setGroup(group);
                                    MsgCache.inst().sendTextMessage(current,
                                            message);

                                } else {
                                    SessionCache.inst().createSession(group, group.getGroupType(), new SessionCache.ISessionCallback() {
                                        @Override
                                        public void onReceiveSession(UISession session) {
                                            MsgCache.inst().sendTextMessage(session,
                                                    message);
                                        }

                                    });
                                }
                            }
                        });
                    }else{
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(peer, new SimpleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                IUser group = (IUser) o;
                                this.handleUser(group);
                            }

                            public void handleUser(IUser user){
                                if (current != null) {
                                    current.setUser(user);
                                    MsgCache.inst().sendTextMessage(current,
                                            message);
                                } else {
                                    SessionCache.inst().createSession(user, -1, new SessionCache.ISessionCallback() {
                                        @Override
                                        public void onReceiveSession(UISession session) {
                                            MsgCache.inst().sendTextMessage(session,
                                                    message);
                                        }

                                    });
                                }
                            }
                        });
                    }
                }
            };
            // 1200 ms delay, with a separate Timer for each call.
            timeR.schedule(task, 1200);
        }
    }

    @Override
    public void startReminderSelect(Activity activity, int intentRequsetCode,String action, List<RemindMember> callbackActions) {
        Intent i = new Intent();
        i.setClass(activity, SelectForReminderActivity.class);
        // The list is stored under the extra key passed in as action, so the receiver must read it
        // with the same key. The cast needs the list to be Serializable at runtime.
        i.putExtra(action, (Serializable) callbackActions);
        activity.startActivityForResult(i, intentRequsetCode);
    }

}
