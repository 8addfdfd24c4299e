/*
 * Models one conference member and builds members from the server's JSON. jsonToParticipants fills
 * each member from a JSON object and takes audio and video from bits of the state mask. getType
 * reads the role mask. When a member's role or state changes,
 * getChangedParamWhenRoleOrStateChanged compares the state bits and type of this object with those
 * of another, and update then copies the new values in. The comparison has to run before update,
 * because update copies role and state and the two objects would then match. Equality depends on
 * userId alone.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcConf2Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议成员
 */
public class JCConferenceParticipant implements MtcConf2Constants, Cloneable {
    /**
     * 判断会议成员是否有改变的参数
     */
    public static class ChangedParam {
        /**
         * 类型是否变化
         */
        public boolean typeChanged;
        /**
         * 麦克风权限是否变化
         */
        public boolean isAudioChanged;
        /**
         * 摄像头权限是否变化
         */
        public boolean isVideoChanged;
        /**
         * 麦克风状态是否变化
         */
        public boolean isMuteChanged;
        /**
         * 网络状态（弱网）是否变化
         */
        public boolean netStatusChanged;
        /**
         * 音量状态是否改变
         */
        public boolean volumeStatusChanged;
        /**
         * 备用字段是否改变
         */
        public boolean expandInfoChanged;
    }

    // 订阅会议参数
    boolean isSubscribeAudio = true;

    String userId;
    String uri;
    String renderId;
    String displayName;
    String expandInfo;
    /**
     * Bit mask read by getType, where bits 0x2 and 0x4 decide the member type.
     */
    int role;
    /**
     * Bit mask: 0x8 gives audio, 0x4 gives video and 0x2 gives the mute state used in change
     * detection. The isMute field is filled separately, from its own JSON key.
     */
    int state;
    int pictureSize;
    boolean isJoined;
    boolean isChairman;
    boolean isMute;
    /**
     * Starts at JCConference.NET_STATUS_NORMAL. Neither update nor jsonToParticipants changes it.
     */
    int netStatus = JCConference.NET_STATUS_NORMAL;
    boolean audio;
    boolean video;
    boolean isFocus;
    boolean msgNotifyJoined;
    boolean jsmsNotifyJoined;
    boolean isHandUp;
    /**
     * Raw level that translateVolumeStatus turns into a 0 to 4 status. It starts at 0, which maps
     * to VOLUME_STATUS_NONE.
     */
    int volume = 0;

    /**
     * Leaves every field at its default; jsonToParticipants then sets them one by one.
     */
    JCConferenceParticipant() {
    }

    protected JCConferenceParticipant(String uri) {
        this.uri = uri;
        // userId is derived from the URI by the engine, while renderId keeps the URI itself.
        this.userId = MtcEngine.getInstance().userUriToUserId(uri);
        this.renderId = uri;
    }

    /**
     * 获取会议成员标识
     *
     * @return 会议成员标识
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取会议成员显示名称
     *
     * @return 会议成员显示名称
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 获取会议拓展字段
     *
     * @return 用户自定义字段，成员拓展字段
     */
    public String getExpandInfo() {
        return expandInfo;
    }

    /**
     * 获取会议成员渲染标识
     *
     * @return 会议成员渲染标识
     */
    public String getRenderId() {
        return renderId;
    }

    /**
     * 会议成员是否已经加入会议
     *
     * @return 布尔型，true 会议成员已经加入会议 false 会议成员未加入会议
     */
    public boolean isJoined() {
        return isJoined;
    }

    /**
     * 会议成员是否为主持人
     *
     * @return 布尔型，true 会议成员为主持人 false 会议成员不是主持人
     */
    public boolean isChairman() {
        return isChairman;
    }

    /**
     * 会议成员是否被禁言
     *
     * @return 布尔型，true 会议成员被禁言 false 会议成员未被禁言
     */
    public boolean isMute() {
        return isMute;
    }

    /**
     * 会议成员是否有音频，表示是否具备发言权限，未必实际发言
     *
     * @return 布尔型，true 会议成员有音频 false 会议成员无音频
     * @see #isMute()
     */
    public boolean isAudio() {
        return audio;
    }

    /**
     * 会议成员是否有视频
     *
     * @return 布尔型，true 会议成员有视频 false 会议成员无视频
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * 会议成员是否为焦点
     *
     * @return 布尔型，true 会议成员为焦点 false 会议成员不是焦点
     */
    public boolean isFocus() {
        return isFocus;
    }

    /**
     * 会议成员是否举手
     *
     * @return 布尔型，true 会议成员举手 false 会议成员没有举手
     */
    public boolean isHandUp() {
        return isHandUp;
    }

    /**
     * 是否订阅音频
     *
     * @return 布尔型，true 订阅当前会议或会议成员音频 false 取消订阅会议或会议成员音频
     */
    public boolean isSubscribeAudio() {
        return isSubscribeAudio;
    }

    /**
     * 说话音量
     */
    public int getVolume() {
        return volume;
    }

    /**
     * 说话音量状态 0~4
     */
    public int getVolumeStatus(){
        return translateVolumeStatus(volume);
    }

    /**
     * Buckets a level: 0 gives NONE, 1 gives ZERO, 2 to 30 give LOW, 31 to 60 give MID, and
     * everything else gives HIGH, including values above 60 and negative values. For example, 45
     * fails the first three tests and lands in MID, while -5 falls through to HIGH.
     */
    int translateVolumeStatus(int db){
        int voice;
        if (db == 0) {
            voice = JCConference.VOLUME_STATUS_NONE;
        } else if (db == 1) {
            voice = JCConference.VOLUME_STATUS_ZERO;
        } else if (db > 1 && db <= 30) {
            voice = JCConference.VOLUME_STATUS_LOW;
        } else if (db > 30 && db <= 60) {
            voice = JCConference.VOLUME_STATUS_MID;
        } else {
            voice = JCConference.VOLUME_STATUS_HIGH;
        }
        return voice;
    }

    /**
     * 获取会议成员类型
     *
     * @return 成员类型，有效值如下：
     * 0 一般成员
     * 1 滚动成员
     */
    public int getType() {
        // Bit 0x2 is tested first, so it wins. Role 6 (0x2|0x4) gives NORMAL, role 4 gives
        // AUDIENCE, and role 0 keeps the NORMAL default.
        int type = JCConference.PARTICIPANT_TYPE_NORMAL;
        // 角色位 0x2 未置位且 0x4 置位时为滚动成员
        if ((role & 0x2) != 0) {
            type = JCConference.PARTICIPANT_TYPE_NORMAL;
        } else if ((role & 0x4) != 0) {
            type = JCConference.PARTICIPANT_TYPE_AUDIENCE;
        }
        return type;
    }

    /**
     * 获取会议成员角色
     *
     * @return 按位表示的成员角色
     */
    public int getRole() {
        return role;
    }

    /**
     * 获取会议成员画面尺寸
     *
     * @return 画面尺寸
     */
    public int getPictureSize() {
        return pictureSize;
    }

    /**
     * 获取会议成员网络状态
     *
     * @return 网络状态
     * @see com.justalk.cloud.lemon.MtcConf2Constants
     */
    public int getNetStatus() {
        return netStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        // Only userId is compared, so two objects for the same member with different mute or join
        // state are equal. A null userId on the other object makes them unequal.
        JCConferenceParticipant p = (JCConferenceParticipant) o;
        // 对比是否为同一个成员
        if (p.getUserId() == null) {
            return false;
        }
        return userId.equals(p.userId);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field. All fields are primitives or Strings, so the copy
        // and the original share no mutable state.
        return (JCConferenceParticipant) super.clone();
    }

    /**
     * Tests audio bit 0x8 of state. For state 12 (0x8|0x4), both hasAudio and hasVideo are true.
     */
    private boolean hasAudio() {
        return (state & 0x8) > 0;
    }

    private boolean hasVideo() {
        return (state & 0x4) > 0;
    }

    /**
     * Tests bit 0x2 of state. It feeds only the mute comparison in change detection, not the
     * isMute field.
     */
    private boolean isMuteState() {
        return (state & 0x2) > 0;
    }

    /**
     * All flags stay false unless this userId ends with the other object's userId, which includes
     * equal ids. Only the mute, audio, video and type flags are set here. The net status, volume
     * and expand-info flags are always left false by this method.
     */
    ChangedParam getChangedParamWhenRoleOrStateChanged(JCConferenceParticipant participant) {
        ChangedParam param = new ChangedParam();
        if (userId.endsWith(participant.getUserId())) {
            param.isMuteChanged = isMuteState() != participant.isMuteState();
            param.isAudioChanged = hasAudio() != participant.hasAudio();
            param.isVideoChanged = hasVideo() != participant.hasVideo();
            param.typeChanged = getType() != participant.getType();
        }
        return param;
    }

    /**
     * Copies the server-reported fields. uri, userId, pictureSize, netStatus, volume and
     * isSubscribeAudio keep their current values.
     */
    void update(JCConferenceParticipant participant) {
        displayName = participant.displayName;
        expandInfo = participant.expandInfo;
        renderId = participant.renderId;
        isJoined = participant.isJoined;
        isChairman = participant.isChairman;
        isMute = participant.isMute;
        role = participant.role;
        state = participant.state;
        audio = participant.audio;
        video = participant.video;
        isFocus = participant.isFocus;
        isHandUp = participant.isHandUp;
    }

    /**
     * Returns null for a null or empty string, and also when any element fails to parse. A bad
     * entry therefore discards the whole list instead of giving a partial one. An empty array
     * gives an empty list.
     */
    static List<JCConferenceParticipant> jsonToParticipants(String json) {
        List<JCConferenceParticipant> participants = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                List<JCConferenceParticipant> list = new ArrayList<>();
                for (int l = 0; l < jsonArray.length(); l++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(l);
                    JCConferenceParticipant participant = new JCConferenceParticipant();
                    // optString and optInt yield an empty string and 0 for missing keys, so an
                    // absent flag reads as false.
                    String uri = jsonObject.optString("userIdentity");
                    participant.uri = uri;
                    participant.userId = MtcEngine.getInstance().userUriToUserId(uri);
                    participant.displayName = jsonObject.optString("memberName");
                    participant.expandInfo = jsonObject.optString("memberExpand");
                    participant.renderId = uri;
                    // A flag is true only for exactly 1; values such as 2 or -1 read as false.
                    participant.isJoined = jsonObject.optInt("isJoined") == 1;
                    participant.isChairman = jsonObject.optInt("isChairman") == 1;
                    participant.isMute = jsonObject.optInt("isMemberMute") == 1;
                    participant.isFocus = jsonObject.optInt("isFocus") == 1;
                    participant.isHandUp = jsonObject.optInt("isHandsUp") == 1;
                    participant.role = jsonObject.optInt("role");
                    participant.state = jsonObject.optInt("state");
                    // audio and video are read from the state bits just set, so state must be
                    // assigned first.
                    participant.audio = participant.hasAudio();
                    participant.video = participant.hasVideo();
                    list.add(participant);
                }
                participants = list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return participants;
    }
}
