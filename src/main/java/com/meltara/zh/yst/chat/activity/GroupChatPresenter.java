/*
 * Drives a group chat screen on top of BaseChatActivityPresenter. It resolves the session for
 * mPeerId and fetches the group when it is missing. It keeps the page type and title in step with
 * group updates and forwards outgoing text, image, voice and custom messages to MsgCache. It also
 * starts video calls or sends video chat cards. The group, session and selected supplier index are
 * mutable fields shared by the fetch, listener and dialog callbacks. Most methods use the view
 * without a null check, so attachView has to run first.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.sdk.rtc.api.model.CallType;

import app.rtc.RecordApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chatdetail.group.GroupCardActivity;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.manager.ServiceConfigCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.VideoChatBean;
import com.meltara.zh.yst.rtc.model.VideoChatCardData;
import com.meltara.zh.yst.rtc.view.popupdialog.PopupDialog;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import app.rtc.config.DisplayParams;
import app.rtc.meeting2.VideoChatCreator;
import app.rtc.meeting2.VideoChatService;
import app.meeting.util.VideoChatSuppliers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupChatPresenter extends BaseChatActivityPresenter {
    private IGroup group;
    private GroupChatContract.GroupChatView view;
    private SessionCache.SessionListChangeListener sessionListener = null;
    private UISession.TargetUpdateListener targetUpdateListener = null;
    private UISession.SessionUpdateListener sessionUpdateListener = null;
    /**
     * Index into the supplier list shown by showVideoCardDialog. -1 means nothing is chosen, which
     * makes the OK handler do nothing.
     */
    private int selectedSupplierIndex;
    /**
     * Highest read version seen so far. The message list is redrawn only when a session update
     * brings a larger one.
     */
    private long lastReadVersion = 0L;

    public void attachView(GroupChatContract.GroupChatView view) {
        this.view = view;
    }

    @Override
    public void initChildData() {
        super.initChildData();
        mSession = SessionCache.inst().findSession(mPeerId);
        if (mSession != null) {
            group = mSession.getGroup();
            setDataBySession(true);
            if (group == null) {
                ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(mPeerId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleGroup((IGroup) o);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ZLog.D(mPeerId + " FetchGroup Failed : " + s);
                    }

                    public void handleGroup(IGroup iGroup) {
                        mSession.setGroup(iGroup);
                        group = iGroup;
                        updateGroupPageType();
                    }
                });
            }
        } else {
            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(mPeerId, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleGroup((IGroup) o);
                }

                @Override
                public void onFailed(int i, String s) {
                    ZLog.D("FetchGroup Failed : " + s);
                    view.getContext().setResult(6);
                    finishActivityByHandler();
                }

                public void handleGroup(IGroup iGroup) {
                    group = iGroup;
                    updateGroupPageType();

                    SessionCache.inst().createSession(group, iGroup.getGroupType(), session -> {
                        mSession = session;
                        setDataBySession(true);
                    });
                }
            });
        }
        isAllowCloud = true;
    }

    /**
     * Returns 1 while the group is unknown, which dispatchVideoCall treats as nobody to call.
     */
    public int getMemberCount() {
        if (group == null) {
            return 1;
        }
        int member = group.getMemberCount();

        return member;
    }

    /**
     * Falls back to page type 1 when no group is known yet.
     */
    public void updateGroupPageType() {
        if (group != null) {
            view.setGroupPageType(group.getGroupType());
        } else {
            view.setGroupPageType(1);
        }
    }

    @Override
    protected void registerListener() {
        sessionListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                if (SessionCache.inst().findSession(mPeerId) == null) {
                    view.getContext().finish();
                }
            }
        };
        SessionCache.inst().setSessionListChangeListener(sessionListener);

        targetUpdateListener = new UISession.TargetUpdateListener() {
            @Override
            public void onTargetUpdate(Object o) {
                // The update object is cast to IGroup, so any other target type throws
                // ClassCastException here.
                group = (IGroup) o;
                updateGroupPageType();
                setNavBarTitle(group.getName());
            }
        };
        mSession.setTargetUpdateListener(targetUpdateListener);

        sessionUpdateListener = new UISession.SessionUpdateListener() {
            @Override
            public void onSessionUpdate(UISession iMSession) {
                // Example: read versions 3, 3, 5 trigger a redraw for the first 3 (since the start
                // value is 0) and for 5, while the repeated 3 is ignored. The stored version
                // advances even when there is no adapter.
                if (iMSession.getReadVersion() > lastReadVersion) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    lastReadVersion = iMSession.getReadVersion();
                }
            }
        };
        mSession.setISessionUpdateListener(sessionUpdateListener);
    }

    @Override
    protected void unRegisterListener() {
        if (sessionListener != null) {
            SessionCache.inst().removeSessionListChangeListener(sessionListener);
            sessionListener = null;
        }
        if (targetUpdateListener != null) {
            if (mSession != null) {
                mSession.removeTargetUpdateListener(targetUpdateListener);
            }
            targetUpdateListener = null;
        }

        if (sessionUpdateListener != null) {
            if (mSession != null) {
                mSession.removeISessionUpdateListener(sessionUpdateListener);
            }
            sessionUpdateListener = null;
        }
    }

    /**
     * Opens the group card screen for this peer; its result comes back to the activity under
     * requestCode.
     */
    public void startGroupCard(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), GroupCardActivity.class);
        intent.putExtra("peerid", mPeerId);
        view.getContext().startActivityForResult(intent, requestCode);
    }

    public void sendImage(Uri path) {
        MsgCache.inst().sendImageMessage(mSession, path);
    }

    public void sendPictures(ArrayList<PictureInfo> pictures) {
        MsgCache.inst().sendImageMessage(mSession, pictures);
    }

    public void sendText(String content) {
        MsgCache.inst().sendTextMessage(mSession, content);
    }

    public void sendAtText(String content, String atuserid, String atUserName) {
        MsgCache.inst().sendAtTextMessage(mSession, content, atuserid);
    }

    public void sendUserDefined(IMessage message) {
        // A failure of the custom-message send is logged with a send error code and does not reach
        // the caller.
        try {
            MsgCache.inst().sendUserDefinedMessage(mSession, message);

        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).
                    content("发送自定义消息失败").stack(e).level(ErrLevel.ERROR));
        }
    }

    public void sendVoice(String path) {
        MsgCache.inst().sendVoiceMessage(mSession, path);
    }

    /**
     * The id is passed to the call service as the user to call, together with the group id.
     */
    public void startVideoChat(long callerId) {
        launchVideoChat(callerId);
    }

    @Override
    public void clickVideoCardBtn() {
        if (isGroupChat()) {
            if (group.getMemberCount() < 3 || !"1".equals(ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.VIDEOCHATCARDSWITCH))) {
                DisplayParams.setSize(6, 1);
                dispatchVideoCall();
            } else {
                sendVideoMeetingCard("SW");
            }
        } else {
            showVideoCardDialog();
        }
    }

    /**
     * A count of 1, also the unknown-group default, does nothing. A count of 2 calls the member
     * who is not the login user, and larger counts let the view pick the callee.
     */
    private void dispatchVideoCall() {
        if (getMemberCount() != 1) {
            if (getMemberCount() == 2) {
                inviteFirstMember();
            } else {
                selectCallee();
            }
        }
    }

    private void selectCallee() {
        ZLog.I("video_chat----->", "call, group member > 2");
        if (view == null || view.getContext() == null || group == null){
            return;
        }
        view.selectCallee(group);
    }

    private void inviteFirstMember() {
        // Calls the first member whose id differs from the login user's. Nothing happens when the
        // login user cannot be read, no other member exists, or the fetch fails.
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupMembers(group.getId(), -1, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMembers((List<IUser>) o);
            }

            @Override
            public void onFailed(int i, String s) {
                ZLog.E("video_chat----->", "failed code = " + i);
            }

            public void handleMembers(List<IUser> iUserList) {
                IUser loginUser = null;
                Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                if (result.isSuc()) {
                    loginUser = result.result();
                }
                if (loginUser != null) {
                    long loginName = loginUser.getId();
                    for (int j = 0; j < iUserList.size(); j++) {
                        IUser user = iUserList.get(j);
                        if (loginName != user.getId()) {
                            launchVideoChat(user.getId());
                            return;
                        }
                    }
                }
            }
        });
    }

    private void launchVideoChat(long callerId){
        RecordApi rtcCallService = ZhServiceLocator.getService(RecordApi.class);
        rtcCallService.startCall(view.getContext(), callerId, mPeerId, CallType.VIDEO);
    }

    /**
     * Shows each supplier as a numbered channel name (prefix plus its 1-based index) and
     * preselects the one stored under video_chat_user_set_supplier. With no stored supplier, or
     * one that is no longer listed, nothing is preselected.
     */
    private void showVideoCardDialog() {
        Activity activity = view.getContext();
        if (mSession == null || activity == null) {
            return;
        }
        final List<String> suppliers = VideoChatSuppliers.loadSuppliers();
        String userSetSupplier = ServiceConfigCache.getInstance().getConfig("video_chat_user_set_supplier");
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < suppliers.size(); i ++){
            names.add(RTCConst.channelPrefix + (i + 1));
        }
        if (TextUtils.isEmpty(userSetSupplier) || !suppliers.contains(userSetSupplier)) {
            selectedSupplierIndex = -1;
        } else {
            // Keeps the last matching index; with unique supplier names that is the only match.
            for (int j = 0; j < suppliers.size(); j ++) {
                if (userSetSupplier.equals(suppliers.get(j))) {
                    selectedSupplierIndex = j;
                }
            }
        }
        PopupDialog popupDialog = new PopupDialog(activity);
        popupDialog.build().setTitle("发送音视频邀请卡片").setCancelButton("取消")
                .setSingleOkButton("确定", new PopupDialog.OkListener() {
                    @Override
                    public void onClick(boolean isHide) {
                        // Stores the chosen supplier as the new default. It then sends a meeting
                        // card for "SW" and a classic video card for any other supplier; with no
                        // choice it does nothing.
                        popupDialog.setOkEnabled(true);
                        if (selectedSupplierIndex >= 0) {
                            ServiceConfigCache.getInstance().putConfig("video_chat_user_set_supplier", suppliers.get(selectedSupplierIndex));
                            String cloudVendor = suppliers.get(selectedSupplierIndex);
                            if (cloudVendor.equals("SW")){
                                sendVideoMeetingCard(cloudVendor);
                            }else{
                                sendVideoCard(cloudVendor);
                            }
                        }
                    }
                })
                .setChoiceItems(names.toArray(new String[names.size()]), selectedSupplierIndex, new PopupDialog.ItemClickListener() {
                    @Override
                    public void onClick(int which, boolean checked) {
                        ZLog.I("video_chat----->", "single choose i = " + which + ", bSelect = " + checked);
                        selectedSupplierIndex = which;
                        popupDialog.setOkEnabled(true);
                    }
                })
                .setTipText("请选择通道")
                .show();
        // Runs after show, so the OK button is disabled on the open dialog until an item is
        // picked, which re-enables it.
        if (selectedSupplierIndex < 0) {
            popupDialog.setOkEnabled(false);
        }
    }

    /**
     * Only group type 2 counts here; an unknown group returns false.
     */
    public boolean isGroupChat() {
        if (group != null) {
            if (group.getGroupType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a video chat for the vendor. On success it writes the bundled icon to a time-stamped
     * JPEG under the image data directory and sends a card with the chat's title, URL and subject
     * plus that file's path and size. On failure a network error toast is posted to the main
     * handler.
     */
    private void sendVideoCard(String cloudVendor){
        Context context = view.getContext();
        if (mSession == null || context == null) {
            return;
        }
        VideoChatService.getInstance().createVideoChat(context, cloudVendor, new VideoChatCreator.VideoCreateCallback() {
            @Override
            public void onCreateSuccess(VideoChatCardData data) {
                String strPath = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE + "VideoChat" + File.separator;
                String iconName = "VideoChatIcon" + System.currentTimeMillis() + ".jpg";
                String iconPath = strPath + iconName;
                long iconSize = BitmapUtils2.saveBitmapToFile(strPath, iconName, BitmapFactory.decodeResource(context.getResources(), R.drawable.video_chat_icon));
                MsgCache.inst().sendVideoChatCardMessageOld(mSession, data.getmStrCardTitle(), data.getmStrURL(), data.getmStrMeetingSubject(), context.getString(R.string.video_meeting_in_discoverry),iconPath,iconSize);
            }

            @Override
            public void onCreateFailed() {
                if (context != null) {
                    ZHOpenSDK.getMainHandler().post(() -> ZHToast.create(context).setText(R.string.video_meeting_network_error).show());
                }
            }
        });
    }

    /**
     * Builds a request starting now with duration 60 and the given supplier. When a conference id
     * comes back it is set on the bean and sent in a card whose text is the creator name followed
     * by the invite string. Both id arguments receive that same conference id.
     */
    private void sendVideoMeetingCard(String cloudVendor){
        Context context = view.getContext();
        if (mSession == null || context == null) {
            return;
        }
        long conferTime = System.currentTimeMillis();
        VideoChatBean bean = new VideoChatBean();
        bean.setConferTime(conferTime);
        bean.setSupplierId(cloudVendor);
        bean.setDuration(60);
        VideoChatCreator.createVideoChat(bean, new VideoChatCreator.CreateResultListener() {
            @Override
            public void onConferCreated(String conferId) {
                RtcLogUtil.logInfo("HttpHandler succeed, callback ");
                bean.setConferId(conferId);
                String content = bean.getCreatorName() + context.getString(R.string.video_meeting_card_invite_video);
                MsgCache.inst().sendVideoChatCardMessage(mSession, bean.getConferId(), conferId, content, System.currentTimeMillis(),null );
            }

            @Override
            public void onConferFailed(String errMsg) {
                RtcLogUtil.logInfo("HttpHandler onFailed ");
                ZHOpenSDK.getMainHandler().post(() -> ZHToast.create(context).setText(R.string.video_meeting_network_error).show());
            }
        });
    }
}
