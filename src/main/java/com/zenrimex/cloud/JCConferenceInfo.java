/*
 * Holds the state of one conference. This covers settings parsed from a server JSON description,
 * the local participant and the participant list, upload, subscribe, screen, record and CDN
 * values, custom-property text, and a list of request cookies keyed by int. Public getters expose
 * the values. Protected helpers look participants up by user ID or URI, merge updates into the
 * list, and find, create or drop cookies. jsonToConferenceInfo builds a fresh instance from JSON,
 * while updatePropertyWithJson refreshes an existing one in place. Fields are package-private, so
 * classes in the same package can set them directly.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcConf2Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JCConferenceInfo implements MtcConf2Constants {

    /**
     * 录制状态
     * <p>NONE: 无</p>
     * <p>READY: 就绪</p>
     * <p>RUNNING: 运行</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceRecordState {
    }

    /**
     * 无
     */
    public static final int RECORD_STATE_NONE = 0;

    /**
     * 就绪
     */
    public static final int RECORD_STATE_READY = 1;

    /**
     * 运行
     */
    public static final int RECORD_STATE_RUNNING = 2;

    /**
     * CDN 状态
     * <p>NONE: 无</p>
     * <p>READY: 就绪</p>
     * <p>RUNNING: 运行</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JCConferenceCdnState {
    }

    /**
     * 无
     */
    public static final int CDN_STATE_NONE = 0;

    /**
     * 就绪
     */
    public static final int CDN_STATE_READY = 1;

    /**
     * 运行
     */
    public static final int CDN_STATE_RUNNING = 2;

    // network
    String confNumber;
    String password;
    String title;
    String extra;
    String creator;
    boolean video;
    boolean lock;
    boolean allMute;
    boolean canUnmuteYourself;
    long createTime;
    long startTime;
    long endTime;
    int keepDuration;
    int capacity;

    //jms select maxsender
    int maxSender;

    boolean jsmsJoinOk;
    boolean msgJoinOk;
    boolean deliveryExist;
    protected String mDeliveryUri;

    JCConferenceParticipant mSelf;
    boolean mUploadAudio;
    boolean mUploadVideo;
    /**
     * Audio output defaults to on, and getAudioOutput reports this flag.
     */
    boolean mSubscribeAudio = true;
    /**
     * Initialised empty and never reassigned here, so lookups can iterate without a null check.
     */
    List<JCConferenceParticipant> mParticipants = new ArrayList<JCConferenceParticipant>();
    /**
     * Screen IDs start as empty strings, not null.
     */
    String mScreenRenderId = "";
    String mScreenUserId = "";
    boolean mLocalRecordState = false;
    //录制状态
    int mRecordState = RECORD_STATE_NONE;
    String mRecordParam;
    String mCdnUri;
    int mCdnState = CDN_STATE_NONE;

    // context
    protected String userData = "";
    /**
     * This stays 0 when the public no-arg constructor is used.
     */
    private int mConfId;
    private List<JCConferenceCookie> mCookies = new ArrayList<JCConferenceCookie>();

    public JCConferenceInfo() {

    }

    protected JCConferenceInfo(int confId) {
        mConfId = confId;
    }

    protected int getConfId() {
        return mConfId;
    }

    public String getConfNumber() {
        return confNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it alter this object.
     */
    public List<JCConferenceParticipant> getParticipants() {
        return mParticipants;
    }

    public JCConferenceParticipant getSelf() {
        return mSelf;
    }

    /**
     * Linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
     * null userId matches a participant whose ID is null.
     */
    public JCConferenceParticipant getParticipant(String userId) {
        for (JCConferenceParticipant participant : mParticipants) {
            if (TextUtils.equals(participant.getUserId(), userId)) {
                return participant;
            }
        }
        return null;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getLock() {
        return lock;
    }

    public boolean getAllMute() {
        return allMute;
    }

    public boolean getCanUnmuteYourself() {
        return canUnmuteYourself;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getKeepDuration() {
        return keepDuration;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getMaxSender() {
        return maxSender;
    }

    public boolean getUploadAudio() {
        return mUploadAudio;
    }

    public boolean getUploadVideo() {
        return mUploadVideo;
    }

    public boolean getAudioOutput() {
        return mSubscribeAudio;
    }

    public String getScreenRenderId() {
        return mScreenRenderId;
    }

    public String getScreenUserId() {
        return mScreenUserId;
    }

    public int getRecordState() {
        return mRecordState;
    }

    public boolean getLocalRecordingState() {
        return mLocalRecordState;
    }

    public int getCdnState() {
        return mCdnState;
    }

    /**
     * Same first-match scan, compared on the participant URI instead of the user ID.
     */
    protected JCConferenceParticipant getParticipantWithUri(String uri) {
        for (JCConferenceParticipant participant : mParticipants) {
            if (TextUtils.equals(participant.uri, uri)) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Returns null when userData is empty or is not valid JSON; the parse error is swallowed.
     */
    protected JSONObject getCustomProperty() {
        JSONObject obj = null;
        if (!userData.isEmpty()) {
            try {
                obj = new JSONObject(userData);
            } catch (JSONException e) {
            }
        }
        return obj;
    }

    /**
     * Finds the cookie with this int. If it is found and remove is set, it is dropped from the
     * list but still returned. If it is missing and autoCreate is set, a new one is added and
     * returned; otherwise the result is null. For example, handleCookie(5, false, true) returns
     * cookie 5 and removes it.
     */
    protected JCConferenceCookie handleCookie(int cookie, boolean autoCreate,
                                              boolean remove) {
        JCConferenceCookie cook = null;
        for (int i = 0; i < mCookies.size(); i++) {
            if (mCookies.get(i).getCookie() == cookie) {
                cook = mCookies.get(i);
                break;
            }
        }
        if (cook != null) {
            if (remove) {
                mCookies.remove(cook);
            }
        } else if (autoCreate) {
            cook = new JCConferenceCookie(cookie);
            mCookies.add(cook);
        }
        return cook;
    }

    /**
     * A null argument is ignored. A participant with the same user ID keeps its list position and
     * receives the new data through update; otherwise usr is appended.
     */
    protected void addOrUpdateParticipant(JCConferenceParticipant usr) {
        if (usr != null) {
            JCConferenceParticipant p = getParticipant(usr.userId);
            if (p != null) {
                p.update(usr);
            } else {
                mParticipants.add(usr);
            }
        }
    }

    static JCConferenceInfo jsonToConferenceInfo(String json) {
        JCConferenceInfo info = null;
        // Null, empty or whitespace-only input yields null. Any other input yields a new instance
        // even if parsing then fails, leaving its fields at their defaults.
        if (json != null && !json.trim().isEmpty()) {
            info = new JCConferenceInfo();
            info.updatePropertyWithJson(json);
        }
        return info;
    }

    protected void updatePropertyWithJson(String json) {
        try {
            // A parse failure here throws before any assignment, so every field keeps its previous
            // value.
            JSONObject obj = new JSONObject(json);
            // optString turns a missing key into an empty string, so these text fields are never
            // set to null here.
            confNumber = obj.optString("confId");
            password = obj.optString("password");
            title = obj.optString("title");
            extra = obj.optString("confExpand");
            creator = MtcEngine.getInstance().userUriToUserId(obj.optString("createUserIdentity"));
            // Flags count as true only when the value is 1; any other value or a missing key gives
            // false.
            video = obj.optInt("isConfOpenVideo") == 1;
            lock = obj.optInt("isConfLock") == 1;
            allMute = obj.optInt("isAllMute") == 1;
            // optLong and optInt give 0 for missing keys.
            createTime = obj.optLong("createTime");
            startTime = obj.optLong("startTime");
            endTime = obj.optLong("endTime");
            keepDuration = obj.optInt("keepDuration");

            // maxSender changes only when the key is present, so an update without it keeps the
            // earlier value. The value is read as text and then parsed.
            if (obj.has("maxsender")) {
                maxSender = Integer.parseInt(obj.getString("maxsender"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
