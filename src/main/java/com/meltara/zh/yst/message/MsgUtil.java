/*
 * Static helpers for chat message views: voice playback, image and avatar binding, name display
 * and id lookups through the SDK managers. playVoice resolves the voice attachment through
 * AttachmentCache. When the local file is missing or has the wrong length, it downloads the file
 * through prepareVoice and then starts over; otherwise it hands off to playAudio, which marks
 * received voices as listened and drives the SDK voice player. On phones one shared proximity
 * sensor controller chooses between the phone receiver and the speaker, and it is stopped when a
 * new play begins and when playback stops or finishes; tablets use the speaker. The other helpers
 * bind images or avatars and route an id to the user, group or public-account manager by its kind.
 */
package com.meltara.zh.yst.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayerListener;
import com.meltara.zh.sdk.im.api.attachment.voice.PlayerMode;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.sensor.ProximitySensorController;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.model.VerifyResultEntity;

import java.io.File;

/**
 * 消息管理类
 */
public class MsgUtil {
    /**
     * One controller for the whole process; each playVoice call stops it first, so a previous
     * session's sensor is stopped before a new one starts.
     */
    private static ProximitySensorController mVoiceSensor = new ProximitySensorController();
    /**
     * Exposes the shared controller so code elsewhere can reach it.
     */
    public static ProximitySensorController getmVoiceSensor() {
        return mVoiceSensor;
    }

    /**
     * 语音播放
     * @param context  Context
     * @param message  IMessage
     * @param playView ImageView
     */
    public static void playVoice(final Context context, final IMessage message, final ImageView playView) {
        mVoiceSensor.stop();
        final IVoicePayload payload = (IVoicePayload) message.getPayload();
        // No playback without storage: a failed checkSdcard returns before any attachment lookup.
        if (!SystemUtils2.checkSdcard(context)) {
            return;
        }
        AttachmentCache.getInstance().loadAttachment(payload.getVoiceId(), new SimpleCallback<IAttachment>() {
            @Override
            public void onSuccess(IAttachment attachment) {
                handleAttachment(attachment);
            }

            public void handleAttachment(final IAttachment attachment) {
                File file = new File(attachment.getPath());
                // A missing file, or one whose length differs from the attachment's size, triggers
                // a download and a fresh playVoice call on success.
                if (!file.exists() || file.length() != attachment.getSize()) {
                    // prepareVoice downloads only when the status is neither TRANSFERRED nor
                    // TRANSFERRING; in those states the callback never runs and this tap plays
                    // nothing.
                    prepareVoice(attachment, new SimpleCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            playVoice(context, message, playView);
                        }
                    });
                    return;
                }
                // Tapping while VoiceManager reports playback stops it instead of starting a new
                // one, so a second tap acts as stop.
                if (VoiceManager.getInstance().isPlaying()) {
                    VoiceManager.getInstance().stopPlayer();
                } else {
                    playVoiceAnimation(playView, true);
                    boolean padDevice = SystemUtils.isPadDevice(context);
                    if (padDevice) {
                        // Tablets play through the speaker without the sensor; a false return from
                        // playAudio means nothing started, so the animation that was just begun is
                        // reset.
                        if (!playAudio(message.getTargetId(), message, attachment, false, new IVoicePlayerListener() {
                            @Override
                            public void onPlayError() {

                            }

                            @Override
                            public void onPlayAudioReady(int duration) {

                            }

                            @Override
                            public void onPlayStopped() {
                                playVoiceAnimation(playView, false);
                                mVoiceSensor.stop();
                            }

                            @Override
                            public void onPlayFinished() {
                                // Finishing and stopping share one path, which resets the icon and
                                // stops the sensor.
                                onPlayStopped();
                            }
                        })) {
                            playVoiceAnimation(playView, false);
                        }
                    } else {
                        // Phones start the sensor, and each proximity change calls playAudio
                        // again. playAudio stops any current voice and restarts with the phone
                        // receiver when share is true, or the speaker otherwise.
                        mVoiceSensor.start(context, new ProximitySensorController.ProximityListener() {
                            @Override
                            public void onProximityChanged(boolean share) {
                                playAudio(message.getTargetId(), message, attachment, share, new IVoicePlayerListener() {
                                    @Override
                                    public void onPlayError() {

                                    }

                                    @Override
                                    public void onPlayAudioReady(int duration) {

                                    }

                                    @Override
                                    public void onPlayStopped() {
                                        playVoiceAnimation(playView, false);
                                        mVoiceSensor.stop();
                                    }

                                    @Override
                                    public void onPlayFinished() {
                                        onPlayStopped();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 播放语音
     */
    private static boolean playAudio(long contactId, IMessage message, IAttachment attachment, boolean isInternal, IVoicePlayerListener playerListener) {
        // Plays only TRANSFERRED attachments. Returns false when the attachment is not ready or no
        // voice player is available, and true once startPlay is called; contactId is used only in
        // the error log.
        IVoicePayload payload = (IVoicePayload) message.getPayload();
        if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
            if (message.getDirection() == MsgDirection.RECEIVE) {
                // Received voices whose payload reports isListen are marked through
                // setVoiceListen; a failed update is logged and playback goes on.
                if (payload.isListen()) {
                    Result result = ZHOpenSDK.getManager(MsgManager.class).setVoiceListen(message.getId(), message.getTargetId());
                    if (!result.isSuc()) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SET_VOICE_LISTEN)
                                .content("消息更新失败，messageId =" + message.getId() + ",peerId=" + contactId));
                    }
                }
            }
            Result<IVoicePlayer> result = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
            if (result.isSuc()) {
                IVoicePlayer voicePlayer = result.result();
                if (voicePlayer.isPlaying()) {
                    // The SDK player is stopped first, so a new play replaces any one in progress.
                    voicePlayer.stopVoice();
                }
                // The listener is set before startPlay so that the stop and finish callbacks of
                // this play reach it.
                voicePlayer.setListener(playerListener);
                if (isInternal) {
                    voicePlayer.startPlay(attachment.getPath(), PlayerMode.PlayWithPhoneReceiver);
                } else {
                    voicePlayer.startPlay(attachment.getPath(), PlayerMode.PlayWithSpeaker);
                }
            } else {
                return false;
            }
        } else {
            ZLog.D("not ready");
            return false;
        }
        return true;
    }

    /**
     * 语音预加载
     * 
     * @param attachment 附件信息
     * @param callback 操作回调
     */
    public static void prepareVoice(IAttachment attachment, ResultCallback callback) {
        // Null, already transferred and in-flight attachments start no download, and the callback
        // is not invoked for them.
        if (attachment != null
                && attachment.getStatus() != AttachmentStatus.TRANSFERRED
                && attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, callback);
        }
    }

    private static void playVoiceAnimation(ImageView playView, boolean play) {
        if (play) {
            // The cast below assumes the resource inflates to an AnimationDrawable; with one-shot
            // off, the animation loops until it is stopped.
            playView.setBackgroundResource(R.drawable.left_voice_play_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) playView.getBackground();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            Drawable d = playView.getBackground();
            // Only an animated background is reset to the static icon; any other background is
            // left as it is.
            if (d instanceof AnimationDrawable) {
                if (((AnimationDrawable) d).isRunning()) {
                    ((AnimationDrawable) d).stop();
                }
                playView.setBackgroundResource(R.drawable.messageitemholder_type_voice_left_icon);
            }
        }
    }

    public static void setImageView(final Context context,final ImageView view,IAttachment attachment) {
          Drawable drawable = ImageLoader.loadDrawable(context,attachment,R.drawable.image_icon_default_msg);
          if(drawable!=null) {
              view.setImageDrawable(drawable);
              // Setting the view as the drawable's callback lets an animated drawable invalidate
              // the view; a null result leaves the view unchanged.
              drawable.setCallback(view);
          }
      }
    public static void setImageView(ImageView view, IAttachment attachment, int defaultResId) {
        if(view == null)
            return;

        if(attachment == null) {
            view.setImageResource(defaultResId);
            return;
        }

        // Transferred images load from the local path. Others show the default and start a
        // download unless one is already running, with no callback, so this method does not
        // refresh the view when the download ends.
        if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
            ImageLoader.loadImage(view, attachment.getPath());
        } else {
            view.setImageResource(defaultResId);

            if(attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
            }
        }
    }

    /**
     * 用户信息显示
     * @param userId    用户id
     * @param avatarView  头像控件
     * @param nameView    名称控件
     */
    public static void showUserInfo(final long userId, final ImageView avatarView, final TextView nameView) {
        // Only user and public ids are handled; any other id leaves both views unchanged.
        if (ZhServiceLocator.getInstance().isUserId(userId)) {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new ResultCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    handleUser(user);
                }

                public void handleUser(IUser user) {
                    // The third argument goes to SimpleAvatarDelegate unchanged, and here it is a
                    // drawable resource id.
                    MsgUtil.setContactPortrait(avatarView, userId, R.drawable.default_portrait);
                    nameView.setText(user.getName());
                }
                @Override
                public void onFailed(int code, String reason) {
                    // On failure both views fall back to the default portrait and a fixed
                    // placeholder name.
                    avatarView.setImageResource(R.drawable.default_portrait);
                    nameView.setText("未知");
                }

            });
        } else if(ZhServiceLocator.getInstance().isPublicId(userId)) {
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(userId, new ResultCallback<IPublic>() {
                @Override
                public void onSuccess(IPublic ip) {
                    handlePublic(ip);
                }

                public void handlePublic(IPublic ip) {
                    MsgUtil.showPublicInfo(ip, avatarView, nameView);
                }

                @Override
                public void onFailed(int code, String reason) {
                    // A failed fetch reuses showPublicInfo with null, which shows the placeholder
                    // name and the default public portrait.
                    MsgUtil.showPublicInfo(null, avatarView, nameView);
                }
            });
        }
    }

    public static void showPublicInfo(final IPublic ip,final ImageView avatarView,final TextView nameView) {

        // The name falls back to the placeholder when the account or its name is null.
        if (ip != null && ip.getName() != null ) {
            nameView.setText(ip.getName());
        } else {
            nameView.setText("未知");
        }

        // Uses the same fetch type, 3, as setPublicPortrait.
        if( ip != null )
            AvatarFetcher.inst().fetchAvatar(3, ip.getId(), new SimpleAvatarDelegate(avatarView, R.drawable.default_public_platform_portrait));
        else
            avatarView.setImageResource(R.drawable.default_public_platform_portrait);
    }

    public static void setContactPortrait(final ImageView view, long contactId, int roundLevel) {
        // Contacts, groups and public accounts pass 2, 1 and 3 as the first argument of
        // fetchAvatar; the int after the view goes to SimpleAvatarDelegate unchanged.
        AvatarFetcher.inst().fetchAvatar(2, contactId, new SimpleAvatarDelegate(view, roundLevel));
    }

    public static void setGroupPortrait(final ImageView view, long groupId, int roundLevel) {
        AvatarFetcher.inst().fetchAvatar(1, groupId, new SimpleAvatarDelegate(view, roundLevel));
    }

    public static void setPublicPortrait(final ImageView view, long groupId) {
        AvatarFetcher.inst().fetchAvatar(3, groupId, new SimpleAvatarDelegate(view, R.drawable.default_public_platform_portrait));
    }

    /**
     * 获取详细信息
     * @param id       ID
     * @param callback 操作回调
     */
    public static void getDetailFromId(final long id, final ResultCallback callback) {
        // Positive ids go to the manager for their kind, which answers the callback; an id that
        // matches no known kind never calls it.
        if (id > 0) {
            if(ZhServiceLocator.getInstance().isUserId(id)) {
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(id,callback);
            } else if(ZhServiceLocator.getInstance().isGroupId(id)) {
                ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(id,callback);
            } else if(ZhServiceLocator.getInstance().isPublicId(id)) {
                ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(id, callback);
            }
        } else {
            // Zero or negative ids fail at once with code -1, so callback must not be null on this
            // path.
            callback.onFailed(-1, "ID不能为空");
        }
    }

    public static String getResultJson(String type,Object o) {
        // Wraps the type and any param object in a VerifyResultEntity and returns its JSON text
        // produced by GSON.
        VerifyResultEntity resultEntity = new VerifyResultEntity();
        resultEntity.setType(type);
        resultEntity.setParam(o);
        return GSON.toJson(resultEntity);
    }


}
