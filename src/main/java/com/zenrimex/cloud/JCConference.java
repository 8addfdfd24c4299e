package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * 多人会议对象
 */
public abstract class JCConference {
    /**
     * 会议状态
     * <p>IDLE: 空闲</p>
     * <p>JOINING: 正在加入会议</p>
     * <p>JOINED: 已加入会议</p>
     * <p>LEAVING: 正在离开会议</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceState {}
    /**
     * 空闲
     *
     * @see #getState()
     */
    public static final int STATE_IDLE = 0;
    /**
     * 正在加入会议
     *
     * @see #getState()
     */
    public static final int STATE_JOINING = 1;
    /**
     * 已加入会议
     *
     * @see #getState()
     */
    public static final int STATE_JOINED = 2;
    /**
     * 正在离开会议
     *
     * @see #getState()
     */
    public static final int STATE_LEAVING = 3;

    /**
     * 回调原因
     * <p>NONE: 无</p>
     * <p>NOT_LOGIN: 未登录</p>
     * <p>TIMEOUT: 超时已经达到上限</p>
     * <p>NETWORK: 网络错误</p>
     * <p>CALL_FUNCTION_ERROR: 请求接口调用失败</p>
     * <p>ALREADY_JOINED: 已加入</p>
     * <p>KICKED: 被踢出</p>
     * <p>OFFLINE: 在其它设备登录</p>
     * <p>QUIT: 退出</p>
     * <p>OVER: 结束</p>
     * <p>FULL: 人数已满</p>
     * <p>INVALID_PASSWORD: 无效的密码</p>
     * <p>LOCK: 锁定</p>
     * <p>GROUP_CONF_EXIST: 群组在线会议已存在</p>
     * <p>NO_CONF_IN_GROUP: 群组没有进行中的会议可以加入</p>
     * <p>CONF_NUMBER_NOT_FOUND: 会议号不存在</p>
     * <p>CONF_NUMBER_EXIST: 会议已存在</p>
     * <p>OTHER: 其它</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceReason {}
    /**
     * 无
     */
    public static final int REASON_NONE = 0;
    /**
     * 未登录
     */
    public static final int REASON_NOT_LOGIN = 1;
    /**
     * 已超时
     */
    public static final int REASON_TIMEOUT = 2;
    /**
     * 网络错误
     */
    public static final int REASON_NETWORK = 3;
    /**
     * 请求接口调用失败
     */
    public static final int REASON_CALL_FUNCTION_ERROR = 4;
    /**
     * 已加入
     */
    public static final int REASON_ALREADY_JOINED = 5;
    /**
     * 被踢出
     */
    public static final int REASON_KICKED = 6;
    /**
     * 在其它设备登录
     */
    public static final int REASON_OFFLINE = 7;
    /**
     * 退出
     */
    public static final int REASON_QUIT = 8;
    /**
     * 结束
     */
    public static final int REASON_OVER = 9;
    /**
     * 人数已满
     */
    public static final int REASON_FULL = 10;
    /**
     * 无效的密码
     */
    public static final int REASON_INVALID_PASSWORD = 11;
    /**
     * 锁定
     */
    public static final int REASON_LOCK = 12;
    /**
     * 群组会议已经存在
     */
    public static final int REASON_GROUP_CONF_EXIST = 13;
    /**
     * 群组会议不存在
     */
    public static final int REASON_NO_CONF_IN_GROUP = 14;
    /**
     * 会议号不存在
     */
    public static final int REASON_CONF_NUMBER_NOT_FOUND = 15;
    /**
     * 会议号已经存在
     */
    public static final int REASON_CONF_NUMBER_EXIST = 16;
    /**
     * 其它
     */
    public static final int REASON_OTHER = 100;

    /**
     * 会议参与者type
     * <p>NORMAL: 普通发言参与者</p>
     * <p>AUDIENCE: 观众</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceParticipantType {}
    /**
     * 参与者,可上行语音，视频
     */
    public static final int PARTICIPANT_TYPE_NORMAL = 0;
    /**
     * 观众
     */
    public static final int PARTICIPANT_TYPE_AUDIENCE = 1;

    /**
     * 账号类型
     * <p>USERNAME: 用户名</p>
     * <p>EMAIL: 邮箱</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceUserIdType {}
    /**
     * 用户名
     *
     * @see #invite(List)
     * @see #changeChairman
     * @see #focusParticipant
     * @see #kick
     */
    public static final int Id_TYPE_USERNAME = 0;
    /**
     * 邮箱
     *
     * @see #invite(List)
     * @see #changeChairman
     * @see #focusParticipant
     * @see #kick
     */
    public static final int Id_TYPE_EMAIL = 1;

    /**
     * 静音通知媒体类型
     * <p>AUDIO: 语音</p>
     * <p>VIDEO: 视频</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceMediaType {}
    /**
     * 语音
     */
    public static final int MEDIA_TYPE_AUDIO = 0;
    /**
     * 视频
     */
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * 网络情况
     * <p>DISCONNECTED: 未连接</p>
     * <p>VERY_BAD: 很差</p>
     * <p>BAD: 差</p>
     * <p>NORMAL: 正常</p>
     * <p>GOOD: 好</p>
     * <p>VERY_GOOD: 很好</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetStatus {}
    /**
     * 未连接
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_DISCONNECTED = 0;
    /**
     * 很差
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_VERY_BAD = 1;
    /**
     * 差
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_BAD = 2;
    /**
     * 正常
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_NORMAL = 3;
    /**
     * 好
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_GOOD = 4;
    /**
     * 很好
     *
     * @see JCConferenceParticipant#getNetStatus
     */
    public static final int NET_STATUS_VERY_GOOD = 5;

    /**
     * 音量
     * <p>NONE: 未知</p>
     * <p>ZERO: 0</p>
     * <p>LOW: 低</p>
     * <p>MID: 中</p>
     * <p>HIGH: 高</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VolumeStatus {}
    /**
     * 未知
     *
     * @see JCConferenceParticipant#getVolume
     */
    public static final int VOLUME_STATUS_NONE = 0;
    /**
     * 0
     *
     * @see JCConferenceParticipant#getVolume
     */
    public static final int VOLUME_STATUS_ZERO = 1;
    /**
     * 低
     *
     * @see JCConferenceParticipant#getVolume
     */
    public static final int VOLUME_STATUS_LOW = 2;
    /**
     * 中
     *
     * @see JCConferenceParticipant#getVolume
     */
    public static final int VOLUME_STATUS_MID = 3;
    /**
     * 高
     *
     * @see JCConferenceParticipant#getVolume
     */
    public static final int VOLUME_STATUS_HIGH = 4;
    /**
     * 最大分辨率
     */
    public static final int MAX_RESOLUTION_360p = 0;
    /**
     * The values rise with resolution: 360p is 0, 720p is 1 and 1080p is 2.
     */
    public static final int MAX_RESOLUTION_720p = 1;
    public static final int MAX_RESOLUTION_1080p = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceMaxResolution {}


    /**
     * 视频显示尺寸
     * <p>NONE: 不含视频</p>
     * <p>MIN: 最小</p>
     * <p>SMALL: 小</p>
     * <p>LARGE: 大</p>
     * <p>MAX: 最大</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferencePictureSize {}
    /**
     * 不含视频
     *
     * @see #setVideoStream
     * @see #requestVideo
     * @see #requestScreenVideo
     */
    public static final int PICTURESIZE_NONE = 0;
    /**
     * 最小
     *
     * @see #setVideoStream
     * @see #requestVideo
     * @see #requestScreenVideo
     */
    public static final int PICTURESIZE_MIN = 1;
    /**
     * 小
     *
     * @see #setVideoStream
     * @see #requestVideo
     * @see #requestScreenVideo
     */
    public static final int PICTURESIZE_SMALL = 2;
    /**
     * 大
     *
     * @see #setVideoStream
     * @see #requestVideo
     * @see #requestScreenVideo
     */
    public static final int PICTURESIZE_LARGE = 3;
    /**
     * 最大
     *
     * @see #setVideoStream
     * @see #requestVideo
     * @see #requestScreenVideo
     */
    public static final int PICTURESIZE_MAX = 4;

    /**
     * 会议列表状态
     * <p>ALL: 全部</p>
     * <p>RESERVE: 预约中的</p>
     * <p>STARTED: 进行中的</p>
     * <p>CANCELED: 取消的</p>
     * <p>ENDED: 已结束</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceConfState {}
    /**
     * 全部
     *
     * @see #queryReservedConf(int, int, int)
     */
    public static final int CONF_STATE_ALL = -1;
    /**
     * 预约中的
     *
     * @see #queryReservedConf(int, int, int)
     */
    public static final int CONF_STATE_RESERVE = 0;
    /**
     * 开始中的
     *
     * @see #queryReservedConf(int, int, int)
     */
    public static final int CONF_STATE_STARTED = 1;
    /**
     * 取消的
     *
     * @see #queryReservedConf(int, int, int)
     */
    public static final int CONF_STATE_CANCELED = 2;
    /**
     * 结束的
     *
     * @see #queryReservedConf(int, int, int)
     */
    public static final int CONF_STATE_ENDED = 3;

    /**
     * 公共配置key
     * <p>CONFIG_TITLE: 会议主题</p>
     * <p>CONFIG_PASSWORD: 会议密码</p>
     * <p>CONFIG_RECORD: 会议录制</p>
     * <p>CONFIG_CAPACITY: 会议容量</p>
     * <p>CONFIG_MAX_SENDER: 会议音视频上行人数/画面数</p>
     * <p>CONFIG_CDN: CDN</p>
     * <p>CONFIG_CONF_EXPAND: 会议扩展协议</p>
     * <p>CONFIG_PART_EXPAND: 会议成员协议</p>
     * <p>CONFIG_PART_DISPLAYNAME: 会议成员昵称</p>
     * <p>CONFIG_PART_TYPE: 会议成员身份（会议图标标识）</p>
     * <p>CONFIG_PART_UPLOAD_VIDEO: 上传视频</p>
     * <p>CONFIG_PART_UPLOAD_AUDIO: 上传音频</p>
     * <p>CONFIG_MAX_RESOLUTION: 最大分辩率</p>
     * <p>CONFIG_SMOOTH_MODE: 多流流畅模式</p>
     * <p>CONFIG_VIDEO_SQUARE: 多画面为1:1模式</p>
     * <p>CONFIG_CREATE_AND_JOIN: 会议不存在时创建并加入会议</p>
     * <p>CONFIG_CONF_CLOSE_WHEN_ALONE: 讨论组会议只剩1人时关闭</p>
     * <p>CONFIG_CONF_MORE_INFO: 会议是否获取更多信息</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceConfigKey {}
    /**
     * These constants are the key strings themselves. The casing is not uniform: the first twelve
     * start lowercase, while the six from CONFIG_SMOOTH_MODE on start uppercase. Copy a value
     * exactly rather than retyping it.
     */
    public static final String CONFIG_TITLE = "title";
    public static final String CONFIG_PASSWORD = "password";
    public static final String CONFIG_RECORD = "record";
    public static final String CONFIG_CAPACITY = "capacity";
    public static final String CONFIG_MAX_SENDER = "maxSender";
    public static final String CONFIG_CONF_EXPAND = "confExpand";
    public static final String CONFIG_PART_EXPAND = "partExpand";
    public static final String CONFIG_PART_DISPLAYNAME = "partDisplayName";
    public static final String CONFIG_PART_TYPE = "partType";
    /**
     * Although CONFIG_CDN is listed after CONFIG_PART_TYPE here, the class comment above lists it
     * right after CONFIG_MAX_SENDER. Order carries no meaning; only the string matters.
     */
    public static final String CONFIG_CDN = "cdn";
    public static final String CONFIG_PART_UPLOAD_VIDEO = "partUploadVideo";
    public static final String CONFIG_PART_UPLOAD_AUDIO = "partUploadAudio";
    public static final String CONFIG_MAX_RESOLUTION = "maxResolution";
    /**
     * This key starts with an uppercase letter, unlike "maxResolution" above it. Keep the casing
     * when using the literal directly.
     */
    public static final String CONFIG_SMOOTH_MODE = "SmoothMode";
    public static final String CONFIG_VIDEO_SQUARE = "VideoSquare";
    public static final String CONFIG_CREATE_AND_JOIN = "CreateAndJoin";
    public static final String CONFIG_CONF_CLOSE_WHEN_ALONE = "ConfCloseWhenAlone";
    public static final String CONFIG_CONF_MORE_INFO = "ConfMoreInfo";

    /**
     * 按群组ID查询的前缀
     */
    public static final String QUERY_BY_GROUP_ID = "groupId:";

    /**
     * 获取 JCConference 对象
     *
     * @param client JCClient 对象
     * @param jcMediaDevice JCMediaDevice 对象
     * @param callback JCConferenceCallback 回调
     * @return JCConference 成功返回 JCConference 对象，失败返回null
     */
    public static JCConference create(JCClient client, JCMediaDevice jcMediaDevice, JCConferenceCallback callback) {
        // When an instance already exists, this branch returns it unchanged and ignores client,
        // jcMediaDevice and callback. A different callback therefore takes effect only after
        // destroy() has cleared the shared instance.
        if (sConference != null) {
        } else {
            // The object is built only here, on the first call after start-up or after destroy().
            sConference = new JCConferenceImpl(client, jcMediaDevice, callback);
        }
        // This path never returns null: the field is either the existing instance or the object
        // just constructed.
        return sConference;
    }

    /**
     * 获取 JCConference 对象
     *
     * @param callback JCConferenceCallback 回调
     * @return JCConference 成功返回 JCConference 对象，失败返回null
     */
    public static JCConference create(JCConferenceCallback callback) {
        // This overload shares sConference with the three-argument create. Whichever overload runs
        // first after start-up or destroy() decides which JCConferenceImpl constructor builds the
        // instance. A later call to either overload gets that same object back, and its arguments
        // are ignored.
        if (sConference != null) {
        } else {
            // The object is built only when no instance exists yet.
            sConference = new JCConferenceImpl(callback);
        }
        // This is the same object every later create call returns until destroy().
        return sConference;
    }

    /**
     * 销毁 JCConference 对象
     */
    public static void destroy() {
        // Calling destroy() when nothing has been created, or calling it twice, does nothing.
        if (sConference != null) {
            // destroyObj is reached through this reference, so it must run before the field is
            // cleared. Swapping the two lines would lose the object before it is torn down.
            sConference.destroyObj();
            // Once this is cleared, the next create builds a fresh object instead of returning the
            // destroyed one.
            sConference = null;
        }
    }

    /**
     * 加入会议
     *
     * @param conference 会议ID
     * @param microphoneEnabled 是否开启麦克风
     * @return true 成功，false 失败
     * @see JCConferenceCallback#conferenceStateChanged
     */
    public abstract boolean join(String conference, boolean microphoneEnabled, Map<String, String> customProperty);

    /**
     * 开始会议
     *
     * @param conference 会议ID
     * @param microphoneEnabled 是否开启麦克风
     * @return true 成功，false 失败
     */
    public abstract boolean start(String conference, boolean microphoneEnabled, Map<String, String> customProperty);

    /**
     * 离开会议，如果没有加入会议则立即回调 {@link JCConferenceCallback#conferenceStateChanged(int, String)}
     *
     * @return true 成功，false 失败
     * @see JCConferenceCallback#conferenceStateChanged
     */
    public abstract boolean leave();

    /**
     * 与 @leave 区别 {@link JCConferenceCallback#conferenceStateChanged(int, String)}
     */
    public abstract boolean leave2();

    /**
     * 结束会议，如果已加入会议并且是主持人才能结束会议
     *
     * @return true 成功，false 失败
     * @see JCConferenceCallback#conferenceStateChanged
     */
    public abstract boolean stop();

    /**
     * 设置是否上行推流语音，默认为true
     *
     * @param enable 是否开启麦克风
     * @return true 成功，false 失败
     */
    public abstract boolean enableUploadAudioStream(boolean enable);

    /**
     * 是否上行推流视频，默认为false
     *
     * @param enable 是否启用
     * @return true 成功，false 失败
     */
    public abstract boolean enableUploadVideoStream(boolean enable);

    /**
     * 是否允许订阅语音，默认为true
     *
     * @param enable 是否允许订阅
     * @return true 成功，false 失败
     */
    public abstract boolean enableAudioOutput(boolean enable);

    /**
     * The participant is named by string. Unlike requestVideo, this does not take a
     * JCConferenceParticipant. bSub selects subscribe (true) or unsubscribe (false) for that one
     * participant.
     */
    public abstract boolean subscribeUserAudio(String participant, boolean bSub);
    /**
     * 开始或停止屏幕共享，
     *
     * @param enable 是否开启
     * @return true 成功，false 失败
     * @see JCConferenceCallback#screenStateChanged
     */
    public abstract boolean enableScreenShare(boolean enable);

    /**
     * 请求订阅参会者的视频画面
     *
     * @param jcConferenceParticipant 参会者
     * @param pictureSize 视频显示尺寸
     * @return true 成功，false 失败
     * @see #setVideoStream
     * @see JCConferenceCallback#videoStateChanged(JCConferenceParticipant, String, int)
     */
    public abstract boolean requestVideo(JCConferenceParticipant jcConferenceParticipant, @JCConferencePictureSize int pictureSize);

    /**
     * 请求订阅参会者的屏幕共享，不再订阅可以使用
     *
     * @param pictureSize 视频显示尺寸
     * @return true 成功，false 失败
     * @see #setVideoStream
     * @see JCConferenceCallback#screenStateChanged
     */
    public abstract boolean requestScreenVideo(String userId,@JCConferencePictureSize int pictureSize);

    /**
     * 设置视频画面显示
     *
     * @param renderId 渲染ID
     * @return true 成功，false 失败
     * @see #requestVideo
     */
    public abstract boolean setVideoStream(String renderId);

    /**
     * Unlike enableUploadAudioStream, this takes no on/off argument. The CDN state can be read
     * back through JCConferenceInfo.getCdnState, using the CDN_STATE_* values.
     */
    public abstract boolean enableCdn();

    /**
     * This takes no on/off argument. The recording state can be read back through
     * JCConferenceInfo.getRecordState, using the RECORD_STATE_* values.
     */
    public abstract boolean enableRecord();

    /**
     * 是否开启本地录制
     *
     * @return 成功返回true,失败返回false
     */
    public abstract boolean enableLocalRecord(String isVideoRecord);

    /**
     * 获取会议信息
     *
     * @return JCConferenceInfo 对象
     */
    public abstract JCConferenceInfo getConferenceInfo();

    /**
     * 获取会议状态
     *
     * @return 状态
     */
    public abstract @JCConferenceState int getState();

    /**
     * 获取会议统计信息
     *
     * @return Json
     */
    public abstract String getStatistics();

    /**
     * This takes no argument. The lock flag is read back from JCConferenceInfo.getLock, which is
     * filled from the "isConfLock" field equal to 1.
     */
    public abstract boolean lock();

    /**
     * 所有人静音
     *
     * @param mute 是否开启静音
     * @return true 成功，false 失败
     * @see JCConferenceCallback#isMuteReceived
     */
    public abstract boolean muteAll(boolean mute);

    /**
     * 静音参会者
     *
     * @param mute 是否静音
     * @param jcConferenceParticipant 参会者
     * @return true 成功，false 失败
     * @see JCConferenceCallback#isMuteReceived
     */
    public abstract boolean mute(boolean mute, JCConferenceParticipant jcConferenceParticipant);

    /**
     * 发送消息
     *
     * @param userUri 会议参与者
     * @param type 发送自定义消息类型
     * @param content 会议命令内容
     * @return true 成功，false 失败
     * @see JCConferenceCallback#requestSent
     */
    public abstract boolean sendMessage(String userUri,String type, String content);

    /**
     * 发送信令
     *
     * @param type 信令类型
     * @param content 信令内容
     * @return true 成功，false 失败
     * @see JCConferenceCallback#requestSent
     */
    public abstract boolean sendCommand(String type, String content);

    /**
     * 延长会议，如果已加入会议并且是主持人才能延长会议
     *
     * @param duration 保持时长，单位是分
     * @return 0表示成功 -1表示失败，成功和异步通知参考{@link JCConferenceCallback#conferenceDelayNofity}
     */
    public abstract int delay(int duration);

    /**
     * 入会邀请
     *
     * @param candidates 邀请列表JCConferenceCandidate实列列表
     * @param groupId 群ID
     * @return 0表示调用成功处理结果看 JCConferenceCallback#conferenceImportNotify -1表示调用失败
     */
    public abstract int importCandidates(List< JCConferenceCandidate> candidates, String groupId);

    /**
     * 邀请信息
     *
     * @param username 成员名字
     * @return 0表示成功 -1表示失败，成功和异步通知参考{@link JCConferenceCallback#conferenceInviteNotify}
     */
    public abstract int invite(List<String> username);

    /**
     * 邀请信息
     *
     * @param usersInfo 成员信息集合
     * @return 0表示成功 -1表示失败，成功和异步通知参考{@link JCConferenceCallback#conferenceInviteNotify}
     */
    public abstract int inviteEx(List< JCConferenceInviteInfo> usersInfo);

    /**
     * 邀请sip
     *
     * @param jcConferenceSipInviteInfo sip信息
     * @return 0表示成功 -1表示失败，成功和异步通知参考{@link JCConferenceCallback#inviteSipCallback}
     */
    public abstract int inviteSipUser(JCConferenceSipInviteInfo jcConferenceSipInviteInfo);

    /**
     * 踢出成员
     *
     * @param usersInfo 成员列表 dup value
     * @return true 表示成功 false 表示失败，成功和异步通知参考 {@link JCConferenceCallback#conferenceKickNotify}
     */
    public abstract boolean kick(List<JCConferenceParticipant> usersInfo);

    /**
     * 更换主持人
     *
     * @param participant 成员
     * @return 0表示成功 -1表示失败，成功和异步通知参考{@link JCConferenceCallback#conferenceChangeChairmanNotify}
     * @see JCConferenceCallback#conferenceChangeChairmanNotify
     */
    public abstract int changeChairman(JCConferenceParticipant participant);

    /**
     * 焦点发言人
     *
     * @param usersInfo 成员列表
     * @return true 表示成功 false 表示失败，成功和异步通知参考 {@link JCConferenceCallback#conferenceFocusNotify}
     */
    public abstract boolean focusParticipant(List<String> usersInfo);

    /**
     * 成员举手
     *
     * @param participantNames 成员列表 dup value
     * @param bHandUp true 表示举手 false 表示取消
     * @return true 表示成功 false 表示失败
     * @see JCConferenceCallback#conferenceHandUpNotify
     */
    public abstract boolean handUpParticipant(List<String> participantNames, boolean bHandUp);

    /**
     * 更新参会者扩展信息
     * 如果与会者可以动态修改自己的部分信息，可通过此函数修改
     *
     * @param displayName 扩展信息
     * @return 1 表示请求参数错误，0表示参数验证通过
     */
    public abstract int  updateParticipantExpandInfo(String displayName);

    /**
     * 设置成员的状态
     *
     * @param info 内容
     * @param operatorNameUri 更新用户
     * @return true 成功，false 失败
     * @see JCConferenceParticipant#getRole
     */
    public abstract boolean setParticipantRole(String operatorNameUri,int info);
    public abstract boolean setParticipantRoleEx(String operatorNameUri,int info,int longJpm_participant_state);

    /**
     * 设置是否通知成员音量变化
     * 默认为 false
     *
     * @param enabled 是否通知
     */
    public abstract void enableParticipantVolumeChangedNotify(boolean enabled);

    /**
     * 设置自定义参数
     *
     * @param key K
     * @param value V
     * @return true 成功，false 失败
     * @see JCConferenceCallback#conferenceCustomPropertyNotify
     */
    public abstract boolean setCustomProperty(String key, String value);

    /**
     * 获取自定义参数
     *
     * @param key K
     * @return 自定义字符串
     * @see #setCustomProperty setCustomProperty
     */
    public abstract String getCustomProperty(String key);

    /**
     * 查询某个会议
     *
     * @param groupIdOrConferenceie 会议ID
     * @return 0 表示请求成功，-1表示网络未连接, -2表示参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract int querySingleConf(String groupIdOrConferenceie);

    /**
     * 查询进行中的会议
     *
     * @param groupId 群ID
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract int queryGoingConf(String groupId);

    /**
     * 删除预约会议
     *
     * @param conference 会议ID
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract  int cancelReserve(String conference);

    /**
     * 查询预约会议
     *
     * @param type 预约会议的类型
     * @param start 分页逻辑中的某页第0开始
     * @param count 分页逻辑中的某页每页多少行
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract  int queryReservedConf(int type, int start, int count);

    /**
     * 刷新预约会议
     *
     * @param timestamp 同步时间
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract  int refreshReservedConf(long timestamp);

    /**
     * 编辑预约会议
     *
     * @param jcConferenceReserveInfo 编辑会议信息
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract  int editReserve(JCConferenceReserveInfo jcConferenceReserveInfo);

    /**
     * 发起预约会议
     *
     * @param jcConferenceReserveInfo 发起预约会议
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract int reserve(JCConferenceReserveInfo jcConferenceReserveInfo);

    /**
     * 接受通知
     *
     * @param _fromUserUri 通知用户
     * @param _type 通知类型
     * @param _disc 通知参数
     */
    public abstract void dealNotify(String _fromUserUri, int _type, String _disc);

    /**
     * 拒绝入会邀请
     *
     * @param id 入会邀请id
     * @return 0 表示请求成功，-1表示网络未连接, -2 表示单次较长请求参数错误，成功和失败参考{@link JCConferenceCallback#conferenceQueryCallback}
     */
    public abstract int rejectCandidate(String id);

    /**
     * 内部接口，不允许使用方调用
     */
    abstract protected void destroyObj();

    /**
     * This is the one instance shared by both create overloads and destroy(). It is null before
     * the first create and again after destroy().
     */
    private static JCConference sConference;
    /**
     * The value is the simple class name, "JCConference". It is package-visible so other classes
     * in this package can share it.
     */
    static final String TAG = JCConference.class.getSimpleName();


}
