/*
 * Handles taps on voice messages and the playback that follows. The click listener downloads a
 * missing voice file and re-enters itself when it arrives, or toggles playback: tapping the
 * playing message stops it, tapping another stops the current one, marks a received voice as
 * listened and starts it. routeAndPlay picks speaker or earpiece from the device type or the
 * proximity sensor, startVoicePlayer plays and watches for the end, and a first finished listen of
 * a received voice chains through playOrDownloadVoice to the next unlistened one. The shared
 * instance keeps the current message, last click context, sensor and animator across these calls.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.voice2.VoiceMessageHolder;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayerListener;
import com.meltara.zh.sdk.im.api.attachment.voice.PlayerMode;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.sensor.ProximitySensorController;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

public class VoiceMessageClickHandler {

    /**
     * 1 for sent messages and 0 for received, set on each click and passed to voiceAnimator.bind;
     * any other direction keeps the previous value.
     */
    private int playSide = 0;

    /**
     * Created on the first getInstance call, with a second check under the class lock.
     */
    private static VoiceMessageClickHandler instance = null;

    /**
     * Message whose playback this handler last started; a tap on it while VoiceManager reports
     * playing stops it, and onPlayStopped sets it back to null.
     */
    public IMessage currentMessage = null;

    /**
     * Started by routeAndPlay on non-pad devices and stopped when playback stops.
     */
    private ProximitySensorController proximitySensor = new ProximitySensorController();

    public VoiceMessageHolder voiceAnimator = new VoiceMessageHolder();

    /**
     * Taken from the clicked view on every click and reused by routeAndPlay, including for chained
     * playback that starts after the click.
     */
    private Context context;

    public static VoiceMessageClickHandler getInstance() {
        if (instance == null) {
            synchronized (VoiceMessageClickHandler.class) {
                if (instance == null) {
                    instance = new VoiceMessageClickHandler();
                }
            }
        }
        return instance;
    }

    public View.OnClickListener voiceClickListener = new View.OnClickListener() {

        // True only while onClick re-enters itself after a finished download, forcing the play
        // branch even if the cached attachment still reports a non-transferred status.
        private boolean downloading = false;

        @Override
        public void onClick(final View v) {
            context = v.getContext();
            if (SystemUtils2.checkSdcard(context)) {
                // The clicked view's tag must be a voice message; the progress bar, icon and time
                // views are looked up among its parent's children.
                final IMessage messageItem = (IMessage) v.getTag();
                IVoicePayload payload = (IVoicePayload) messageItem.getPayload();
                View parentView = (View) v.getParent();
                final ImageView iconView = (ImageView) parentView.findViewById(R.id.session_item_voice_context_icon);
                TextView timeView = (TextView) parentView.findViewById(R.id.session_item_voice_context_time);

                ProgressBar progressBar = (ProgressBar) parentView
                        .findViewById(R.id.session_item_voice_context_progressbar);
                // 判断语音消息是自己发出的还是别人发出
                if (messageItem.getDirection() == MsgDirection.SEND) {
                    playSide = 1;
                } else if (messageItem.getDirection() == MsgDirection.RECEIVE) {
                    playSide = 0;
                }
                IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());
                // A missing cache entry goes straight to the play branch, as does a transferred
                // one.
                if (attachment != null && attachment.getStatus() != AttachmentStatus.TRANSFERRED && !downloading) { // 如果未下载，则先下载
                    // Shows the progress bar in place of the icon while the file downloads; either
                    // view may be absent.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (iconView != null) {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                    ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The success value is cast to Void before onDownloaded replays the
                            // click.
                            onDownloaded((Void) o);
                        }

                        @Override
                        public void onFailed(int code, String description) {
                            // Restores the icon on failure; only code 208010 shows its description
                            // to the user.
                            ZLog.E("SessionBoxManager", "downloadAttachment failed." + "----code" + code + "------description:" + description);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (iconView != null) {
                                iconView.setVisibility(View.VISIBLE);
                            }
                            if (code == 208010) {
                                ToastUtils.showShortToast(context, description);
                            }
                        }

                        // Calls onClick synchronously with the flag set, so the re-entry plays
                        // instead of downloading again, then clears the flag.
                        public void onDownloaded(Void result) {
                            downloading = true;
                            onClick(v);
                            downloading = false;
                        }
                    });
                } else {// 如果已下载
                    // The file is present: hide the progress bar, show the icon, then either stop
                    // the tapped message if it is the one playing or switch playback to it.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                    // 如果当前语音正在播放
                    if (VoiceManager.getInstance().isPlaying() && currentMessage != null
                            && currentMessage.getId().equals(messageItem.getId())) {
                        // 停止语音播放
                        VoiceManager.getInstance().stopPlayer();
                        // 停止动画
                        stopVoiceAnimation();

                    } else {
                        // 防止当前正在播放语音，此时再点击其他语音消息
                        if (VoiceManager.getInstance().isPlaying()) {
                            // Stops any other playback first so one voice plays at a time.
                            VoiceManager.getInstance().stopPlayer();
                        }
                        // isListen is read before the message is marked listened, so routeAndPlay
                        // gets the state as of the tap; this is what lets a first listen of a
                        // received voice chain to the next one.
                        boolean isListen = payload.isListen();

                        // 如果接收到的消息，未监听过，则将消息置为监听过状态
                        if (messageItem.getDirection() == MsgDirection.RECEIVE && !isListen) {
                            // For a received unlistened message the view tag under
                            // session_item_voice_is_listen must hold the dot ImageView, as it is
                            // hidden without a null check.
                            ImageView setListenIcon = (ImageView) v.getTag(R.id.session_item_voice_is_listen);// 红点
                            setListenIcon.setVisibility(View.GONE);
                            ZHOpenSDK.getManager(MsgManager.class).setVoiceListen(messageItem.getId(),
                                    messageItem.getTargetId());
                        }

                        // currentMessage is set before routing so a later tap on the same message
                        // can stop it; the session's holders are notified with code 6.
                        currentMessage = messageItem;
                        MsgCache.inst().notifyHolderCallback(messageItem.getTargetId(), 6, null);
                        routeAndPlay(messageItem, isListen);
                        // Binds the animation after routing; on phones startVoicePlayer itself
                        // runs from the proximity listener.
                        voiceAnimator.bind(messageItem, timeView, iconView, playSide);
                    }
                }

                // 埋点
                ZhLog.business(
                        ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01")
                                .target(messageItem.getId()).param(UILogUtil.getVoiceMessageParams(messageItem)));
            }
        }
    };

    /**
     * 停止语音动画
     */
    public void stopVoiceAnimation() {
        if (voiceAnimator != null) {
            voiceAnimator.reset();
        }
    }

    /**
     * 路由播放语音
     */
    private void routeAndPlay(IMessage messageItem, boolean isListen) {
        UISession currentSession = SessionCache.inst().getCurrentSession();
        // 如果当前会话没有则要退出，不然后面会空指针
        if (currentSession == null || currentSession.getSession() == null) {
            return;
        }
        // Pads call switchPlayerMode(false) and play once with isNearEar false, which selects
        // PlayWithSpeaker. Phones start the proximity sensor, and each reading calls
        // startVoicePlayer with the near-ear flag, so a reading during playback stops the player
        // and starts the same file again in the chosen mode.
        if (SystemUtils.isPadDevice(context)) {
            VoiceManager.getInstance().switchPlayerMode(false);
            startVoicePlayer(messageItem, false, isListen);
        } else {
            proximitySensor.start(context, new ProximitySensorController.ProximityListener() {

                @Override
                public void onProximityChanged(boolean isNearEar) {
                    startVoicePlayer(messageItem, isNearEar, isListen);
                }
            });
        }
    }

    /**
     * 播放语音
     */
    private void startVoicePlayer(IMessage messageItem, boolean isNearEar, final boolean isListened) {
        // Returns without playing if the SDK can't provide a player; a player already playing is
        // stopped, then its listener is replaced with one for this message.
        final String messageId = messageItem.getId();
        final boolean isReceiver = messageItem.getDirection() == MsgDirection.RECEIVE;

        IVoicePlayer voicePlayer = null;
        Result<IVoicePlayer> result = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
        if (result.isSuc()) {
            voicePlayer = result.result();
        } else {
            return;
        }
        if (voicePlayer.isPlaying()) {
            voicePlayer.stopVoice();
        }
        voicePlayer.setListener(new IVoicePlayerListener() {

            @Override
            public void onPlayStopped() {
                // Stop cleanup: notifies the session's holders with code 5, resets the animation,
                // stops the proximity sensor and clears currentMessage.
                MsgCache.inst().notifyHolderCallback(messageItem.getTargetId(), 5, null);
                voiceAnimator.reset();

                proximitySensor.stop();
                currentMessage = null;
            }

            @Override
            public void onPlayError() {
            }

            @Override
            public void onPlayFinished() {
                // A finish runs the stop cleanup first; then, only for a received voice that was
                // unlistened at tap time, the next unlistened voice after this message id is
                // fetched and played, and a null result ends the chain.
                onPlayStopped();
                // 接收的语音首次播完后，自动播放下一条未听语音
                if (isReceiver && !isListened) {
                    IMessage nextMessage = MsgCache.inst().getNextUnListenVoiceMsg(messageId);
                    playOrDownloadVoice(nextMessage);
                }
            }

            @Override
            public void onPlayAudioReady(int mediaDuration) {
            }
        });

        IVoicePayload payload = (IVoicePayload) messageItem.getPayload();
        // Assumes the attachment is cached with a local path; the near-ear flag chooses the phone
        // receiver over the speaker.
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());
        if (isNearEar) {
            voicePlayer.startPlay(attachment.getPath(), PlayerMode.PlayWithPhoneReceiver);
        } else {
            voicePlayer.startPlay(attachment.getPath(), PlayerMode.PlayWithSpeaker);
        }

    }

    /**
     * 未下载则先下载，下载完成后播放语音
     */
    private void playOrDownloadVoice(final IMessage imessage) {
        // Plays a chained voice, or downloads it first: a listener on the attachment's cache entry
        // notifies code 7 on the first TRANSFERRING update and calls this method again once the
        // status is TRANSFERRED, which then takes the play branch. Unlike onClick, the attachment
        // must be in the cache here.
        if (imessage != null) {
            IVoicePayload payload = (IVoicePayload) imessage.getPayload();
            IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());
            if (attachment.getStatus() != AttachmentStatus.TRANSFERRED) {
                AttachmentCache.getInstance().addListener(
                        attachment.getId(),
                        new AttachmentCache.AttachmentChangeListener() {
                            private boolean firstTransfer = true;

                            @Override
                            public void onAttachmentChange(IAttachment attachment) {
                                if (attachment.getStatus() == AttachmentStatus.TRANSFERRING && firstTransfer) {
                                    MsgCache.inst().notifyHolderCallback(imessage.getTargetId(), 7, null);
                                    firstTransfer = false;
                                } else if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                                    playOrDownloadVoice(imessage);
                                }
                            }
                        });
                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
            } else {
                // Stops the player only if this same message is still the current one playing.
                if (VoiceManager.getInstance().isPlaying() && currentMessage != null
                        && currentMessage.getId().equals(imessage.getId())) {
                    // 停止语音播放
                    VoiceManager.getInstance().stopPlayer();
                    // 停止动画
                    stopVoiceAnimation();
                }

                // Holders get code 6 before playback and code 7 after routing; unlike the click
                // path, no voiceAnimator.bind happens here.
                MsgCache.inst().notifyHolderCallback(imessage.getTargetId(), 6, null);
                boolean isListen = payload.isListen();

                // 如果接收到的消息，未监听过，则将消息置为监听过状态
                if (imessage.getDirection() == MsgDirection.RECEIVE && !isListen) {
                    ZHOpenSDK.getManager(MsgManager.class).setVoiceListen(imessage.getId(), imessage.getTargetId());
                }

                // Updates currentMessage so a tap on this message while it plays stops it.
                currentMessage = imessage;

                routeAndPlay(imessage, isListen);
                // 埋点
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01")
                        .target(imessage.getId()).param(UILogUtil.getVoiceMessageParams(imessage)));

                MsgCache.inst().notifyHolderCallback(imessage.getTargetId(), 7, null);
            }
        }
    }
}
