/*
 * Implements the conference session on top of the MtcEngine singleton. Public methods check the
 * local state, fill a JCParam request, call the engine synchronously and return either a success
 * flag or an operation cookie. The real outcome arrives later through onNotify, which fans it out
 * to every registered JCConferenceCallback. mState moves from idle to joining when a join request
 * is accepted, and to joined only after two separate join-ok notifications have both arrived;
 * leaving, a join failure or a logout returns it to idle, which drops mConferenceInfo and stops
 * local media. mConferenceInfo holds the current conference, its participants and its media flags,
 * and both outgoing calls and incoming notifications rewrite it. In proxy mode there is no
 * JCClient or JCMediaDevice, so media device work is skipped and the self user id comes from the
 * engine.
 */
package com.zenrimex.cloud;

import android.os.Handler;
import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcConf2Constants;
import com.justalk.cloud.lemon.MtcConfDb;
import com.justalk.cloud.lemon.MtcUe;
import com.justalk.cloud.lemon.MtcUser;
import com.justalk.cloud.zmf.ZmfVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the client for logout, to the media device for camera changes, and to the engine for
 * both raw string notifications and parsed JCNotify objects. Implementing MtcConf2Constants brings
 * that interface's constants into scope.
 */
class JCConferenceImpl extends JCConference
        implements JCClientCallback, JCMediaDeviceCallback, MtcEngine.MtcNotifyListener, MtcConf2Constants {
    /**
     * Keys of the small JSON object that sendMessage packs into the message type field, carrying
     * the caller's type and the sender id. dealConfMessageReceived reads the same keys back, so
     * both sides must use identical keys.
     */
    private static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    private static final String MESSAGE_SENDER = "MESSAGE_SENDER";
    private JCClient mClient;
    private JCMediaDevice mMediaDevice;
    /**
     * Every notifyX helper iterates this list in registration order. destroyObj clears it, after
     * which events are still parsed but reach nobody.
     */
    private List<JCConferenceCallback> mCallbacks = new ArrayList<>();
    /**
     * Holds STATE_IDLE, STATE_JOINING or STATE_JOINED as set in this class. Change it only through
     * setState, so that the idle and join side effects and the state callback run.
     */
    private int mState;
    /**
     * Counts stop() retries after a terminate failure with reason 2500. At most one retry is made
     * before falling back to leave(), and doWhenIdle resets the count to zero.
     */
    private int mStopRetryCount = 0;
    /**
     * Null while idle. start or join creates it with the engine's conference id, and the join-ok
     * notifications fill it in. Most commands dereference it after checking mState, which relies
     * on it being non-null whenever the state is joining or joined.
     */
    private JCConferenceInfo mConferenceInfo;
    /**
     * Set only by the callback-only constructor. When true, mClient and mMediaDevice stay null,
     * and the paths that would touch them check this flag first.
     */
    private boolean mProxyMode = false;
    /**
     * When false, volume notifications still update participant.volume, but no update callback
     * fires.
     */
    private boolean mParticipantVolumeNotifyEnable = false;
    /**
     * Holds message notifications that arrive while joining, before the participants and self are
     * known. dealConfJoinOk replays them in arrival order after the joined callback, and
     * doWhenIdle discards them.
     */
    private List<JCNotify> mMessageCache = new ArrayList<>();

    /**
     * Null arguments are rejected with a RuntimeException before any registration, so a failed
     * construction leaves no listener behind. A successful one registers with the client, the
     * media device and the engine, and destroyObj undoes all three.
     */
    JCConferenceImpl(JCClient client, JCMediaDevice mediaDevice, JCConferenceCallback callback) {
        if (client == null) {
            throw new RuntimeException("JCConference client cannot be null!");
        }
        if (mediaDevice == null) {
            throw new RuntimeException("JCConference mediaDevice cannot be null!");
        }
        if (callback == null) {
            throw new RuntimeException("JCConference callback cannot be null!");
        }
        mCallbacks.add(callback);
        mClient = client;
        mMediaDevice = mediaDevice;
        mClient.addCallback(this);
        mMediaDevice.addCallback(this);
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    /**
     * Proxy-mode constructor. It flags both this object and the engine singleton, and registers
     * only with the engine because no client or media device exists. destroyObj leaves the
     * engine's proxy flag as it is.
     */
    JCConferenceImpl(JCConferenceCallback callback) {
        if (callback == null) {
            throw new RuntimeException("JCConference callback cannot be null!");
        }
        mProxyMode = true;
        mCallbacks.add(callback);
        MtcEngine.getInstance().mProxyMode = true;
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    /**
     * Clears the callbacks first, so nothing is reported during teardown. It then unregisters from
     * the client and media device only in non-proxy mode, where they were registered, and from the
     * engine in both modes.
     */
    @Override
    protected void destroyObj() {
        mCallbacks.clear();
        if (!mProxyMode) {
            mClient.removeCallback(this);
            mMediaDevice.removeCallback(this);
        }
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        mMediaDevice = null;
        mClient = null;
    }

    /**
     * String-typed engine events. In proxy mode, any type beginning with MtcConf2 is passed back
     * to the engine's own dealNotify. Either server logout notification forces the conference to
     * idle and reports REASON_NOT_LOGIN.
     */
    @Override
    public void dealNotify(String type, int code, String notify) {
        if (mProxyMode && type.startsWith("MtcConf2")) {
            MtcEngine.getInstance().dealNotify(type, code, notify);
        } else if (type.equals("MtcCliServerDidLogoutNotification")
                || type.equals("MtcCliServerLogoutedNotification")) {
            // Here setState runs before notifyLeave, so listeners already see the idle state and a
            // null getConferenceInfo(); onLogout runs the two in the opposite order.
            if (mState != STATE_IDLE) {
                setState(STATE_IDLE);
                notifyLeave(REASON_NOT_LOGIN);
            }
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public JCConferenceInfo getConferenceInfo() {
        return mConferenceInfo;
    }

    /**
     * Returns the engine cookie that later identifies the query-going result, or -1. A number such
     * as groupId:abc is sent as a group query (type 1) with group id abc; anything else is sent as
     * a conference number (type 0).
     */
    @Override
    public int queryGoingConf(String confNumber) {
        JCParam.Conf2QueryGoing param = new JCParam.Conf2QueryGoing();
        if (confNumber.startsWith("groupId:")) {
            String groupId = confNumber.substring("groupId:".length());
            param.type = 1;
            param.groupId = groupId;
        } else {
            param.type = 0;
            param.confNumber = confNumber;
        }
        JCResult result = MtcEngine.getInstance().conf2QueryGoing(param);
        int cookie = -1;
        if (result.succ) {
            cookie = result.cookie;
            JCLog.info(TAG, "查询进行中会议 操作号:%d", result.cookie);
        } else {
            JCLog.error(TAG, "查询进行中会议失败");
            // On immediate failure the result callback fires synchronously, with the failure
            // cookie and REASON_CALL_FUNCTION_ERROR, before the method returns -1.
            notifyQueryGoingResult(result.cookie, false, REASON_CALL_FUNCTION_ERROR,
                    null, null);
        }
        return cookie;
    }

    /**
     * Requests a join with type 0. It differs from join() in the request type and in copying the
     * CDN uri and record parameter into the new conference info for later use by enableCdn and
     * enableRecord. A call while joining or joined reports REASON_ALREADY_JOINED through
     * onConferenceJoin as well as returning false.
     */
    @Override
    public boolean start(String confNumber, boolean videoEnable, Map<String, String> config) {
        if (mState != STATE_IDLE) {
            JCLog.info(TAG, "已有会议加入");
            notifyJoin(false, REASON_ALREADY_JOINED);
            return false;
        }

        JCParam.Conf2Join param = new JCParam.Conf2Join();
        param.type = 0;
        param.confNumber = confNumber;
        param.video = videoEnable;
        // The display name falls back to the user id when empty. In proxy mode mClient is null, so
        // no display name is set.
        if (mClient != null) {
            String displayName = mClient.getDisplayName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = mClient.getUserId();
            }
            param.displayName = displayName;
        }
        // The localAudio, localVideo, cdnUri and recordParam values copied below are read from
        // param after setConfig and the engine call, not from the method arguments.
        param.setConfig(config);
        JCResult result = MtcEngine.getInstance().conf2Join(param);
        if (!result.succ) {
            // start fail
            JCLog.info(TAG, "start 调用失败");
            notifyJoin(false, REASON_CALL_FUNCTION_ERROR);
            return false;
        }

        // The engine returns the new conference id in longValue. It is narrowed to int, the type
        // every later notification is compared against through getConfId.
        int confId = (int)result.longValue;
        // init mConferenceInfo
        mConferenceInfo = new JCConferenceInfo(confId);
        mConferenceInfo.mUploadAudio = param.localAudio;
        mConferenceInfo.mUploadVideo = param.localVideo;
        mConferenceInfo.mCdnUri = param.cdnUri;
        mConferenceInfo.mRecordParam = param.recordParam;
        // Success here only means the request was accepted. mState stays joining until both
        // join-ok notifications arrive, and a join failure notification returns it to idle.
        setState(STATE_JOINING);
        JCLog.info(TAG, "start confId " + confId);
        return true;
    }

    /**
     * Sends a leave request of type 1; leave uses type 0 and leave2 uses type 2. The state change
     * and callback come later from the leave notification. If termination fails with reason 2500,
     * onNotify calls this method again once after a second.
     */
    @Override
    public boolean stop() {
        if (mState != STATE_JOINING && mState != STATE_JOINED) {
            JCLog.info(TAG, "stop 未在会议中");
            return false;
        }

        JCParam.Conf2Leave param = new JCParam.Conf2Leave();
        param.confId = mConferenceInfo.getConfId();
        param.type = 1;
        JCResult result = MtcEngine.getInstance().conf2Leave(param);
        if (result.succ) {
            JCLog.info(TAG, "stop");
            return true;
        } else {
            JCLog.info(TAG, "stop 调用失败");
            return false;
        }
    }

    /**
     * Same flow as start, but with request type 1 and without copying the CDN uri or record
     * parameter into the new conference info.
     */
    @Override
    public boolean join(String confNumber, boolean videoEnable, Map<String, String> config) {
        if (mState != STATE_IDLE) {
            JCLog.info(TAG, "已有会议加入");
            notifyJoin(false, REASON_ALREADY_JOINED);
            return false;
        }

        JCParam.Conf2Join param = new JCParam.Conf2Join();
        param.type = 1;
        param.confNumber = confNumber;
        param.video = videoEnable;
        if (mClient != null) {
            String displayName = mClient.getDisplayName();
            if (TextUtils.isEmpty(displayName)) {
                displayName = mClient.getUserId();
            }
            param.displayName = displayName;
        }
        param.setConfig(config);
        JCResult result = MtcEngine.getInstance().conf2Join(param);
        if (!result.succ) {
            // join fail
            JCLog.info(TAG, "join 调用失败");
            notifyJoin(false, REASON_CALL_FUNCTION_ERROR);
            return false;
        }

        int confId = (int)result.longValue;
        // init mConferenceInfo
        mConferenceInfo = new JCConferenceInfo(confId);
        mConferenceInfo.mUploadAudio = param.localAudio;
        mConferenceInfo.mUploadVideo = param.localVideo;
        setState(STATE_JOINING);
        JCLog.info(TAG, "join confId " + confId);
        return true;
    }

    /**
     * Leave request of type 0. It returns true once the engine accepts it, while the idle state
     * and the onConferenceLeave callback wait for the leave notification.
     */
    @Override
    public boolean leave() {
        if (mState != STATE_JOINING && mState != STATE_JOINED) {
            JCLog.info(TAG, "leave 未在会议中");
            return false;
        }

        JCParam.Conf2Leave param = new JCParam.Conf2Leave();
        param.confId = mConferenceInfo.getConfId();
        param.type = 0;
        JCResult result = MtcEngine.getInstance().conf2Leave(param);
        if (result.succ) {
            JCLog.info(TAG, "leave");
            return true;
        } else {
            JCLog.info(TAG, "leave 调用失败");
            return false;
        }
    }

    /**
     * Identical to leave except for request type 2.
     */
    @Override
    public boolean leave2() {
        if (mState != STATE_JOINING && mState != STATE_JOINED) {
            JCLog.info(TAG, "leave2 未在会议中");
            return false;
        }

        JCParam.Conf2Leave param = new JCParam.Conf2Leave();
        param.confId = mConferenceInfo.getConfId();
        param.type = 2;
        JCResult result = MtcEngine.getInstance().conf2Leave(param);
        if (result.succ) {
            JCLog.info(TAG, "leave2");
            return true;
        } else {
            JCLog.info(TAG, "leave2 调用失败");
            return false;
        }
    }

    /**
     * Toggles rather than sets: the request asks for the opposite of the current lock flag. Only
     * the chairman may call it while joined. mConferenceInfo.lock itself changes only when a lock
     * command is received in onNotify.
     */
    @Override
    public boolean lock() {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "lock 未在会议中");
            return false;
        }
        if (!mConferenceInfo.mSelf.isChairman()) {
            JCLog.info(TAG, "lock 非管理员无法锁定");
            return false;
        }

        JCParam.Conf2Lock param = new JCParam.Conf2Lock();
        param.lock = !mConferenceInfo.lock;
        param.confId = mConferenceInfo.getConfId();
        JCResult result = MtcEngine.getInstance().conf2Lock(param);
        if (result.succ) {
            // The log reads the flag as it was before the request, so unlock is logged when the
            // conference was locked.
            if (mConferenceInfo.lock) {
                JCLog.info(TAG, "unlock");
            } else {
                JCLog.info(TAG, "lock");
            }
            return true;
        } else {
            JCLog.info(TAG, "lock 调用失败");
            return false;
        }

    }

    /**
     * Returns the engine cookie or -1. The final result arrives through onChangeChairmanResult.
     * Local isChairman flags change only when the change-chairman command is received in onNotify.
     */
    @Override
    public int changeChairman(JCConferenceParticipant newChairmanParticipant) {
        if (mState != STATE_JOINED) {
            return -1;
        }
        // 允许主席或创建者自己在主持人权限转移时作为被选者
        boolean canCurrentUserExecute = mConferenceInfo.mSelf.isChairman()
                || (mConferenceInfo.mSelf.getUserId().equals(mConferenceInfo.getCreator()) &&
                mConferenceInfo.mSelf.getUserId().equals(newChairmanParticipant.getUserId()));
        if (!canCurrentUserExecute) {
            return -1;
        }
        int ret = -1;
        JCParam.Conf2ChangeChairman param = new JCParam.Conf2ChangeChairman();
        param.confId = mConferenceInfo.getConfId();
        // The new chairman is addressed by its uri, so the participant passed in must carry one,
        // as list entries do.
        param.userUri = newChairmanParticipant.uri;
        JCResult result = MtcEngine.getInstance().conf2ChangeChairman(param);
        if (result.succ) {
            ret = result.cookie;
        }
        JCLog.info(TAG, "changeChairman ret = %d", ret);
        return ret;
    }

    /**
     * Maps each requested participant to the locally known one by user id and sends all their uris
     * in one request of type 1. Unknown user ids are skipped silently, so the request may carry
     * fewer uris than asked, or none. Only the chairman may call it.
     */
    @Override
    public boolean kick(List<JCConferenceParticipant> participantList) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "kick 未在会议中");
            return false;
        }
        if (!mConferenceInfo.mSelf.isChairman()) {
            JCLog.info(TAG, "kick 非管理员无法调用");
            return false;
        }

        JCParam.Conf2UserDeal param = new JCParam.Conf2UserDeal();
        param.type = 1;
        param.confId = mConferenceInfo.getConfId();
        for (JCConferenceParticipant item : participantList) {
            JCConferenceParticipant p = mConferenceInfo.getParticipant(item.getUserId());
            if (p == null) {
                continue;
            }
            JCLog.info(TAG, "kick uri:%s", p.uri);
            param.uris.add(p.uri);
        }
        JCResult result = MtcEngine.getInstance().conf2UserDeal(param);
        if (result.succ) {
            JCLog.info(TAG, "kick");
            return true;
        } else {
            JCLog.info(TAG, "kick 调用失败");
            return false;
        }
    }

    /**
     * Only the chairman may call it, and the participant must be in the local list by equals. On
     * success, a cookie record is stored with type 2 for mute or 3 for unmute, plus the target
     * user id, so that a later failure notification can report which user's request failed.
     */
    @Override
    public boolean mute(boolean mute, JCConferenceParticipant participant) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "mute 未在会议中");
            return false;
        }
        if (!mConferenceInfo.mSelf.isChairman) {
            JCLog.info(TAG, "mute 为非管理无法静音");
            return false;
        }
        boolean find = mConferenceInfo.getParticipants().contains(participant);
        if (!find) {
            JCLog.info(TAG, "mute 无该成员");
            return false;
        }

        JCParam.Conf2UserDeal param = new JCParam.Conf2UserDeal();
        param.type = 2;
        param.confId = mConferenceInfo.getConfId();
        param.uris.add(participant.uri);
        param.mute = mute;
        JCResult result = MtcEngine.getInstance().conf2UserDeal(param);
        if (result.succ) {
            JCLog.info(TAG, "mute");
            // handleCookie with true, false creates or returns the record for this cookie. The
            // types set here are the ones the mute-failure branch in onNotify tests: 0 and 1 for
            // all members, 2 and 3 for one member.
            JCConferenceCookie cookie = mConferenceInfo.handleCookie(result.cookie, true, false);
            cookie.type = mute ? 2
                    : 3;
            cookie.userIds.add(participant.userId);
            return true;
        } else {
            JCLog.info(TAG, "mute 调用失败");
            return false;
        }
    }

    /**
     * Mutes or unmutes everyone with request type 3. The cookie record is tagged 0 for mute and 1
     * for unmute and carries no user ids. Only the failure notification reads it back, reporting
     * COMMANDINFO_ALLMUTE with the current allMute flag.
     */
    @Override
    public boolean muteAll(boolean mute) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "allMute 未在会议中");
            return false;
        }
        if (!mConferenceInfo.mSelf.isChairman) {
            JCLog.info(TAG, "allMute 为非管理无法静音");
            return false;
        }

        JCParam.Conf2UserDeal param = new JCParam.Conf2UserDeal();
        param.type = 3;
        param.confId = mConferenceInfo.getConfId();
        param.mute = mute;
        JCResult result = MtcEngine.getInstance().conf2UserDeal(param);
        if (result.succ) {
            JCLog.info(TAG, "allMute");
            JCConferenceCookie cookie = mConferenceInfo.handleCookie(result.cookie, true, false);
            cookie.type = mute ? 0 :
                    1;
            return true;
        } else {
            JCLog.info(TAG, "allMute 调用失败");
            return false;
        }
    }

    /**
     * Asks the engine to extend the conference by duration. Returns the cookie, or -1 when not
     * joined, not chairman, or refused. The outcome comes back through onDelayResult, and
     * keepDuration changes only when the delay command is received.
     */
    @Override
    public int delay(int duration) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "delay 未在会议中");
            return -1;
        }
        if (!mConferenceInfo.mSelf.isChairman()) {
            JCLog.info(TAG, "delay 非管理员无法延长会议");
            return -1;
        }

        JCParam.Conf2Delay param = new JCParam.Conf2Delay();
        param.confId = mConferenceInfo.getConfId();
        param.time = duration;
        JCResult result = MtcEngine.getInstance().conf2Delay(param);
        if (result.succ) {
            JCLog.info(TAG, "delay");
            return result.cookie;
        } else {
            JCLog.info(TAG, "delay 调用失败");
            return -1;
        }


    }

    /**
     * Sets the expand info of the local participant only, keyed by its uri. Any participant may do
     * this while joined. The returned cookie is matched later in
     * onUpdateParticipantExpandInfoResult.
     */
    @Override
    public int updateParticipantExpandInfo(String expandInfo) {
        if (mState != STATE_JOINED) {
            return -1;
        }

        JCParam.Conf2UpdateMemberExtra param = new JCParam.Conf2UpdateMemberExtra();
        param.confId = mConferenceInfo.getConfId();
        param.extra.put(mConferenceInfo.getSelf().uri, expandInfo);
        JCResult result = MtcEngine.getInstance().conf2SetMemberExtra(param);
        if (result.succ) {
            JCLog.info(TAG, "updateConfExtra");
            return result.cookie;
        } else {
            JCLog.info(TAG, "updateConfExtra 调用失败");
            return -1;
        }
    }

    /**
     * Only the chairman may call it. A non-null list enables focus for the listed users known
     * locally; a null list instead cancels focus on every participant currently flagged isFocus.
     * An empty list sends an enable request with no uris.
     */
    @Override
    public boolean focusParticipant(List<String> focuserIds) {
        if (mState != STATE_JOINED) {
            return false;
        }
        if (!mConferenceInfo.mSelf.isChairman()) {
            return false;
        }
        JCParam.Conf2SetMemberProperty param = new JCParam.Conf2SetMemberProperty();
        param.type = 2;
        param.confId = mConferenceInfo.getConfId();

        if (focuserIds != null) {
            param.enable = true;
            for (String userId : focuserIds) {
                JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
                if (participant != null) {
                    param.userUriList.add(participant.uri);
                }
            }
        } else {
            param.enable = false;
            List<JCConferenceParticipant> participants = mConferenceInfo.getParticipants();
            for (JCConferenceParticipant participant : participants) {
                if (participant.isFocus()) {
                    param.userUriList.add(participant.uri);
                }
            }
        }

        // Local isFocus flags are not touched here; they change only when the focus command comes
        // back through onNotify.
        JCResult result = MtcEngine.getInstance().conf2SetMemberProperty(param);
        if (result.succ) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Raises or lowers hands for the listed users known locally, with no chairman check; unknown
     * ids are dropped. handUpUserIds must be non-null, or the for-each loop throws.
     */
    @Override
    public boolean handUpParticipant(List<String> handUpUserIds, boolean handup) {
        if (mState != STATE_JOINED) {
            return false;
        }
        JCParam.Conf2SetMemberProperty param = new JCParam.Conf2SetMemberProperty();
        param.type = 3;
        param.confId = mConferenceInfo.getConfId();
        param.enable = handup;
        for (String userId : handUpUserIds) {
            JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
            if (participant != null) {
                param.userUriList.add(participant.uri);
            }
        }
        JCResult result = MtcEngine.getInstance().conf2SetMemberProperty(param);
        if (result.succ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Type 0 media request to start or stop sending local audio. Both the conference-level
     * mUploadAudio and the self participant's audio flag are updated only on success, so they stay
     * in step with what the engine accepted.
     */
    @Override
    public boolean enableUploadAudioStream(boolean enable) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "enableLocalAudioStream 未在会议中");
            return false;
        }
        if (mConferenceInfo.mSelf == null) {
            JCLog.error(TAG, "enableLocalAudioStream 无自身对象");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 0;
        param.confId = mConferenceInfo.getConfId();
        param.on = enable;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            mConferenceInfo.mUploadAudio = enable;
            mConferenceInfo.mSelf.audio = enable;
            JCLog.info(TAG, "enableLocalAudioStream %b", enable);
            return true;
        } else {
            JCLog.error(TAG, "enableLocalAudioStream 调用失败");
            return false;
        }
    }

    /**
     * Video counterpart of enableUploadAudioStream using type 1. It keeps mUploadVideo and
     * mSelf.video in step.
     */
    @Override
    public boolean enableUploadVideoStream(boolean enable) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "enableLocalVideoStream 未在会议中");
            return false;
        }
        if (mConferenceInfo.mSelf == null) {
            JCLog.error(TAG, "enableLocalVideoStream 无自身对象");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 1;
        param.confId = mConferenceInfo.getConfId();
        param.on = enable;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            mConferenceInfo.mUploadVideo = enable;
            mConferenceInfo.mSelf.video = enable;
            JCLog.info(TAG, "enableLocalVideoStream %b", enable);
            return true;
        } else {
            JCLog.error(TAG, "enableLocalVideoStream 调用失败");
            return false;
        }
    }

    /**
     * Type 5 request that turns the received audio on or off. It records the result in
     * mSubscribeAudio and leaves participant flags alone.
     */
    @Override
    public boolean enableAudioOutput(boolean enable) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "enableAudioOutput 未在会议中");
            return false;
        }
        if (mConferenceInfo.mSelf == null) {
            JCLog.error(TAG, "enableAudioOutput 无自身对象");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 5;
        param.confId = mConferenceInfo.getConfId();
        param.on = enable;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            mConferenceInfo.mSubscribeAudio = enable;
            return true;
        } else {
            JCLog.info(TAG, "enableAudioOutput 调用失败");
            return false;
        }
    }

    /**
     * Only gates the volume-status callbacks in onNotify; volumes are tracked either way.
     */
    @Override
    public void enableParticipantVolumeChangedNotify(boolean enabled) {
        mParticipantVolumeNotifyEnable = enabled;
    }

    /**
     * Subscribes to or drops one remote user's audio with type 10 and that user's uri. The user
     * must be a known participant other than the local user. On success
     * participant.isSubscribeAudio mirrors on.
     */
    @Override
    public boolean subscribeUserAudio(String userId, boolean on) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "subscribeUserAudio 未在会议中");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            JCLog.error(TAG, "subscribeUserAudio userId null or empty");
            return false;
        }
        JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
        if (participant == null) {
            JCLog.error(TAG, "subscribeUserAudio 该userId对应的成员不在会议中 ");
            return false;
        }
        // Compares against getSelf(), so mSelf must have been set by the join-ok handling, which
        // holds once the state is joined.
        if (TextUtils.equals(participant.getUserId(), mConferenceInfo.getSelf().getUserId())) {
            JCLog.info(TAG, "subscribeUserAudio 对象不能是自己");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 10;
        param.confId = mConferenceInfo.getConfId();
        param.uri = MtcEngine.getInstance().userIdToUserUri(userId);
        param.on = on;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            participant.isSubscribeAudio = on;
            return true;
        } else {
            JCLog.info(TAG, "enableAudioOutput 调用失败");
            return false;
        }
    }

    /**
     * Switches the camera used for conference video with type 4. onCameraUpdate sends the same
     * request automatically when the media device reports a camera change.
     */
    @Override
    public boolean setVideoStream(String cameraId) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "setVideoStream 未在会议中");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 4;
        param.confId = mConferenceInfo.getConfId();
        param.camera = cameraId;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            JCLog.info(TAG, "setVideoStream");
            return true;
        } else {
            JCLog.error(TAG, "setVideoStream 调用失败");
            return false;
        }
    }

    /**
     * Requests a remote participant's video with type 3, addressed by its render id, at a fixed
     * frame rate of 30. pictureSize goes through translateToMtcPictureSize, so 2 becomes 512 and
     * any value outside 1 to 4 becomes 0; the untranslated value is stored on the participant.
     */
    @Override
    public boolean requestVideo(JCConferenceParticipant participant, int pictureSize) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "requestVideo 未在会议中");
            return false;
        }
        if (mConferenceInfo.getSelf().getUserId().equals(participant.getUserId())) {
            JCLog.error(TAG, "requestVideo 不能订阅自己的视频");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 3;
        param.confId = mConferenceInfo.getConfId();
        param.uri = participant.getRenderId();
        param.pictureSize = translateToMtcPictureSize(pictureSize);
        param.frameRate = 30;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            participant.pictureSize = pictureSize;
            JCLog.info(TAG, "requestVideo");
            return true;
        } else {
            JCLog.error(TAG, "requestVideo 调用失败");
            return false;
        }
    }

    /**
     * Same request as requestVideo, but addressed by a raw uri such as a screen render id. It
     * makes no self check and stores nothing locally.
     */
    @Override
    public boolean requestScreenVideo(String uri, int pictureSize) {
        // request screen video
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "requestVideo 未在会议中");
            return false;
        }
        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 3;
        param.confId = mConferenceInfo.getConfId();
        param.uri = uri;
        param.pictureSize = translateToMtcPictureSize(pictureSize);
        param.frameRate = 30;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            JCLog.info(TAG, "requestScreenVideo");
            return true;
        } else {
            JCLog.error(TAG, "requestScreenVideo 调用失败");
            return false;
        }
    }

    /**
     * Toggles CDN streaming. NONE is refused; READY sends on=true and moves to RUNNING; RUNNING
     * sends on=false and moves back to READY. In this class the state leaves NONE only in
     * dealDeliveryJoin, when a CDN uri is configured.
     */
    @Override
    public boolean enableCdn() {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "enableCdn 未在会议中");
            return false;
        }

        if (mConferenceInfo.mCdnState == JCConferenceInfo.CDN_STATE_NONE) {
            JCLog.error(TAG, "无法使用Cdn推流");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 6;
        param.confId = mConferenceInfo.getConfId();
        param.on = mConferenceInfo.mCdnState == JCConferenceInfo.CDN_STATE_READY;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            JCLog.info(TAG, "enableCdn");
            if (mConferenceInfo.mCdnState == JCConferenceInfo.CDN_STATE_READY) {
                mConferenceInfo.mCdnState = JCConferenceInfo.CDN_STATE_RUNNING;
            } else {
                mConferenceInfo.mCdnState = JCConferenceInfo.CDN_STATE_READY;
            }
            return true;
        } else {
            JCLog.error(TAG, "enableCdn 调用失败");
            return false;
        }
    }

    /**
     * Toggles server recording with the same NONE, READY and RUNNING scheme as enableCdn, passing
     * the record parameter stored on the conference info.
     */
    @Override
    public boolean enableRecord() {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "enableCdn 未在会议中");
            return false;
        }

        if (mConferenceInfo.mRecordState == JCConferenceInfo.RECORD_STATE_NONE) {
            JCLog.error(TAG, "无法使用视频录制");
            return false;
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 7;
        param.confId = mConferenceInfo.getConfId();
        param.on = mConferenceInfo.mRecordState == JCConferenceInfo.RECORD_STATE_READY;
        param.recordParam = mConferenceInfo.mRecordParam;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            JCLog.info(TAG, "enableRecord");
            if (mConferenceInfo.mRecordState == JCConferenceInfo.RECORD_STATE_READY) {
                mConferenceInfo.mRecordState = JCConferenceInfo.RECORD_STATE_RUNNING;
            } else {
                mConferenceInfo.mRecordState = JCConferenceInfo.RECORD_STATE_READY;
            }
            return true;
        } else {
            JCLog.error(TAG, "enableRecord 调用失败");
            return false;
        }
    }

    /**
     * Toggles local recording. When mLocalRecordState is false it starts recording to path, and
     * path must be non-empty. When true it stops, and path is ignored.
     */
    @Override
    public boolean enableLocalRecord(String path) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "enableLocalRecord 未在会议中");
            return false;
        }
        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 9;
        param.confId = getConferenceInfo().getConfId();
        boolean enable = !getConferenceInfo().mLocalRecordState;
        param.on = enable;
        if (enable) {
            if (TextUtils.isEmpty(path)) {
                JCLog.error(TAG, "enableLocalRecord path为空");
                return false;
            }
            // The start request carries a JSON record parameter of fixed settings around the file
            // name. The numbers are passed to the engine unchanged.
            try {
                JSONObject recordParam = new JSONObject();
                recordParam.put("FileName", path);
                recordParam.put("RecAudio", true);
                recordParam.put("RecVideo", true);
                recordParam.put("MergeSelf", true);
                recordParam.put("MergeFPS", 18);//帧率
                recordParam.put("VideoLevel", 768);
                recordParam.put("MergeMode", 5);
                param.recordParam = recordParam.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                JCLog.error(TAG, "enableLocalRecord 参数错误");
                return false;
            }
        }
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (!result.succ) {
            JCLog.error(TAG, "enableLocalRecord 调用失败");
            return false;
        }
        // The flag flips only after the engine accepts the request, so a refused start leaves the
        // next call trying to start again.
        getConferenceInfo().mLocalRecordState = !getConferenceInfo().mLocalRecordState;

        return true;
    }

    /**
     * Starting is refused while anyone is already sharing. Stopping is refused when nobody shares
     * or when the sharer is someone else.
     */
    @Override
    public boolean enableScreenShare(boolean enable) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "当前未加入会议");
            return false;
        }

        if (enable) {
            if (!TextUtils.isEmpty(mConferenceInfo.mScreenUserId)) {
                JCLog.error(TAG, "enableScreenShare 已有屏幕分享");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mConferenceInfo.mScreenUserId)) {
                JCLog.error(TAG, "enableScreenShare 没有开启屏幕分享");
                return false;
            }
            if (!TextUtils.equals(mConferenceInfo.mScreenUserId, currentSelfUserId())) {
                JCLog.error(TAG, "不能关闭非自己的屏幕共享");
                return false;
            }
        }

        JCParam.Conf2Media param = new JCParam.Conf2Media();
        param.type = 11;
        param.confId = mConferenceInfo.getConfId();
        param.on = enable;
        // The screen capture source is named through the camera field of the same media request.
        param.camera = ZmfVideo.CaptureScreen;
        JCResult result = MtcEngine.getInstance().conf2Media(param);
        if (result.succ) {
            JCLog.info(TAG, "enableScreenShare %b", enable);
            // After the type 11 request succeeds, non-proxy mode also switches screen capture on
            // the media device and returns that result instead of true. mScreenUserId itself is
            // updated only by property-change notifications.
            if (!mProxyMode) {
                return mMediaDevice.enableScreenCapture(enable);
            }
            return true;
        } else {
            JCLog.error(TAG, "enableScreenShare调用失败");
        }
        return false;
    }

    /**
     * Returns the engine's statistics string for the uris of all current participants, or an empty
     * string when not joined. The string is passed through unparsed.
     */
    @Override
    public String getStatistics() {
        String result = "";
        if (mState == STATE_JOINED) {
            JCParam.Conf2Statistics param = new JCParam.Conf2Statistics();
            param.confId = mConferenceInfo.getConfId();
            for (JCConferenceParticipant participant : mConferenceInfo.mParticipants) {
                param.uris.add(participant.uri);
            }
            JCResult getStatisticsResult = MtcEngine.getInstance().conf2Statistics(param);
            result = getStatisticsResult.strValue;
        } else {
            JCLog.error(TAG, "getStatistics 未在会议中");
        }
        return result;

    }

    /**
     * The type becomes a JSON object holding MESSAGE_TYPE and MESSAGE_SENDER, so the receiver can
     * recover both. An empty destinationUser broadcasts; otherwise the user must be a known
     * participant, and the message goes to its uri only.
     */
    @Override
    public boolean sendMessage(String type, String message, String destinationUser) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "sendMessage 未在会议中");
            return false;
        }

        JCParam.Conf2Message param = new JCParam.Conf2Message();
        param.confId = mConferenceInfo.getConfId();
        try {
            JSONObject messageType = new JSONObject();
            messageType.put(MESSAGE_TYPE, type);
            String userId = currentSelfUserId();
            messageType.put(MESSAGE_SENDER, userId);
            param.type = messageType.toString();
            param.content = message;
            if (!TextUtils.isEmpty(destinationUser)) {
                JCConferenceParticipant participant = mConferenceInfo.getParticipant(destinationUser);
                if (participant == null) {
                    JCLog.error(TAG, "no JCConferenceParticipant toUserId:%s", destinationUser);
                    return false;
                }
                param.toUserUri = participant.uri;
            }
            JCResult result = MtcEngine.getInstance().conf2SendMessage(param);
            if (result.succ) {
                return true;
            } else {
                JCLog.error(TAG, "发送信息失败");
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a named command with a free-form parameter string. It reports only whether the engine
     * accepted the request.
     */
    @Override
    public boolean sendCommand(String command, String params) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "未在会议中,无法发送指令");
            return false;
        }
        JCParam.Conf2Command param = new JCParam.Conf2Command();
        param.confId = mConferenceInfo.getConfId();
        param.name = command;
        param.param = params;
        JCResult result = MtcEngine.getInstance().conf2SendCmd(param);
        if (result.succ) {
            JCLog.info(TAG, "发送指令成功");
            return true;
        } else {
            JCLog.error(TAG, "发送指令失败");
            return false;
        }

    }

    /**
     * Read-modify-write of the whole custom property object: the key is added or replaced, or
     * removed when value is empty, and the full JSON is sent. For example, with only {"a":"1"}
     * stored, setCustomProperty("a", "") empties the object and sends an empty string.
     */
    @Override
    public boolean setCustomProperty(String key, String value) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "setCustomProperty 未在会议中");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            JCLog.error(TAG, "setCustomProperty key = null");
            return false;
        }
        JSONObject jsonObject = mConferenceInfo.getCustomProperty();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            if (TextUtils.isEmpty(value)) {
                jsonObject.remove(key);
            } else {
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JCParam.Conf2CustomProperty param = new JCParam.Conf2CustomProperty();
        param.confId = mConferenceInfo.getConfId();
        if (jsonObject.length() > 0) {
            param.property = jsonObject.toString();
        } else {
            param.property = "";
        }
        JCResult result = MtcEngine.getInstance().conf2SetProperty(param);
        if (result.succ) {
            JCLog.info(TAG, "setCustomProperty ok");
            return true;
        } else {
            JCLog.error(TAG, "setCustomProperty fail");
            return false;
        }
    }

    /**
     * Returns null when not joined, when no property object exists, or when the key is absent. A
     * present key returns its value as a string through optString.
     */
    @Override
    public String getCustomProperty(String key) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "getCustomProperty 未在会议中");
            return null;
        }
        if (mConferenceInfo.getCustomProperty() == null) {
            return null;
        }
        String ret = null;
        if (mConferenceInfo.getCustomProperty().has(key)) {
            ret = mConferenceInfo.getCustomProperty().optString(key);
        }
        return ret;
    }

    /**
     * Invites by user id with type 0, converting each id through userIdToUserUri, and makes no
     * chairman check. The returned cookie is later matched by dealInviteResult.
     */
    @Override
    public int invite(List<String> userList) {
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "invite 未在会议中");
            return -1;
        }

        JCParam.Conf2UserDeal param = new JCParam.Conf2UserDeal();
        param.type = 0;
        param.confId = mConferenceInfo.getConfId();
        for (String item : userList) {
            String uri = MtcEngine.getInstance().userIdToUserUri(item);
            param.uris.add(uri);
        }
        JCResult result = MtcEngine.getInstance().conf2UserDeal(param);
        if (result.succ) {
            JCLog.info(TAG, "invite");
            return result.cookie;
        } else {
            JCLog.info(TAG, "invite 调用失败");
            return -1;
        }

    }

    /**
     * Like invite, but with a display name and expand info per user. An empty or null list returns
     * -1 before the state check.
     */
    @Override
    public int inviteEx(List<JCConferenceInviteInfo> userList) {
        if (userList == null || userList.size() == 0) {
            return -1;
        }
        if (mState != STATE_JOINED) {
            JCLog.info(TAG, "invite 未在会议中");
            return -1;
        }

        JCParam.Conf2UserDeal param = new JCParam.Conf2UserDeal();
        param.type = 0;
        param.confId = mConferenceInfo.getConfId();

        List<JCParam.Conf2UserDeal.Invite> userInfo = new ArrayList<>();
        for (JCConferenceInviteInfo inviteInfo : userList) {
            JCParam.Conf2UserDeal.Invite invite = new JCParam.Conf2UserDeal.Invite();
            invite.uri = MtcEngine.getInstance().userIdToUserUri(inviteInfo.userId);
            // userIdType 1 replaces the normal id conversion with Mtc_UserFormUri(2, ...). Other
            // types keep the userIdToUserUri result.
            if (inviteInfo.userIdType == 1) {
                invite.uri = MtcUser.Mtc_UserFormUri(2, inviteInfo.userId);
            }
            invite.displayName = inviteInfo.displayName;
            invite.expand = inviteInfo.expandInfo;
            userInfo.add(invite);
        }
        param.userInfo = userInfo;
        JCResult result = MtcEngine.getInstance().conf2UserDeal(param);
        if (result.succ) {
            JCLog.info(TAG, "invite");
            return result.cookie;
        } else {
            JCLog.info(TAG, "invite 调用失败");
            return -1;
        }
    }

    /**
     * Adds candidates who are not yet participants. Returns the cookie, or -1 when not joined,
     * when the list is empty, when every candidate is already a participant, when extraJson is not
     * valid JSON, or when the engine refuses.
     */
    @Override
    public int importCandidates(List<JCConferenceCandidate> userList, String extraJson) {
        if (mState != STATE_JOINED) {
            JCLog.error("importCandidates", "未在会议中");
            return -1;
        }
        if (userList == null || userList.size() == 0) {
            JCLog.error("importCandidates", "candidates = null 或 size = 0");
            return -1;
        }

        // Filters by user id: with participants a and b and candidates b and c, only c remains.
        List<String> existUserIds = new ArrayList<>();
        //过滤已有成员
        for (JCConferenceParticipant participant : mConferenceInfo.mParticipants) {
            existUserIds.add(participant.userId);
        }
        List<JCConferenceCandidate> filter = new ArrayList<>();
        for (JCConferenceCandidate c : userList) {
            if (!existUserIds.contains(c.userId)) {
                filter.add(c);
            }
        }
        if (filter.size() == 0) {
            JCLog.error("importCandidates", "candidates 已存在");
            return -1;
        }

        // If given, extraJson becomes the outer object, and the candidate array is added under
        // MtcConfCandListKey, replacing any key of that name already present.
        try {
            JSONObject jsonObject;
            if (extraJson != null) {
                jsonObject = new JSONObject(extraJson);
            } else {
                jsonObject = new JSONObject();
            }
            JSONArray candidates = new JSONArray();
            for (JCConferenceCandidate candidate : filter) {
                JSONObject item = new JSONObject();
                String userUri = MtcEngine.getInstance().userIdToUserUri(candidate.userId);
                // Same uri rule as inviteEx: userIdType 1 builds the uri with Mtc_UserFormUri(2,
                // ...).
                if (candidate.userIdType == 1) {
                    userUri = MtcUser.Mtc_UserFormUri(
                            2, candidate.userId);
                }
                item.put("MtcConfInfoUserIdKey", userUri);
                item.put("MtcConfDisplayNameKey", candidate.displayName);
                candidates.put(item);
            }
            jsonObject.put("MtcConfCandListKey", candidates);
            JCParam.Conf2CandidateDeal param = new JCParam.Conf2CandidateDeal();
            param.type = 0;
            param.confId = mConferenceInfo.getConfId();
            param.content = jsonObject.toString();
            JCResult result = MtcEngine.getInstance().conf2DealCandidates(param);
            if (result.succ) {
                // Tagging the cookie record with 4 makes dealInviteResult send the result to
                // onImportCandidatesResult instead of onInviteResult.
                mConferenceInfo.handleCookie(result.cookie, true, false).type =
                        4;
                return result.cookie;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Rejects candidacy, with no state check; the argument is sent as the conference number.
     * Returns the cookie or -1.
     */
    @Override
    public int rejectCandidate(String confId) {
        JCParam.Conf2CandidateDeal param = new JCParam.Conf2CandidateDeal();
        param.type = 1;
        param.confNumber = confId;
        JCResult result = MtcEngine.getInstance().conf2DealCandidates(param);
        if (result.succ) {
            return result.cookie;
        } else {
            return -1;
        }
    }

    /**
     * reserve, cancelReserve and editReserve share Conf2Reserve with types 0, 1 and 2, and none
     * needs a joined state. Each returns the cookie echoed by its result notification, or -1 on a
     * null or empty argument or an engine refusal.
     */
    @Override
    public int reserve(JCConferenceReserveInfo conferenceReserveInfo) {
        if (conferenceReserveInfo == null) {
            return -1;
        }
        int cookie = -1;
        JCParam.Conf2Reserve param = new JCParam.Conf2Reserve();
        param.type = 0;
        param.value = conferenceReserveInfo.toJsonString();
        JCResult result = MtcEngine.getInstance().conf2Reserve(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "预约会议 操作号:%d", cookie);
        return cookie;
    }

    @Override
    public int cancelReserve(String confUuid) {
        int cookie = -1;
        if (TextUtils.isEmpty(confUuid)) {
            return cookie;
        }
        JCParam.Conf2Reserve param = new JCParam.Conf2Reserve();
        param.type = 1;
        param.confUuid = confUuid;
        JCResult result = MtcEngine.getInstance().conf2Reserve(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "取消预约 操作号:%d", cookie);
        return cookie;
    }

    /**
     * Edit sends both the uuid and the full JSON of the reserve info, so the uuid must be set on
     * it.
     */
    @Override
    public int editReserve(JCConferenceReserveInfo conferenceReserveInfo) {
        int cookie = -1;
        if (conferenceReserveInfo == null) {
            return cookie;
        }
        JCParam.Conf2Reserve param = new JCParam.Conf2Reserve();
        param.type = 2;
        param.confUuid = conferenceReserveInfo.uuid;
        param.value = conferenceReserveInfo.toJsonString();
        JCResult result = MtcEngine.getInstance().conf2Reserve(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "更新预约 操作号:%d", cookie);
        return cookie;
    }

    /**
     * Asks for reserved conferences changed since lastUpdateTime. The refresh result supplies
     * added, updated and removed lists, plus a new lastUpdateTime to pass in next time.
     */
    @Override
    public int refreshReservedConf(long lastUpdateTime) {
        int cookie = -1;
        JCParam.Conf2Refresh param = new JCParam.Conf2Refresh();
        param.lastUpdateTime = lastUpdateTime;
        JCResult result = MtcEngine.getInstance().conf2Refresh(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "更新预约列表 操作号:%d", cookie);
        return cookie;
    }

    /**
     * Paged search of reserved conferences by state. The result arrives through
     * onQueryReservedConfResult, built by genSearchResult.
     */
    @Override
    public int queryReservedConf(int state, int page, int count) {
        int cookie = -1;
        JCParam.Conf2Search param = new JCParam.Conf2Search();
        param.state = state;
        param.page = page;
        param.count = count;
        JCResult result = MtcEngine.getInstance().conf2Search(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "查询 操作号:%d", cookie);
        return cookie;
    }

    /**
     * Looks up one reserved conference by uuid. An empty uuid returns -1 without calling the
     * engine.
     */
    @Override
    public int querySingleConf(String confUuid) {
        int cookie = -1;
        if (TextUtils.isEmpty(confUuid)) {
            return cookie;
        }
        JCParam.Conf2SearchSingle param = new JCParam.Conf2SearchSingle();
        param.confUuid = confUuid;
        JCResult result = MtcEngine.getInstance().conf2SearchSingle(param);
        if (result.succ) {
            cookie = result.cookie;
        }
        JCLog.info(TAG, "查询单个会议 操作号:%d", cookie);
        return cookie;
    }

    /**
     * Invites a SIP user with the local conference number and password, plus the caller number,
     * core network and SIP config from item. Returns the cookie or -1. The result callback is
     * dropped if the state has left joined by the time it arrives.
     */
    @Override
    public int inviteSipUser(JCConferenceSipInviteInfo item) {
        if (mState == STATE_JOINED) {
            JCParam.Conf2InviteSipUser sipInviteInfo = new JCParam.Conf2InviteSipUser();
            sipInviteInfo.confNumber = mConferenceInfo.confNumber;
            sipInviteInfo.userId = item.userId;
            sipInviteInfo.password = mConferenceInfo.password;
            sipInviteInfo.callerNum = item.callerNum;
            sipInviteInfo.coreNetId = item.coreNetwork;
            sipInviteInfo.config = item.buildSipParam();
            JCResult result = MtcEngine.getInstance().conf2InviteSipUser(sipInviteInfo);
            if (result.succ) {
                return result.cookie;
            } else {
                JCLog.error(TAG, "inviteSipUser 失败");
            }
        } else {
            JCLog.error(TAG, "inviteSipUser 未在会议中");
        }
        return -1;
    }

    /**
     * Login events do not affect the conference.
     */
    @Override
    public void onLogin(boolean succ, int cookie) {

    }

    @Override
    public void onLogout(int cookie) {
        // The leave callback runs before setState(STATE_IDLE), so listeners still see the conference info.
        if (mState != STATE_IDLE) {
            notifyLeave(REASON_NOT_LOGIN);
            setState(STATE_IDLE);
        }
    }

    @Override
    public void onClientStateChange(int oldState, int newState) {

    }

    /**
     * Camera change from the media device. While joined with the camera open, it tells the engine
     * to use the device's current camera; the engine result is ignored. doWhenJoin also runs it,
     * so the conference starts with the camera the device already has.
     */
    @Override
    public void onCameraUpdate() {
        JCLog.info(TAG, "onCameraUpdate");
        if (mState == STATE_JOINED && mMediaDevice.isCameraOpen()) {
            String cameraId = mMediaDevice.getCamera();
            JCLog.info(TAG, "onCameraUpdate cameraId:%s", cameraId);
            JCParam.Conf2Media param = new JCParam.Conf2Media();
            param.type = 4;
            param.confId = mConferenceInfo.getConfId();
            param.camera = cameraId;
            MtcEngine.getInstance().conf2Media(param);
        }
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) {

    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas canvas) {

    }

    @Override
    public void onDeviceError(boolean isMic) {

    }

    @Override
    public void onAudioOutputTypeChange(int type) {

    }

    /**
     * Returns the current conference info only when its id equals confId, otherwise null.
     * Notification handlers use it to drop events that belong to another or a stale conference.
     */
    private JCConferenceInfo hasConfInfo(int confId) {
        return mConferenceInfo != null && mConferenceInfo.getConfId() == confId
                ? mConferenceInfo : null;
    }

    /**
     * Parsed engine events. Only notify.type 3 is handled, then dispatched on conf2Notify.type.
     * Most conference-scoped branches first check that mConferenceInfo exists, that the conference
     * id matches and, for member events, that the state is joined, and drop the event otherwise.
     * Result branches for reservations, searches, lock and delay only forward the cookie with
     * success or failure.
     */
    @Override
    public void onNotify(JCNotify notify) {
        if (notify.type == 3) {
            // First of the two join-ok notifications; it carries the conference properties and the
            // member list.
            if (notify.conf2Notify.type == 47) {
                JCNotify.Conf2.JoinOk joinOk = notify.conf2Notify.joinOk;
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "dealConfJoinOk mConferenceInfo null");
                    return;
                }
                if (mConferenceInfo.getConfId() != joinOk.confId) {
                    JCLog.error(TAG, "onNotify CONF2_JOIN_OK _confId 错误");
                    return;
                }

                // The msgJoinOk guard turns a repeated notification into a no-op, so members are
                // not re-added and the join does not complete twice.
                if (mConferenceInfo.msgJoinOk) {
                    JCLog.error(TAG, "onNotify msgJoinOk true");
                    return;
                }
                mConferenceInfo.msgJoinOk = true;
                mConferenceInfo.updatePropertyWithJson(joinOk.confInfo);
                mConferenceInfo.capacity = joinOk.capacity;
                mConferenceInfo.mDeliveryUri = joinOk.deliveryUri;
                mConferenceInfo.deliveryExist = joinOk.deliveryExist;


                // All members are stored before the self search. If no member matches the local
                // id, mSelf stays unset, and doWhenJoin dereferences it.
                List<JCConferenceParticipant> participantList = JCConferenceParticipant.jsonToParticipants(joinOk.memberList);
                for (JCConferenceParticipant participant : participantList) {
                    mConferenceInfo.addOrUpdateParticipant(participant);
                }
                // mSelf must be set before dealConfJoinOk, because setState(STATE_JOINED) runs doWhenJoin,
                // which dereferences mSelf.
                for (JCConferenceParticipant participant : participantList) {
                    if (TextUtils.equals(participant.getUserId(), currentSelfUserId())) {
                        mConferenceInfo.mSelf = participant;
                        JCLog.info(TAG, "dealConfJoinOk mSelf userId:%s", participant.getUserId());
                        break;
                    }
                }
                dealConfJoinOk(notify.conf2Notify.joinOk);

            } else if (notify.conf2Notify.type == 1) {
                JCNotify.Conf2.JoinOk jsmsJoinOk = notify.conf2Notify.joinOk;
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "dealConfJoinOk mConferenceInfo null");
                    return;
                }

                if (mConferenceInfo.getConfId() != jsmsJoinOk.confId) {
                    JCLog.error(TAG, "onNotify CONF2_JOIN_OK _confId 错误");
                    return;
                }

                mConferenceInfo.jsmsJoinOk = true;
                mConferenceInfo.mScreenUserId = jsmsJoinOk.screenUserId;
                mConferenceInfo.mScreenRenderId = jsmsJoinOk.screenRenderId;
                mConferenceInfo.userData = jsmsJoinOk.userData;
                dealConfJoinOk(notify.conf2Notify.joinOk);
            } else if (notify.conf2Notify.type == 2) {
                if (mConferenceInfo == null) {
                    JCLog.info(TAG, "CONF2_JOIN_FAIL mConferenceInfo null");
                    return;
                }
                JCConferenceInfo conf2Info = hasConfInfo(notify.conf2Notify.joinFail.confId);
                if (conf2Info == null) {
                    JCLog.error("onNotify", "CONF2_JOIN_FAIL mConfId 错误");
                    return;
                }
                setState(STATE_IDLE);
                notifyJoin(false, translateFromMtcReason(notify.conf2Notify.joinFail.reason));
            } else if (notify.conf2Notify.type == 3) {
                if (mConferenceInfo == null) {
                    JCLog.info(TAG, "CONF2_LEAVE mConferenceInfo null");
                    return;
                }
                JCConferenceInfo conf2Info = hasConfInfo(notify.conf2Notify.leave.confId);
                if (conf2Info == null) {
                    JCLog.error(TAG, "CONF2_LEAVE mConfId 错误");
                    return;
                }
                setState(STATE_IDLE);
                notifyLeave(translateFromMtcReason(notify.conf2Notify.leave.reason));
            } else if (notify.conf2Notify.type == 39) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_TERMINATE_FAIL mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.terminateFail.confId) == null) {
                    JCLog.error(TAG, "JCConf2 TerminateFail confId 错误");
                    return;
                }
                if (2500 == notify.conf2Notify.terminateFail.reason) {
                    if (mStopRetryCount < 1) {
                        mStopRetryCount++;
                        // new Handler() binds to the Looper of the thread that delivers this
                        // notification, so that thread must have one. The delayed stop() rechecks
                        // the state and does nothing if the conference has gone idle meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stop();
                            }
                        }, 1000);
                    } else {
                        leave();
                    }
                } else if (2517 == notify.conf2Notify.terminateFail.reason) {
                    setState(STATE_IDLE);
                    notifyLeave(REASON_OVER);
                }
            } else if (notify.conf2Notify.type == 16) {
                if (hasConfInfo(notify.conf2Notify.addParticipant.confId) == null) {
                    JCLog.error(TAG, "CONF2_REMOVE_PARTICIPANT mConfId 错误");
                    return;
                }

                if (notify.conf2Notify.addParticipant.isDelivery) {
                    if (mState == STATE_JOINED) {
                        dealDeliveryJoin();
                    }
                } else if (notify.conf2Notify.addParticipant.isJsmsNotify) {
                    // The jsms variant passes the member uri in memberList. An unknown uri creates
                    // a placeholder participant that holds the flag until the msg variant fills in
                    // the details.
                    JCConferenceParticipant participant =
                            mConferenceInfo.getParticipantWithUri(
                                    notify.conf2Notify.addParticipant.memberList);
                    if (participant == null) {
                        participant = new JCConferenceParticipant(
                                notify.conf2Notify.addParticipant.memberList);
                        mConferenceInfo.addOrUpdateParticipant(participant);
                    }
                    participant.jsmsNotifyJoined = true;
                    if (mState == STATE_JOINED && participant.jsmsNotifyJoined
                            && participant.msgNotifyJoined) {
                        notifyParticipantJoin(participant);
                    }
                } else {
                    // Only the first parsed member is used. The participant is re-read by userId
                    // after addOrUpdateParticipant, so the flag lands on the instance that lookups
                    // return.
                    List<JCConferenceParticipant> participantList = JCConferenceParticipant.jsonToParticipants(
                            notify.conf2Notify.addParticipant.memberList);
                    JCConferenceParticipant participant = participantList.get(0);
                    mConferenceInfo.addOrUpdateParticipant(participant);
                    participant = mConferenceInfo.getParticipant(participant.userId);
                    participant.msgNotifyJoined = true;
                    if (mState == STATE_JOINED && participant.jsmsNotifyJoined
                            && participant.msgNotifyJoined) {
                        notifyParticipantJoin(participant);
                    }
                }
            } else if (notify.conf2Notify.type == 17) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_REMOVE_PARTICIPANT mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.removeParticipant.confId) == null || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_REMOVE_PARTICIPANT mConfId 错误");
                    return;
                }

                String userId = MtcEngine.getInstance().userUriToUserId(
                        notify.conf2Notify.removeParticipant.uri);
                JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
                if (participant != null) {
                    mConferenceInfo.mParticipants.remove(participant);
                    notifyParticipantLeft(participant);
                } else {
                    JCLog.error(TAG, "无该成员");
                }
            } else if (notify.conf2Notify.type == 18) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.participantChanged.confId) == null || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED mConfId 错误");
                    return;
                }
                List<JCConferenceParticipant> participantList = JCConferenceParticipant
                        .jsonToParticipants(notify.conf2Notify.participantChanged.memberList);
                if (participantList != null && participantList.size() > 0) {
                    for (int i = 0; i < participantList.size(); i++) {
                        JCConferenceParticipant participant = participantList.get(i);
                        JCConferenceParticipant origin = mConferenceInfo.getParticipant(participant.userId);
                        if (origin != null && origin.isJoined()) {
                            JCConferenceParticipant.ChangedParam changedParam =
                                    origin.getChangedParamWhenRoleOrStateChanged(participant);
                            mConferenceInfo.addOrUpdateParticipant(participant);
                            notifyParticipantUpdate(origin, changedParam);
                        } else {
                            JCLog.info(TAG, "CONF2_PARTICIPANT_CHANGED 无该成员 userId:%s", participant.userId);
                            mConferenceInfo.addOrUpdateParticipant(participant);
                            notifyParticipantJoin(mConferenceInfo.getParticipant(participant.userId));
                        }
                    }
                } else {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED memberList: %s",
                            notify.conf2Notify.participantChanged.memberList);
                }
            } else if (notify.conf2Notify.type == 45) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.participantChanged.confId) == null || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED mConfId 错误");
                    return;
                }
                List<JCConferenceParticipant> participantList = JCConferenceParticipant.jsonToParticipants(notify.conf2Notify.participantChanged.memberList);
                if (participantList != null && participantList.size() > 0) {
                    JCConferenceParticipant participant = participantList.get(0);
                    JCConferenceParticipant origin = mConferenceInfo.getParticipant(participant.userId);
                    if (origin != null) {
                        origin.expandInfo = participant.expandInfo;
                        JCConferenceParticipant.ChangedParam changedParam = new JCConferenceParticipant.ChangedParam();
                        changedParam.expandInfoChanged = true;
                        notifyParticipantUpdate(origin, changedParam);
                    }
                } else {
                    JCLog.error(TAG, "CONF2_PARTICIPANT_CHANGED memberList: %s",
                            notify.conf2Notify.participantChanged.memberList);
                }
            } else if (notify.conf2Notify.type == 42) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_CANDIDATES_CHANGED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.candidatesChanged.confId) == null || mState != STATE_JOINED) {
                    return;
                }
                dealConfCandidates(notify.conf2Notify.candidatesChanged.memberList);
            } else if (notify.conf2Notify.type == 19) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_VOLUME_CHANGED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.volumeChanged.confId) == null || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_VOLUME_CHANGED mConfId 错误");
                    return;
                }

                JCNotify.Conf2.VolumeChanged volumeChanged = notify.conf2Notify.volumeChanged;
                for (String userId : volumeChanged.mapVolume.keySet()) {
                    JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
                    if (participant != null) {
                        int volume = volumeChanged.mapVolume.get(userId);
                        // The status comparison reads getVolumeStatus before volume is overwritten
                        // below; reversing the two steps would compare the new volume with itself.
                        boolean volumeStatusChanged = participant.translateVolumeStatus(volume)
                                != participant.getVolumeStatus();

                        if (participant.getVolume() != volume) {
                            participant.volume = volume;
                        }

                        if (mParticipantVolumeNotifyEnable && volumeStatusChanged) {
                            JCConferenceParticipant.ChangedParam changedParam =
                                    new JCConferenceParticipant.ChangedParam();
                            changedParam.volumeStatusChanged = true;
                            notifyParticipantUpdate(participant, changedParam);
                        }
                    } else {
                        JCLog.error(TAG, "无该成员");
                    }
                }
            } else if (notify.conf2Notify.type == 40) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_MUTE_OR_UNMUTE_OK mConferenceInfo null");
                    return;
                }
                mConferenceInfo.handleCookie(notify.cookie, false, true);
            } else if (notify.conf2Notify.type == 41) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_MUTE_OR_UNMUTE_FAIL mConferenceInfo null");
                    return;
                }
                JCConferenceCookie cookie = mConferenceInfo.handleCookie(notify.cookie, false, true);
                if (cookie != null) {
                    // Types 0 and 1 report an all-mute command with result false and the unchanged
                    // allMute flag. Types 2 and 3 report a single-user mute for the first recorded
                    // user id, with that participant's current isMute.
                    if (cookie.type == 0
                            || cookie.type == 1) {
                        JCConferenceCommandInfo info = new JCConferenceCommandInfo();
                        info.type = JCConferenceCommandInfo.COMMANDINFO_ALLMUTE;
                        info.commandMute = new JCConferenceCommandInfo.CommandMute();
                        info.commandMute.mute = mConferenceInfo.allMute;
                        info.commandMute.result = false;
                        notifyCommandReceivedResult(info);
                    } else if (cookie.type == 2
                            || cookie.type == 3) {
                        String userId = cookie.userIds.get(0);
                        JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
                        if (participant != null) {
                            JCConferenceCommandInfo info = new JCConferenceCommandInfo();
                            info.type = JCConferenceCommandInfo.COMMANDINFO_MUTE;
                            info.commandMute = new JCConferenceCommandInfo.CommandMute();
                            info.commandMute.mute = participant.isMute;
                            info.commandMute.userId = userId;
                            info.commandMute.result = false;
                            notifyCommandReceivedResult(info);
                        }
                    }
                }
            } else if (notify.conf2Notify.type == 12) {
                notifyLockResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 13) {
                notifyLockResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 33) {
                notifyLockResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 34) {
                notifyLockResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 14) {
                notifyDelayResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 15) {
                notifyDelayResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 4) {
                JCConferenceReserveInfo reserveInfo = null;
                int reason = 0;
                if (notify.conf2Notify.reserveResult.succeed) {
                    reserveInfo = new JCConferenceReserveInfo();
                    reserveInfo.uuid = notify.conf2Notify.reserveResult.uuid;
                    reserveInfo.confNumber = notify.conf2Notify.reserveResult.confNumber;
                } else {
                    reason = translateFromMtcReason(notify.conf2Notify.reserveResult.reason);
                }
                notifyReserveResult(notify.cookie,
                        notify.conf2Notify.reserveResult.succeed, reason, reserveInfo);
            } else if (notify.conf2Notify.type == 44) {
                dealReserveConfStart(notify);
            } else if (notify.conf2Notify.type == 6) {
                notifyCancelReserveResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 7) {
                notifyCancelReserveResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 8) {
                notifyEditReserveResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 9) {
                notifyEditReserveResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 10) {
                JCNotify.Conf2.ConfRefreshOk recv = notify.conf2Notify.confRefreshOk;
                List<JCConferenceReserveInfo> addConfs = jsonToReserveInfoList(recv.addConfs);
                List<JCConferenceReserveInfo> updateConfs = jsonToReserveInfoList(recv.updateConfs);
                List<String> removeUuids = recv.removeConfs;
                notifyRefreshResult(notify.cookie, true, REASON_NONE, recv.lastUpdateTime,
                        addConfs, updateConfs, removeUuids);
            } else if (notify.conf2Notify.type == 11) {
                notifyRefreshResult(notify.cookie, false, REASON_NONE, 0, null, null, null);
            } else if (notify.conf2Notify.type == 20) {
                dealInviteResult(true, notify);
            } else if (notify.conf2Notify.type == 21) {
                dealInviteResult(false, notify);
            } else if (notify.conf2Notify.type == 43) {
                dealInviteReceived(notify);
            } else if (notify.conf2Notify.type == 22) {
                notifyChangeChairmanResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 23) {
                notifyChangeChairmanResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 24) {
                notifyUpdateParticipantExpandInfoResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 25) {
                notifyUpdateParticipantExpandInfoResult(notify.cookie, false, REASON_NONE);
            } else if (notify.conf2Notify.type == 29) {
                if (hasConfInfo(notify.conf2Notify.propChange.confId) == null
                        || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_PROP_CNANGED mConfId 错误");
                    return;
                }
                dealConfPropChanged(notify);
            } else if (notify.conf2Notify.type == 26) {
                if (hasConfInfo(notify.conf2Notify.messageReceived.confId) == null) {
                    JCLog.error(TAG, "CONF2_MESSAGE_RECEIVED mConfId 错误");
                    return;
                }

                // Messages for the current conference are queued while joining and replayed after
                // the join completes. In any other state they are delivered immediately.
                if (mState == STATE_JOINING) {
                    mMessageCache.add(notify);
                } else {
                    dealConfMessageReceived(notify);
                }
            } else if (notify.conf2Notify.type == 31) {
                JCConferenceQueryConfResult result = genSearchResult(
                        notify.conf2Notify.searchResult.jsonCount,
                        notify.conf2Notify.searchResult.jsonConfs);
                notifyReservedConfResult(notify.cookie, true, REASON_NONE, result);
            } else if (notify.conf2Notify.type == 32) {
                notifyReservedConfResult(notify.cookie, false, REASON_NONE, null);
            } else if (notify.conf2Notify.type == 35) {
                JCConferenceReserveInfo reserveInfo =
                        JCConferenceReserveInfo.jsonStringToReserveInfo(
                                notify.conf2Notify.searchSingleResult.jsonConfData);
                notifyQuerySingleResult(notify.cookie, true, REASON_NONE, reserveInfo);
            } else if (notify.conf2Notify.type == 36) {
                notifyQuerySingleResult(notify.cookie, false, REASON_NONE, null);
            } else if (notify.conf2Notify.type == 30) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_COMMAND_RECEIVED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.commandReceived.confId) == null
                        || mState != STATE_JOINED) {
                    return;
                }
                JCConferenceCommandInfo info = JCConferenceCommandInfo.create(
                        notify.conf2Notify.commandReceived);
                switch (info.type) {
                    case JCConferenceCommandInfo.COMMANDINFO_LOCK:
                        mConferenceInfo.lock = info.commandLock.lock;
                        break;
                    // A mute command for an unknown user returns early and is not forwarded to
                    // callbacks.
                    case JCConferenceCommandInfo.COMMANDINFO_MUTE:
                        JCConferenceParticipant p =
                                mConferenceInfo.getParticipant(info.commandMute.userId);
                        if (p != null) {
                            p.isMute = info.commandMute.mute;
                        } else {
                            return;
                        }
                        break;
                    // All-mute changes every participant except those flagged chairman, which keep
                    // their mute state.
                    case JCConferenceCommandInfo.COMMANDINFO_ALLMUTE:
                        mConferenceInfo.allMute = info.commandMute.mute;
                        for (JCConferenceParticipant person : mConferenceInfo.mParticipants) {
                            if (!person.isChairman) {
                                person.isMute = info.commandMute.mute;
                            }
                        }
                        break;
                    case JCConferenceCommandInfo.COMMANDINFO_HANDUP:
                        if (info.commandHandUp.handUpParticipantUserId != null) {
                            for (String userId : info.commandHandUp.handUpParticipantUserId) {
                                JCConferenceParticipant participant =
                                        mConferenceInfo.getParticipant(userId);
                                if (participant != null) {
                                    participant.isHandUp = true;
                                }
                            }
                        }
                        if (info.commandHandUp.cancelHandUpParticipantUserId != null) {
                            for (String userId : info.commandHandUp.cancelHandUpParticipantUserId) {
                                JCConferenceParticipant participant =
                                        mConferenceInfo.getParticipant(userId);
                                if (participant != null) {
                                    participant.isHandUp = false;
                                }
                            }
                        }
                        break;
                    // Only the new and the previous chairman entries change; every other
                    // participant keeps its flag.
                    case JCConferenceCommandInfo.COMMANDINFO_CHANGE_CHAIRMAN:
                        for (JCConferenceParticipant participant : mConferenceInfo.mParticipants) {
                            if (participant.getUserId().equals(info.commandChangeChairman.currentChairmanUserId)) {
                                participant.isChairman = true;
                            } else if (participant.getUserId().equals(
                                    info.commandChangeChairman.previousChairmanUserId)) {
                                participant.isChairman = false;
                            }
                        }
                        break;
                    case JCConferenceCommandInfo.COMMANDINFO_FOCUS:
                        if (info.commandFocus.focusParticipantUserId != null) {
                            for (String userId : info.commandFocus.focusParticipantUserId) {
                                JCConferenceParticipant participant =
                                        mConferenceInfo.getParticipant(userId);
                                if (participant != null) {
                                    participant.isFocus = true;
                                }
                            }
                        }
                        if (info.commandFocus.cancelFocusParticipantUserId != null) {
                            for (String userId : info.commandFocus.cancelFocusParticipantUserId) {
                                JCConferenceParticipant participant =
                                        mConferenceInfo.getParticipant(userId);
                                if (participant != null) {
                                    participant.isFocus = false;
                                }
                            }
                        }
                        break;
                    // The received duration is the new total. It is turned into the added amount,
                    // and keepDuration becomes the total. Example: with keepDuration 60 and 90
                    // received, callbacks get 30 and keepDuration becomes 90.
                    case JCConferenceCommandInfo.COMMANDINFO_DELAY:
                        info.commandDelay.duration =
                                info.commandDelay.duration - mConferenceInfo.keepDuration;
                        mConferenceInfo.keepDuration = info.commandDelay.duration + mConferenceInfo.keepDuration;
                        break;
                }

                notifyCommandReceivedResult(info);
            } else if (notify.conf2Notify.type == 37) {
                if (notify.conf2Notify.queryGoingConfResult.succeed) {
                    JCConferenceInfo conferenceInfo = JCConferenceInfo.jsonToConferenceInfo(notify.conf2Notify.queryGoingConfResult.confInfo);
                    List<JCConferenceParticipant> participants = JCConferenceParticipant.jsonToParticipants(notify.conf2Notify.queryGoingConfResult.memberList);
                    notifyQueryGoingResult(notify.cookie, true, REASON_NONE, conferenceInfo, participants);
                } else {
                    int reason = translateFromMtcReason(notify.conf2Notify.queryGoingConfResult.reason);
                    notifyQueryGoingResult(notify.cookie, false, reason, null, null);
                }
            } else if (notify.conf2Notify.type == 27) {
                notifyInviteSipUserResult(notify.cookie, true, REASON_NONE);
            } else if (notify.conf2Notify.type == 28) {
                notifyInviteSipUserResult(notify.cookie, false, REASON_OTHER);
            } else if (notify.conf2Notify.type == 46) {
                if (mConferenceInfo == null) {
                    JCLog.error(TAG, "CONF2_NETWORK_STATUSES_CHANGED mConferenceInfo null");
                    return;
                }
                if (hasConfInfo(notify.conf2Notify.netStatus.confId) == null || mState != STATE_JOINED) {
                    JCLog.error(TAG, "CONF2_NETWORK_STATUSES_CHANGED mConfId 错误");
                    return;
                }

                for (JCNotify.Conf2.PartpNetStatus ns : notify.conf2Notify.netStatus.partpNetStatusList) {
                    JCConferenceParticipant p = mConferenceInfo.getParticipant(ns.userId);
                    if (p != null) {
                        JCConferenceParticipant.ChangedParam changedParam = new JCConferenceParticipant.ChangedParam();
                        changedParam.netStatusChanged = true;
                        p.netStatus = ns.status;
                        notifyParticipantUpdate(p, changedParam);
                    }
                }

            }
        }
    }

    /**
     * Drops the result unless the state is still joined; the other result notifiers have no such
     * check.
     */
    private void notifyInviteSipUserResult(int cookie, boolean succ, int reason) {
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "sip邀请, 会议状态异常");
            return;
        }

        JCLog.info(TAG, "sip邀请 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onInviteSipUserResult(cookie, succ, reason);
        }
    }

    /**
     * Each notifyX helper logs, then calls the matching method on every registered callback in
     * list order, on the thread that called it.
     */
    private void notifyJoin(boolean succ, int reason) {
        JCLog.info(TAG, "加入结果:%b 原因:%d", succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceJoin(succ, reason);
        }
    }

    private void notifyLeave(int reason) {
        JCLog.info(TAG, "离开原因:%d", reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceLeave(reason);
        }
    }

    /**
     * Callbacks receive the new state first, then the old one.
     */
    private void notifyStateChange(int newState, int oldState) {
        JCLog.info(TAG, "状态变化 %d->%d", oldState, newState);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceStateChange(newState, oldState);
        }
    }

    private void notifyLockResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "锁定会议, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onLockResult(cookie, succ, reason);
        }
    }

    private void notifyDelayResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "延长会议, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onDelayResult(cookie, succ, reason);
        }
    }

    private void notifyCommandReceivedResult(JCConferenceCommandInfo info) {
        JCLog.info(TAG, "收到会议命令, command type:%s", info.type);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onCommandReceivedResult(info);
        }
    }

    private void notifyParticipantJoin(JCConferenceParticipant participant) {
        JCLog.info(TAG, "用户加入%s", participant.getUserId());
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceParticipantJoin(participant);
        }
    }

    private void notifyParticipantLeft(JCConferenceParticipant participant) {
        JCLog.info(TAG, "用户离开%s", participant.getUserId());
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceParticipantLeft(participant);
        }
    }

    private void notifyParticipantUpdate(JCConferenceParticipant participant, JCConferenceParticipant.ChangedParam changedParam) {
        JCLog.info(TAG, "用户更新%s", participant.getUserId());
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceParticipantUpdate(participant, changedParam);
        }
    }

    private void notifyInviteResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "邀请, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onInviteResult(cookie, succ, reason);
        }
    }

    private void notifyInviteReceived(JCConferenceInfo conferenceInfo, JCConferenceParticipant self, JCConferenceInviteInfo friend) {
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onInviteReceived(conferenceInfo, self, friend);
        }
    }

    private void notifyImportCandidatesResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "ImportCandidatesResult, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onImportCandidatesResult(cookie, succ, reason);
        }
    }

    private void notifyChangeChairmanResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "更改主席, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onChangeChairmanResult(cookie, succ, reason);
        }
    }

    private void notifyUpdateParticipantExpandInfoResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "设置成员扩展信息, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onUpdateParticipantExpandInfoResult(cookie, succ, reason);
        }
    }

    private void notifyMessageReceived(String type, String content, String fromUserId) {
        JCLog.info(TAG, "收到%s发送的信息 类型:%s内容:%s", fromUserId, type, content);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onMessageReceive(type, content, fromUserId);
        }
    }

    private void notifyQueryGoingResult(int cookie, boolean succ, int reason,
                                        JCConferenceInfo conferenceInfo,
                                        List<JCConferenceParticipant> participants) {
        JCLog.info(TAG, "查询进行中的会议 操作号:%d 结果:%s 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onQueryGoingConfResult(cookie, succ, reason, conferenceInfo, participants);
        }
    }

    /**
     * Logs the participant count, so mConferenceInfo must be non-null when this is called.
     */
    private void notifyCandidatesChanged(List<String> added, List<String> removed) {
        JCLog.info(TAG, "notifyCandidatesChanged 会议成员 count:%d", mConferenceInfo.getParticipants().size());
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onConferenceCandidatesChanged(added, removed);
        }
    }

    private void notifyReserveResult(int cookie, boolean succ, int reason,
                                     JCConferenceReserveInfo conferenceReserveInfo) {
        JCLog.info(TAG, "预约, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onReserveResult(cookie, succ, reason, conferenceReserveInfo);
        }
    }

    private void notifyCancelReserveResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "取消预约, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onCancelReserveResult(cookie, succ, reason);
        }
    }

    private void notifyEditReserveResult(int cookie, boolean succ, int reason) {
        JCLog.info(TAG, "更新预约, 操作号:%d 结果:%b 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onEditReserveResult(cookie, succ, reason);
        }
    }

    private void notifyReserveConfStart(JCConferenceReserveInfo conferenceReserveInfo) {
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onReserveConfStart(conferenceReserveInfo);
        }
    }

    private void notifyRefreshResult(int cookie, boolean succ, int reason, long lastUpdateTime,
                                     List<JCConferenceReserveInfo> addedConfs,
                                     List<JCConferenceReserveInfo> updatedConfs,
                                     List<String> removedUuids) {
        JCLog.info(TAG, "预约列表结果:%b 原因:%d", succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onRefreshReservedConfResult(cookie, succ, reason, lastUpdateTime,
                    addedConfs, updatedConfs, removedUuids);
        }
    }

    private void notifyReservedConfResult(int cookie, boolean succ, int reason, JCConferenceQueryConfResult result) {
        JCLog.info(TAG, "查询会议 操作号:%d 结果:%s 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onQueryReservedConfResult(cookie, succ, reason, result);
        }
    }

    private void notifyQuerySingleResult(int cookie, boolean succ, int reason, JCConferenceReserveInfo info) {
        JCLog.info(TAG, "查询单个会议 操作号:%d 结果:%s 原因:%d", cookie, succ, reason);
        for (JCConferenceCallback callback : mCallbacks) {
            callback.onQuerySingleConfResult(cookie, succ, reason, info);
        }
    }

    /**
     * Parses each JSON string into a reserve info; the input list must be non-null.
     */
    private List<JCConferenceReserveInfo> jsonToReserveInfoList(List<String> jsonString) {
        List<JCConferenceReserveInfo> list = new ArrayList<JCConferenceReserveInfo>();
        for (String js : jsonString) {
            list.add(JCConferenceReserveInfo.jsonStringToReserveInfo(js));
        }
        return list;
    }

    /**
     * Same-state calls do nothing. Otherwise the state is stored, the idle or joined side effects
     * run, and only then is onConferenceStateChange sent, so listeners observe completed effects,
     * such as a null conference info after going idle.
     */
    private void setState(int state) {
        if (mState != state) {
            int oldState = mState;
            mState = state;
            if (mState == STATE_IDLE) {
                doWhenIdle();
            } else if (mState == STATE_JOINED) {
                doWhenJoin();
            }
            notifyStateChange(mState, oldState);
        }
    }

    /**
     * Publishes local media on join from the self participant's flags: audio and video use type 2,
     * video alone type 1, audio alone type 0, and neither sends nothing. It requires mSelf.
     * Non-proxy mode then applies the device camera and starts audio.
     */
    private void doWhenJoin() {
        if (mConferenceInfo.mSelf.isVideo() && mConferenceInfo.mSelf.isAudio()) {
            JCParam.Conf2Media param = new JCParam.Conf2Media();
            param.type = 2;
            param.confId = mConferenceInfo.getConfId();
            param.on = true;
            MtcEngine.getInstance().conf2Media(param);
        } else if (mConferenceInfo.mSelf.isVideo()) {
            JCParam.Conf2Media param = new JCParam.Conf2Media();
            param.type = 1;
            param.confId = mConferenceInfo.getConfId();
            param.on = true;
            MtcEngine.getInstance().conf2Media(param);
        } else if (mConferenceInfo.mSelf.isAudio()) {
            JCParam.Conf2Media param = new JCParam.Conf2Media();
            param.type = 0;
            param.confId = mConferenceInfo.getConfId();
            param.on = true;
            MtcEngine.getInstance().conf2Media(param);
        }
        if (!mProxyMode) {
            onCameraUpdate();
            mMediaDevice.startAudio();
        }
        // Records in the engine that a conference media channel exists; doWhenIdle clears it.
        MtcEngine.getInstance().hasMediaChannel = true;
    }

    /**
     * Forgets the conference, resets the stop retry count and clears cached messages. When a media
     * device is attached, it also stops audio, the speaker, screen capture and all video.
     */
    private void doWhenIdle() {
        mConferenceInfo = null;
        mStopRetryCount = 0;
        MtcEngine.getInstance().hasMediaChannel = false;
        mMessageCache.clear();
        if (!mProxyMode && mMediaDevice != null) {
            mMediaDevice.stopAudio();
            mMediaDevice.enableSpeaker(false);
            mMediaDevice.enableScreenCapture(false);
            mMediaDevice.stopAllVideos();
        }
    }

    /**
     * Maps the public picture sizes 1 to 4 to 256, 512, 768 and 1024; any other value, including
     * 0, becomes 0.
     */
    private int translateToMtcPictureSize(int size) {
        if (size == 1) {
            return 256;
        } else if (size == 2) {
            return 512;
        } else if (size == 3) {
            return 768;
        } else if (size == 4) {
            return 1024;
        } else {
            return 0;
        }
    }

    /**
     * Runs when the delivery member is present. It marks recording and CDN as READY if a record
     * parameter or CDN uri is set, then sends a delivery-join command to callbacks.
     */
    private void dealDeliveryJoin() {
        if (!TextUtils.isEmpty(mConferenceInfo.mRecordParam)) {
            mConferenceInfo.mRecordState = JCConferenceInfo.RECORD_STATE_READY;
        }
        if (!TextUtils.isEmpty(mConferenceInfo.mCdnUri)) {
            mConferenceInfo.mCdnState = JCConferenceInfo.CDN_STATE_READY;
        }
        JCConferenceCommandInfo commandInfo = new JCConferenceCommandInfo();
        commandInfo.type = JCConferenceCommandInfo.COMMANDINFO_DELIVERY_JOIN;
        notifyCommandReceivedResult(commandInfo);
    }

    /**
     * Maps engine reason codes to public REASON_ constants. Unknown codes pass through unchanged,
     * so callers can receive raw engine numbers; 2500, for example, stays 2500.
     */
    private int translateFromMtcReason(int mtcReason) {
        int reason = mtcReason;
        switch (mtcReason) {
            case 2001:
                reason = REASON_QUIT;
                break;
            case 2002:
                reason = REASON_KICKED;
                break;
            case 2003:
                reason = REASON_OFFLINE;
                break;
            case 2005:
                reason = REASON_OVER;
                break;
            case 2103:
                reason = REASON_TIMEOUT;
                break;
            case 2104:
                reason = REASON_INVALID_PASSWORD;
                break;
            case 2106:
                reason = REASON_FULL;
                break;
            case 2505:
                reason = REASON_LOCK;
                break;
            case 2517:
                reason = REASON_CONF_NUMBER_NOT_FOUND;
                break;
            case 2520:
                reason = REASON_GROUP_CONF_EXIST;
                break;
            case 2522:
                reason = REASON_NO_CONF_IN_GROUP;
                break;
            case 2523:
                reason = REASON_CONF_NUMBER_EXIST;
                break;
            default:
                break;
        }
        return reason;
    }

    /**
     * Builds a query result from two optional JSON strings. optInt turns a missing count key into
     * 0. An empty or unparsable count string leaves mapCount unset, and a parse error inside the
     * array leaves listReserveInfo holding the entries parsed before it.
     */
    private JCConferenceQueryConfResult genSearchResult(String count, String jsonData) {
        JCConferenceQueryConfResult result = new JCConferenceQueryConfResult();
        if (!TextUtils.isEmpty(count)) {
            try {
                JSONObject jsonObject = new JSONObject(count);
                result.mapCount = new HashMap<>();
                result.mapCount.put("ReservedCountKey", jsonObject.optInt("reserveConf"));
                result.mapCount.put("StartedCountKey", jsonObject.optInt("startConf"));
                result.mapCount.put("CanceledCountKey", jsonObject.optInt("cancelConf"));
                result.mapCount.put("EndedCountKey", jsonObject.optInt("endConf"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                result.listReserveInfo = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.listReserveInfo.add(JCConferenceReserveInfo.jsonStringToReserveInfo(jsonArray.getJSONObject(i).toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置参会者权限
     *
     * @param userId 成员userId
     * @param type   @see JCConferenceParticpantType
     * @return true 成功 false 失败
     */
    @Override
    public boolean setParticipantRole(String userId, int type) {
        // Only types 0 and 1 are accepted, and asking for the type the participant already has is
        // refused. Both use mask 3: type 0 sends value 0x03 and type 1 sends 0x00.
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "setParticipantRole 未在会议中");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            JCLog.error(TAG, "setParticipantRole userId null or empty");
            return false;
        }
        if (type != 0
                && type != 1) {
            JCLog.error(TAG, "setParticipantRole JCConferenceParticpantType 类型不支持 ");
            return false;
        }

        JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
        if (participant == null) {
            JCLog.error(TAG, "setParticipantRole 该userId对应的成员不在会议中 ");
            return false;
        }
        if (participant.getType() == type) {
            JCLog.error(TAG, "setParticipantRole role相同");
            return false;
        }
        JCParam.Conf2SetRole param = new JCParam.Conf2SetRole();
        param.confId = mConferenceInfo.getConfId();
        param.userUri = participant.uri;
        param.mask = 3;
        if (type == 0) {
            param.value = 0x03;
        } else {
            param.value = 0x00;
        }
        JCResult result = MtcEngine.getInstance().conf2SetRole(param);
        return result.succ;

    }

    /**
     * 设置参会者权限
     *
     * @param userId 成员userId
     * @param mask   权限掩码
     * @param value  权限值
     * @return true 成功 false 失败
     */
    @Override
    public boolean setParticipantRoleEx(String userId, int mask, int value) {
        // Unlike setParticipantRole, mask and value are sent as given, with no check against the
        // participant's current type.
        if (mState != STATE_JOINED) {
            JCLog.error(TAG, "setParticipantRoleEx 未在会议中");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            JCLog.error(TAG, "setParticipantRoleEx userId null or empty");
            return false;
        }

        JCConferenceParticipant participant = mConferenceInfo.getParticipant(userId);
        if (participant == null) {
            JCLog.error(TAG, "setParticipantRoleEx 该userId对应的成员不在会议中 ");
            return false;
        }

        JCParam.Conf2SetRole param = new JCParam.Conf2SetRole();
        param.confId = mConferenceInfo.getConfId();
        param.userUri = participant.uri;
        param.mask = mask;
        param.value = value;
        JCResult result = MtcEngine.getInstance().conf2SetRole(param);
        return result.succ;
    }

    /**
     * Local user id used to find self among members and to stamp outgoing messages. Normally it is
     * the client's user id; in proxy mode it is the engine's uid or uri, depending on the
     * MtcConfDb setting.
     */
    private String currentSelfUserId() {
        if (!mProxyMode) {
            return mClient.getUserId();
        } else {
            if (MtcConfDb.Mtc_ConfDbGetUseUid()) {
                return MtcUe.Mtc_UeGetUid();
            } else {
                return MtcUe.Mtc_UeGetUri();
            }
        }
    }

    /**
     * Completes a join in a fixed order: joined state, which publishes media, then the join
     * callback, then delivery handling, then replay of messages cached while joining. Both join-ok
     * branches call it, so it rechecks the conference and its id.
     */
    private void dealConfJoinOk(JCNotify.Conf2.JoinOk joinOk) {
        if (mConferenceInfo == null) {
            JCLog.error(TAG, "dealConfJoinOk mConferenceInfo null");
            return;
        }

        if (mConferenceInfo.getConfId() != joinOk.confId) {
            JCLog.error(TAG, "onNotify CONF2_JOIN_OK _confId 错误");
            return;
        }

        // Returns quietly until the second join-ok notification has also set its flag.
        if (!mConferenceInfo.jsmsJoinOk || !mConferenceInfo.msgJoinOk) {
            return;
        }
        setState(STATE_JOINED);
        notifyJoin(true, REASON_NONE);
        if (mConferenceInfo.deliveryExist) {
            dealDeliveryJoin();
        }
        if (mMessageCache.size() > 0) {
            for (JCNotify notify : mMessageCache) {
                dealConfMessageReceived(notify);
            }
            mMessageCache.clear();
        }
    }

    /**
     * Recovers the caller's type and sender from the JSON that sendMessage packs. The engine's
     * fromUserId takes precedence over the packed sender.
     */
    private void dealConfMessageReceived(JCNotify notify) {
        try {
            JSONObject messageType = new JSONObject(notify.conf2Notify.messageReceived.type);
            String type = messageType.optString(MESSAGE_TYPE);
            String sender = notify.conf2Notify.messageReceived.fromUserId;
            if (TextUtils.isEmpty(sender)) {
                sender = messageType.optString(MESSAGE_SENDER);
            }
            notifyMessageReceived(type, notify.conf2Notify.messageReceived.content,
                    sender);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the type field is not JSON, the message is delivered as type text only when
            // fromUserId is known; otherwise it is dropped.
            if (!TextUtils.isEmpty(notify.conf2Notify.messageReceived.fromUserId)) {
                notifyMessageReceived("text",
                        notify.conf2Notify.messageReceived.content,
                        notify.conf2Notify.messageReceived.fromUserId);
            }
        }
    }

    /**
     * Syncs candidates, meaning members that have not joined, with the server list. Unknown
     * non-joined entries are added, and local non-joined participants missing from the list are
     * removed; joined participants are never removed here.
     */
    private void dealConfCandidates(String jsonString) {
        if (mState != STATE_JOINED) {
            return;
        }

        List<JCConferenceParticipant> participantList = JCConferenceParticipant
                .jsonToParticipants(jsonString);
        List<String> currentUserIds = new ArrayList<>();
        List<String> addUserIds = new ArrayList<>();
        for (JCConferenceParticipant participant : participantList) {
            String userId = participant.getUserId();
            currentUserIds.add(userId);
            if (mConferenceInfo.getParticipant(userId) == null && !participant.isJoined()) {
                addUserIds.add(participant.userId);
                mConferenceInfo.addOrUpdateParticipant(participant);
            }
        }
        List<String> removeUserIds = new ArrayList<>();
        // Walking the list backwards lets remove(i) run without skipping the entry after a removed
        // one.
        for (int i = mConferenceInfo.mParticipants.size() - 1; i >= 0; i--) {
            JCConferenceParticipant participant = mConferenceInfo.mParticipants.get(i);
            if (!participant.isJoined() && !currentUserIds.contains(participant.userId)) {
                removeUserIds.add(participant.userId);
                mConferenceInfo.mParticipants.remove(i);
            }
        }

        notifyCandidatesChanged(addUserIds, removeUserIds);
    }

    /**
     * A user data change raises COMMANDINFO_CUSTOM_PROPERTY_CHANGED. A screen-share owner change
     * raises START when sharing begins, STOP when it ends, and START when sharing moves from one
     * user to another.
     */
    private void dealConfPropChanged(JCNotify notify) {
        String userData = notify.conf2Notify.propChange.userData;
        if (!TextUtils.equals(mConferenceInfo.userData, userData)) {
            mConferenceInfo.userData = userData;
            JCConferenceCommandInfo info = new JCConferenceCommandInfo();
            info.type = JCConferenceCommandInfo.COMMANDINFO_CUSTOM_PROPERTY_CHANGED;
            notifyCommandReceivedResult(info);
        }

        String screenUserId = notify.conf2Notify.propChange.screenUserId;
        if (!TextUtils.equals(mConferenceInfo.mScreenUserId, screenUserId)) {
            JCLog.info(TAG, "dealConfPropChanged mConferenceInfo.mScreenUserId:%s, screenUserid:%s", mConferenceInfo.mScreenUserId, screenUserId);
            JCConferenceCommandInfo info = new JCConferenceCommandInfo();
            if (TextUtils.isEmpty(mConferenceInfo.mScreenUserId)
                    && !TextUtils.isEmpty(screenUserId)) {
                info.type = JCConferenceCommandInfo.COMMANDINFO_SCREEN_SHARE_START;
            } else if (!TextUtils.isEmpty(mConferenceInfo.mScreenUserId)
                    && TextUtils.isEmpty(screenUserId)) {
                info.type = JCConferenceCommandInfo.COMMANDINFO_SCREEN_SHARE_STOP;
            } else {
                info.type = JCConferenceCommandInfo.COMMANDINFO_SCREEN_SHARE_START;
            }

            // The render id and owner are stored before the callback, so listeners read the new
            // sharer from the conference info.
            mConferenceInfo.mScreenRenderId = notify.conf2Notify.propChange.screenRenderId;
            mConferenceInfo.mScreenUserId = screenUserId;
            notifyCommandReceivedResult(info);
        }
    }

    /**
     * Routes an invite result by the stored cookie type. Type 4, set by importCandidates, goes to
     * onImportCandidatesResult; anything else, including a missing record, goes to onInviteResult.
     */
    private void dealInviteResult(boolean succ, JCNotify notify) {
        if (mConferenceInfo == null) {
            JCLog.error(TAG, "dealInviteResult mConferenceInfo null");
            return;
        }
        JCConferenceCookie cookie = mConferenceInfo.handleCookie(notify.cookie, false, true);
        if (cookie != null && cookie.type == 4) {
            notifyImportCandidatesResult(notify.cookie, succ, REASON_NONE);
        } else {
            notifyInviteResult(notify.cookie, succ, REASON_NONE);
        }
    }

    /**
     * Builds an invitation from the member list. The member whose uri equals inviterUri fills the
     * participant passed as self, and every other member overwrites friend, so only the last of
     * them remains. A JSON error keeps whatever was filled before it.
     */
    private void dealInviteReceived(JCNotify notify) {
        if (notify.conf2Notify.type == 43) {
            JCConferenceInfo conferenceInfo =
                    JCConferenceInfo.jsonToConferenceInfo(notify.conf2Notify.receiveInvite.confInfo);
            JCConferenceParticipant self = new JCConferenceParticipant();
            JCConferenceInviteInfo friend = new JCConferenceInviteInfo();
            try {
                JSONArray jsonArray = new JSONArray(notify.conf2Notify.receiveInvite.memberList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String userUri = jsonObject.optString("userIdentity");
                    String userId = MtcEngine.getInstance().userUriToUserId(userUri);
                    if (TextUtils.equals(userUri, notify.conf2Notify.receiveInvite.inviterUri)) {
                        self.userId = userId;
                        self.displayName = jsonObject.optString("memberName");
                        self.isChairman = jsonObject.optInt("isChairman") == 1;
                    } else {
                        friend.userId = userId;
                        friend.expandInfo = jsonObject.optString("memberExpand");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            notifyInviteReceived(conferenceInfo, self, friend);
        }
    }

    /**
     * Turns the started-reservation JSON into a reserve info. optString and optInt give empty
     * strings and 0 for missing keys, and an unparsable payload still sends an empty reserve info.
     */
    private void dealReserveConfStart(JCNotify notify) {
        if (notify.conf2Notify.type == 44) {
            JCConferenceReserveInfo conferenceReserveInfo = new JCConferenceReserveInfo();
            try {
                JSONObject jsonObject = new JSONObject(notify.conf2Notify.reserveConfStart.confInfo);
                conferenceReserveInfo.uuid = jsonObject.optString("confUuid");
                conferenceReserveInfo.confNumber = jsonObject.optString("confId");
                conferenceReserveInfo.password = jsonObject.optString("password");
                conferenceReserveInfo.title = jsonObject.optString("title");
                conferenceReserveInfo.creator = MtcEngine.getInstance().userUriToUserId(jsonObject.optString("createUserIdentity"));
                conferenceReserveInfo.mediaType = jsonObject.optInt("isConfOpenVideo");
                conferenceReserveInfo.startTime = jsonObject.optLong("startTime");
                conferenceReserveInfo.duration = jsonObject.optInt("keepDuration");
                conferenceReserveInfo.state = jsonObject.optInt("confStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyReserveConfStart(conferenceReserveInfo);
        }
    }
}
