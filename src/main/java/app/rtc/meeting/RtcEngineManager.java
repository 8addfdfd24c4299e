/*
 * Wraps one process-wide Agora RtcEngine behind the RtcControl interface, and each call returns a
 * ZHResult that holds either a value or an error code and message. joinMeeting must run first. It
 * creates the engine, attaches an RtcEventHandler bound to the given callback, and stores the
 * config, token and uid that later calls read. Every other method returns an error result while
 * the engine field is null. leaveMeeting destroys the engine and clears the field, so joinMeeting
 * can then succeed again.
 */
package app.rtc.meeting;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;
import com.meltara.zh.sdk.rtc.model.VideoEntity;

import app.rtc.api.RtcControl;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngineManager implements RtcControl {
    /**
     * Marked volatile so that methods without synchronized still see the engine that the
     * synchronized joinMeeting and leaveMeeting set or clear.
     */
    private volatile RtcEngine rtcEngine = null;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static RtcEngineManager instance = new RtcEngineManager();
    /**
     * These three fields are filled only by a successful joinMeeting and read by later calls.
     * config stays null until then, so any method that dereferences it depends on that earlier
     * success.
     */
    private int uid;
    private String token;
    private ZHRtcConfig config;

    private RtcEngineManager() {
    }

    public static RtcEngineManager getInstance() {
        return instance;
    }

    /**
     * 初始化声网引擎
     */
    @Override
    public synchronized ZHResult<Void> joinMeeting(Context context, ZHRtcConfig config, IMeetingCallBack callBack) {
        // A second call while an engine exists is refused with 212001 instead of replacing the
        // engine; leaveMeeting has to clear the field first.
        if (rtcEngine != null) {
            return new ZHResult<>(212001, "不能重复初始化");
        } else {
            try {
                // The handler receives the callback passed in here, so SDK events from this engine
                // reach that listener.
                rtcEngine = RtcEngine.create(context, config.getAppKey(), new RtcEventHandler(callBack));
                rtcEngine.enableDualStreamMode(true);
                rtcEngine.enableVideo();
                rtcEngine.setRemoteDefaultVideoStreamType(1);
                // Resolution 2 selects 1280x720 at 15 fps and 1130 kbps; any other value, such as
                // 0 or 1, falls back to 640x360 at 15 fps and 400 kbps.
                if (config.getResolution() == 2) {
                    VideoEncoderConfiguration conf = new VideoEncoderConfiguration();
                    conf.dimensions = VideoEncoderConfiguration.VD_1280x720;
                    conf.frameRate = 15;
                    conf.bitrate = 1130;
                    rtcEngine.setVideoEncoderConfiguration(conf);
                } else {
                    VideoEncoderConfiguration conf = new VideoEncoderConfiguration();
                    conf.dimensions = VideoEncoderConfiguration.VD_640x360;
                    conf.frameRate = 15;
                    conf.bitrate = 400;
                    rtcEngine.setVideoEncoderConfiguration(conf);
                }
            } catch (Exception e) {
                // Any setup exception becomes error 212003 with its message appended, and config,
                // token and uid keep their previous values.
                return new ZHResult<>(212003, "初始化声网失败:" + e.getMessage());
            }
            this.config = config;
            token = config.getToken();
            // Narrowing to int keeps only the low 32 bits, so an id of 4294967297 becomes uid 1.
            // This same int is used for joinChannel and for the local canvas.
            uid = Long.valueOf(config.getUid()).intValue();
            return new ZHResult<>(null);
        }
    }

    /**
     * 销毁
     */
    @Override
    public synchronized ZHResult<Void> leaveMeeting() {
        // The engine is destroyed and the field cleared before this method returns, and errors from
        // destroying are ignored; this method always returns success.
        try {
            RtcEngine.destroy();
        } catch (Exception e) {
        }
        rtcEngine = null;
        return new ZHResult<>(null);
    }


    /**
     * 加入频道
     */
    @Override
    public ZHResult<Void> muteUser(String callId) {
        if (rtcEngine == null) {
            return new ZHResult<>(212006, "rtcEngine不能为空");
        } else {
            // Reads config, so this needs an earlier successful joinMeeting. The channel profile
            // and volume reporting are set before joining so that they apply to this session.
            rtcEngine.setChannelProfile(config.getMeetingType().getType());
            rtcEngine.enableAudioVolumeIndication(300, 3,false);
            // An empty token is sent as null rather than an empty string; callId is used as the
            // channel name and the stored uid as the local user id.
            token = TextUtils.isEmpty(token) ? null : token;
            int result = rtcEngine.joinChannel(token, callId, "SampleMeeting", uid);
            // Only the immediate return code is checked here; the actual join success arrives
            // later through RtcEventHandler.onJoinChannelSuccess.
            if (result != 0) {
                return new ZHResult<>(212006, "加入频道失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 设置用户角色
     */
    @Override
    public ZHResult<Void> setVideoProfile(int videoProfile) {
        if (rtcEngine == null) {
            return new ZHResult<>(212005, "rtcEngine不能为空");
        } else {
            // Values of 1 or below, including 0 and negatives, select role 1; values of 2 and
            // above select role 2.
            if (videoProfile <= 1) {
                rtcEngine.setClientRole(1);
            } else {
                rtcEngine.setClientRole(2);
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 离开频道
     */
    @Override
    public ZHResult<Void> stopShare() {
        if (rtcEngine == null) {
            return new ZHResult<>(212005, "rtcEngine不能为空");
        } else {
            // A zero return only means the request was accepted, and onLeaveChannel in the handler
            // reports completion. The engine itself stays alive, so the channel can be joined
            // again.
            int result = rtcEngine.leaveChannel();
            if (result != 0) {
                return new ZHResult<>(212005, "离开频道失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 获取本地视频画面
     */
    @Override
    public ZHResult<IVideoEntity> getLocalVideo(Context context) {
        if (rtcEngine == null) {
            return new ZHResult<>(212008, "rtcEngine不能为空");
        } else {
            // The view is built from the application context rather than the caller's context.
            SurfaceView local = RtcEngine.CreateRendererView(context.getApplicationContext());
            VideoCanvas videoCanvas = new VideoCanvas(local, 1, uid);
            if (videoCanvas == null) {
                return new ZHResult<>(212008, "获取本地视频画面失败");
            } else {
                // Both flags put this surface above other SurfaceViews, so the local preview is
                // not hidden behind remote video views.
                local.setZOrderOnTop(true);
                local.setZOrderMediaOverlay(true);
                rtcEngine.setupLocalVideo(videoCanvas);
                // Preview starts at once, so the view shows camera frames even before any channel
                // is joined.
                rtcEngine.startPreview();
                VideoEntity entity = new VideoEntity();
                // The entity carries the narrowed uid from joinMeeting, not the raw id from
                // config.
                entity.setUid(String.valueOf(uid));
                entity.setView(local);
                return new ZHResult<IVideoEntity>(entity);
            }
        }
    }

    /**
     * 获取远端视频画面
     */
    @Override
    public ZHResult<IVideoEntity> getRemoteVideo(Context context, String uid) {
        if (rtcEngine == null) {
            return new ZHResult<>(212009, "rtcEngine不能为空");
        } else {
            SurfaceView remote = RtcEngine.CreateRendererView(context.getApplicationContext());
            remote.setZOrderMediaOverlay(true);
            // Render mode is 1 only when the config's render mode is 1; any other value maps to 2.
            // uid must be a decimal number, or Long.parseLong throws a NumberFormatException that
            // is not caught here. The parsed value is then narrowed to int, as in joinMeeting.
            VideoCanvas videoCanvas = new VideoCanvas(remote, config.getRenderMode() != 1 ? 2 : 1, (int) Long.parseLong(uid));
            if (videoCanvas == null) {
                return new ZHResult<>(212009, "获取参会画面失败");
            } else {
                rtcEngine.setupRemoteVideo(videoCanvas);
                VideoEntity entity = new VideoEntity();
                // The parameter shadows the uid field, so the entity gets the caller's string
                // unchanged.
                entity.setUid(String.valueOf(uid));
                entity.setView(remote);
                return new ZHResult<IVideoEntity>(entity);
            }
        }
    }

    /**
     * 开关本地视频采集
     */
    @Override
    public ZHResult<Void> setMicEnabled(boolean enabled) {
        if (rtcEngine == null) {
            return new ZHResult<>(212014, "rtcEngine不能为空");
        } else {
            // Turns local camera capture on or off entirely, whereas setSpeakerEnabled keeps
            // capturing and only stops sending.
            int result = rtcEngine.enableLocalVideo(enabled);
            if (result != 0) {
                return new ZHResult<>(212014, "开关本地视频采集失败 ： " + enabled);
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 停止/恢复发送本地视频流
     */
    @Override
    public ZHResult<Void> setSpeakerEnabled(boolean enabled) {
        if (rtcEngine == null) {
            return new ZHResult<>(212010, "rtcEngine不能为空");
        } else {
            // enabled is inverted because the SDK call takes a mute flag: true keeps sending video
            // and false stops it.
            int result = rtcEngine.muteLocalVideoStream(!enabled);
            if (result != 0) {
                return new ZHResult<>(212010, "停止/恢复发送本地视频流失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 停止/恢复发送本地音频流
     */
    @Override
    public ZHResult<Void> setShareEnabled(boolean enabled) {
        if (rtcEngine == null) {
            return new ZHResult<>(212011, "rtcEngine不能为空");
        } else {
            // Uses the same inversion as setSpeakerEnabled, applied here to the local audio
            // stream.
            int result = rtcEngine.muteLocalAudioStream(!enabled);
            if (result != 0) {
                return new ZHResult<>(212011, "停止/恢复发送本地音频流失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 停止/恢复接收指定用户的视频流
     */
    @Override
    public ZHResult<Void> setUserMute(String uid, boolean enable) {
        if (rtcEngine == null) {
            return new ZHResult<>(212016, "rtcEngine不能为空");
        } else {
            // The flag is inverted to match the SDK's mute flag; uid is parsed and narrowed as in
            // getRemoteVideo, so a non-numeric id throws.
            int result = rtcEngine.muteRemoteVideoStream((int) Long.parseLong(uid), !enable);
            if (result != 0) {
                return new ZHResult<>(212016, "停止/恢复接收指定视频流失败 ： " + uid);
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 启用/关闭扬声器播放
     */
    @Override
    public ZHResult<Void> setCameraEnabled(boolean enabled) {
        if (rtcEngine == null) {
            return new ZHResult<>(212012, "rtcEngine不能为空");
        } else {
            // Any nonzero SDK code becomes error 212012; zero reports success.
            int result = rtcEngine.setEnableSpeakerphone(enabled);
            if (result != 0) {
                return new ZHResult<>(212012, "启用/关闭扬声器播放失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 开启加密
     */
    @Override
    public ZHResult<Void> removeUser(String secret) {
        if (rtcEngine == null) {
            return new ZHResult<>(212015, "rtcEngine不能为空");
        } else {
            // The secret is set before the mode is read from config, and only the secret call's
            // return code decides the result; the mode call's code is not checked. This also needs
            // config from joinMeeting.
            int result = rtcEngine.setEncryptionSecret(secret);
            rtcEngine.setEncryptionMode(config.getEncryptType());
            if (result != 0) {
                return new ZHResult<>(212015, "设置加密密钥失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 切换摄像头
     */
    @Override
    public ZHResult<Void> release() {
        if (rtcEngine == null) {
            return new ZHResult<>(212013, "rtcEngine不能为空");
        } else {
            // Only the return code of the camera switch is checked; a nonzero value becomes
            // 212013.
            int result = rtcEngine.switchCamera();
            if (result != 0) {
                return new ZHResult<>(212013, "切换摄像头失败");
            }
            return new ZHResult<>(null);
        }
    }

    /**
     * 获取屏幕共享画面
     */
    @Override
    public ZHResult<IVideoEntity> getLocalVideoEntity() {
        if (rtcEngine == null) {
            return new ZHResult<>(212009, "rtcEngine不能为空");
        } else if (ZHOpenSDK.getAppContext() == null) {
            return new ZHResult<>(212009, "context不能为空");
        } else {
            SurfaceView remote = RtcEngine.CreateRendererView(ZHOpenSDK.getAppContext().getApplicationContext());
            remote.setZOrderMediaOverlay(true);
            // The fixed screen-share uid selects the shared-screen stream, which is always
            // rendered with mode 2 whatever the config's render mode is.
            VideoCanvas videoCanvas = new VideoCanvas(remote, 2, ScreenShareUid.ScreenShareUid);
            if (videoCanvas == null) {
                return new ZHResult<>(212009, "获取参会画面失败");
            } else {
                rtcEngine.setupRemoteVideo(videoCanvas);
                VideoEntity entity = new VideoEntity();
                entity.setUid(String.valueOf(ScreenShareUid.ScreenShareUid));
                entity.setView(remote);
                return new ZHResult<IVideoEntity>(entity);
            }
        }
    }

    /**
     * 音乐播放
     */
    @Override
    public ZHResult<Integer> setAudioType(String url, RtcAudioType type) {
        if (rtcEngine == null) {
            return new ZHResult<>(212013, "rtcEngine不能为空");
        } else {
            // A null type throws a NullPointerException here, because Java throws on a switch over
            // a null enum.
            switch (type) {
                case START:
                    // Plays url once (cycle 1) with loopback and replace both false. The SDK's int
                    // is returned as the result value without any error code, so callers must
                    // inspect it themselves.
                    return new ZHResult<>(rtcEngine.startAudioMixing(url, false, false, 1));
                case PAUSE:
                    return new ZHResult<>(rtcEngine.pauseAudioMixing());
                case RESUME:
                    return new ZHResult<>(rtcEngine.resumeAudioMixing());
                case STOP:
                    return new ZHResult<>(rtcEngine.stopAudioMixing());
                default:
                    // Any type outside the four cases returns a success result with a null value.
                    return new ZHResult<>(null);
            }
        }
    }

    /**
     * 设置订阅的远端视频流类型
     */
    @Override
    public ZHResult<Void> setUserVideoEnabled(String uid, boolean direction) {
        if (rtcEngine == null) {
            return new ZHResult<>(212013, "rtcEngine不能为空");
        } else {
            // true maps to stream type 1 and false to 0. The SDK return code is ignored, so this
            // always reports success once the engine exists.
            rtcEngine.setRemoteVideoStreamType((int) Long.parseLong(uid), direction ? 1 : 0);
            return new ZHResult<>(null);

        }
    }

}
