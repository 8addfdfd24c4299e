/*
 * Keeps one shared roster of meeting attenders and turns each roster change into an event list
 * published on the GodsEye global bus. Attenders live in two maps, one keyed by the entity's
 * attender id and one keyed by any other id the same entity arrived under, and every read goes
 * through findAttender, which tries the id map before the alias map. addAttender may resolve an id
 * asynchronously through UserManager before putAttender stores and announces the entity, so an
 * attender can be missing until that callback runs. The update methods change the cached entity in
 * place and then publish it, and clear empties both maps.
 */
package com.meltara.zh.sdk.rtc;

import android.text.TextUtils;
import android.util.Log;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.model.Volume;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttendersEventData;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.MeetingReqAttender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

public class MeetingCache {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile MeetingCache instance;

    private MeetingCache() {
    }

    public static MeetingCache getInstance() {
        if (instance == null) {
            synchronized (MeetingCache.class) {
                if (instance == null) {
                    instance = new MeetingCache();
                }
            }
        }
        return instance;
    }


    private String localUserId;

    private Map<String, MeetingAttenderEntity> attendersById = new HashMap<>();    // userId -> entity
    /**
     * One entity can sit in both maps; the alias entry is written only when the key it was stored
     * under differs from its attender id.
     */
    private Map<String, MeetingAttenderEntity> attendersByAlias = new HashMap<>();    // alias -> entity

    /**
     * Last known open id of the logged-in user; getSelfOpenId overwrites it on every successful
     * login lookup.
     */
    private String selfOpenId;

    /**
     * Stays 0 until setRoleType or clear runs; clear sets it to 1.
     */
    private int roleType;


    public String getLocalUserId() {
        return localUserId;
    }


    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }


    /**
     * Refreshes from the SDK's login user on each call; if that lookup fails, the last stored
     * value is returned, which may be null.
     */
    public String getSelfOpenId() {
        Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (loginUser.isSuc()) {
            selfOpenId = loginUser.result().getOpenId();
        }
        return selfOpenId;
    }

    public void setSelfOpenId(String selfOpenId) {
        this.selfOpenId = selfOpenId;
    }


    /**
     * Passes an empty userName and the caller's name as the suffix-bearing extra name, so the
     * 205001 fallback in addAttender cannot trigger on this path.
     */
    public void joinMeeting(String userId, String userName, boolean isJoin, boolean userIdLogin) {
        addAttender(userId, "", userName, isJoin, userIdLogin);
    }


    /**
     * A known id is reset and stored again at once. An unknown id gets a fresh entity with audio
     * on: open ids and numeric ids that pass isUserId are looked up through UserManager and stored
     * from the callback, and any other id is stored under userId immediately.
     */
    public void addAttender(String userId, String userName, String userNameExtra, boolean isJoin, boolean userIdLogin) {
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            MeetingAttenderEntity newEntity = new MeetingAttenderEntity();
            newEntity.setAttenderId(userId);
            newEntity.setAudio(true);

            // 是否统一转换成openId，
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    IUser iUser = (IUser) result;
                    if (userIdLogin) {
                        // For user-id logins the entity's id becomes the numeric id while
                        // putAttender is keyed by the open id, so the open id lands in the alias
                        // map.
                        newEntity.setAttenderId(String.valueOf(iUser.getId()));
                    }
                    newEntity.setName(iUser.getName());
                    putAttender(iUser.getOpenId(), newEntity, userNameExtra, isJoin, userIdLogin);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    // With code 205001 and a non-empty userName the entity's id becomes userName
                    // and userId stays as its alias key; any other failure keeps userId as the id.
                    if (errCode == 205001 && !TextUtils.isEmpty(userName)) {
                        newEntity.setAttenderId(userName);    // 非招乎用户，以userName作为id存储
                        putAttender(userId, newEntity, userNameExtra, isJoin, userIdLogin);
                        return;
                    } else {
                        // 异常默认存储全部信息
                        putAttender(userId, newEntity, userNameExtra, isJoin, userIdLogin);
                    }
                }
            };
            // userId存在可能为openId
            if (ZHUtils.isOpenId(userId)) {
                ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(userId, callback);
            } else {
                try {
                    // A non-numeric id throws and lands in the catch below; the mask keeps the low
                    // 32 bits as an unsigned value, e.g. "-1" becomes 4294967295 before the
                    // isUserId check.
                    long id = Long.valueOf(userId) & 0xFFFFFFFFL;
                    if (ZHUtils.isUserId(id)) {
                        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(id, callback);
                    } else {
                        // 默认存储全部信息
                        putAttender(userId, newEntity, userNameExtra, isJoin, userIdLogin);
                    }
                } catch (Exception e) {
                    // 默认存储全部信息
                    putAttender(userId, newEntity, userNameExtra, isJoin, userIdLogin);
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("入会用户id转换失败，非招乎用户").level(ErrLevel.ERROR));
                }
            }
        } else {
            // Reusing the cached entity clears only per-session fields, so its name, id and gps
            // carry over into the new join.
            resetAttender(entity);
            putAttender(userId, entity, userNameExtra, isJoin, userIdLogin);
        }
    }

    /**
     * 存储用户，并根据后面命名标识判断用户来源，并去除后缀部分得到显示名
     */
    private void putAttender(String userId, MeetingAttenderEntity entity, String userName, boolean isJoin, boolean userIdLogin) {
        // The display name comes from userName only when its upper-cased form ends with a From
        // value, compared as returned by getValue; the first match in enum order sets the source
        // and drops that many trailing characters, e.g. a 9-character name ending in a 3-character
        // value keeps its first 6. With no match the name set earlier is kept.
        if (!TextUtils.isEmpty(userName)) {
            String upperCase = userName.toUpperCase();
            for (IMeetingAttenderEntity.From from : IMeetingAttenderEntity.From.values()) {
                String value = from.getValue();
                if (upperCase.endsWith(value)) {
                    entity.setUserFrom(from);
                    entity.setName(userName.substring(0, userName.length() - value.length()));
                    break;
                }
            }
        }

        // A later entity with the same attender id replaces the earlier one here.
        attendersById.put(entity.getAttenderId(), entity);    // 按招乎id缓存
        if (!TextUtils.equals(entity.getAttenderId(), userId)) {
            attendersByAlias.put(userId, entity);
        }

        if (isJoin) {
            entity.setStatus(IMeetingAttenderEntity.UserStatus.USER_JOIN);
        } else {
            entity.setStatus(IMeetingAttenderEntity.UserStatus.USER_REJOIN);
        }

        // 本地用户加入会议，不触发状态变更
        if (!TextUtils.equals(getLocalUserId(), entity.getAttenderId()) ||
                !isJoin) {
            publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.USER_STATUS);
        }
    }


    /**
     * Returns null when the id is in neither map; if both hold it, the id map wins.
     */
    private MeetingAttenderEntity findAttender(String id) {
        MeetingAttenderEntity entity = attendersById.get(id);
        if (entity == null) {
            entity = attendersByAlias.get(id);
        }
        return entity;
    }


    /**
     * Returns false without publishing when the id is unknown. The entity stays in the maps with
     * USER_LEAVE status; a logout resets its session fields, while any other exit only sets utype
     * to 2.
     */
    public boolean userLeave(String id, boolean logout) {
        MeetingAttenderEntity entity = findAttender(id);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("离会发生错误，用户不存在").level(ErrLevel.ERROR));
            return false;
        } else {
            entity.setFromControl(logout);
            Log.e("meetingcache","userLeave---" + id);
            entity.setStatus(IMeetingAttenderEntity.UserStatus.USER_LEAVE);
            if (logout) {
                // 正常离开
                resetAttender(entity);
            } else {
                // 异常退出
                entity.setUtype(2);
            }
            publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.USER_STATUS);
            return true;
        }
    }


    /**
     * Quality, share event and utype go to -1 and the source to UNKNOWN; id, name, status and gps
     * are left untouched.
     */
    private void resetAttender(MeetingAttenderEntity entity) {
        entity.setVolume(0);
        entity.setAudio(true);
        entity.setVideo(false);
        entity.setQuality(-1);
        entity.setShareEvent(-1);
        entity.setUtype(-1);
        entity.setRemoteVideoJoined(false);
        entity.setUserFrom(IMeetingAttenderEntity.From.UNKNOWN);
    }


    /**
     * Only shareEvent 1 needs a cached attender; any other value publishes a blank entity carrying
     * just the share event, with no attender id.
     */
    public void updateScreenShare(String userId, int shareEvent) {
        MeetingAttenderEntity entity = null;
        if (shareEvent == 1) {
            entity = findAttender(userId);
            if (entity == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("屏幕共享发生错误，用户不存在").level(ErrLevel.ERROR));
                return;
            }
        } else {
            entity = new MeetingAttenderEntity();
        }
        entity.setShareEvent(shareEvent);
        publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.SCREEN_SHARE);
    }


    public void updateGps(String userId, String gps) {
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新用户gps信息错误，用户不存在").level(ErrLevel.ERROR));
        } else {
            entity.setGpsInfo(gps);
            publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.GPS_INFO);
        }
    }


    public void updateQuality(String userId, int lastmileQuality) {
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("网络状态变更发生错误，用户不存在").level(ErrLevel.ERROR));
        } else {
            entity.setQuality(lastmileQuality);
            publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.QUALITY);
        }
    }


    /**
     * The flag is stored as the video state, and a true flag also clears remoteVideoJoined;
     * changes for the local user update the cache but publish nothing.
     */
    public void updateVideo(String userId, boolean mutevideo) {
        Log.e("Meetingcache", "updateVideo--->" + userId+"--->"+mutevideo);
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新摄像头状态发生错误，用户不存在").level(ErrLevel.ERROR));
        } else {
            if (mutevideo) {
                // 重置远端视频加入状态
                entity.setRemoteVideoJoined(false);
            }
            entity.setVideo(mutevideo);
            Log.e("Meetingcache", "updateVideo111--->" + userId+"--->"+mutevideo);
            if (!TextUtils.equals(userId, getLocalUserId())) {
                publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.VIDEO);
            }
        }
    }


    /**
     * The flag is stored as the audio state; as in updateVideo, only changes for other attenders
     * are published.
     */
    public void updateAudio(String userId, boolean muteaudio) {
        Log.e("Meetingcache", "updateAudio--->" + userId+"--->"+muteaudio);
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新静音状态发生错误，用户不存在").level(ErrLevel.ERROR));
        } else {
            entity.setAudio(muteaudio);
            Log.e("Meetingcache", "updateAudio111--->" + userId+"--->"+muteaudio);
            if (!TextUtils.equals(userId, getLocalUserId())) {
                publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.AUDIO);
            }
        }
    }


    /**
     * Copies server fields onto the cached entity and returns it without publishing. A null
     * argument returns null; an unknown id returns a new entity that is added to neither map.
     */
    public MeetingAttenderEntity updateAttender(MeetingReqAttender attender) {
        MeetingAttenderEntity entity = null;
        if (attender == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新用户信息异常，参数为null").level(ErrLevel.ERROR));
        } else {
            entity = findAttender(attender.getConferUserId());
            if (entity == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新用户信息异常，用户不存在").level(ErrLevel.ERROR));
                entity = new MeetingAttenderEntity();
            }
            entity.setAttenderId(attender.getConferUserId());
            entity.setGpsInfo(attender.getGpsinfo());
            entity.setShareEvent(attender.getShareEvent());
            entity.setUtype(attender.getUtype());
            entity.setName(attender.getName());
            entity.setShareId(attender.getShareId());
            Log.e("Meetingcache", "getEntity--->" + entity.getAttenderId()+"--->"+entity.isAudio()+"--->"+entity.isVideo());
        }
        return entity;
    }


    /**
     * Unknown uids are skipped, and the remaining changes go out as one event list, published even
     * when it is empty; volumes must not be null.
     */
    public void updateVolumes(List<Volume> volumes) {
        IMeetingAttendersEventList list = new MeetingAttendersEventList();
        for (Volume volume : volumes) {
            MeetingAttenderEntity entity = findAttender(volume.uid);
            if (entity == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("更新音量发生错误，用户不存在").level(ErrLevel.ERROR));
                continue;
            }
            entity.setVolume(volume.volume);
            list.add(new MeetingAttendersEventData(IMeetingAttendersEvent.UserUpdateType.VOLUME, entity));
        }
        GodsEye.global().publish(GodsEye.possessOn(list));
    }


    /**
     * Unlike updateVideo, this publishes HAS_VIDEO for the local user too.
     */
    public void markFirstVideoFrame(String userId, boolean hasvideo) {
        MeetingAttenderEntity entity = findAttender(userId);
        if (entity == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("第一帧视频回调发生错误，用户不存在").level(ErrLevel.ERROR));
        } else {
            entity.setVideo(hasvideo);
            publishUpdate(entity, IMeetingAttendersEvent.UserUpdateType.HAS_VIDEO);
        }
    }


    /**
     * localUserId and selfOpenId are kept, so they carry over to the next meeting.
     */
    public void clear() {
        attendersById.clear();
        attendersByAlias.clear();
        roleType = 1; // 重置角色信息
    }


    /**
     * Wraps one change in a single-element list so listeners receive the same list type as the
     * batched volume updates.
     */
    private void publishUpdate(MeetingAttenderEntity entity, IMeetingAttendersEvent.UserUpdateType type) {
        MeetingAttendersEventData data = new MeetingAttendersEventData(type, entity);
        IMeetingAttendersEventList events = new MeetingAttendersEventList();
        events.add(data);
        GodsEye.global().publish(GodsEye.possessOn(events));
    }


    /**
     * Seeds the id map only: no alias entries, no status change and no events; a null or empty
     * list is ignored and a repeated id keeps the last entity.
     */
    public void addAttenders(List<MeetingAttenderEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (MeetingAttenderEntity entity : list) {
                attendersById.put(entity.getAttenderId(), entity);
            }
        }
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
