/*
 * Wraps an SDK ISession for the UI layer and keeps beside it the target's profile, the pin and
 * mark-unread flags, the peer's read version and the at-me count. The pin and mark-unread flags
 * live in the session's tag string. setSession decodes them with parseTag, and setTop,
 * setMarkUnread and uploadReadMsg can re-encode them with saveTag and pass the session to
 * SessionManager. Target setters notify TargetUpdateListeners with the new profile. Changes to
 * pin, unread, read version and a revoked at-me notify SessionUpdateListeners with this object.
 * The unread count comes from the SDK session and is raised to 1 by the mark-unread flag.
 */
package com.meltara.zh.yst.session.cache;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面层的会话：包装 SDK 的 ISession，带上会话对象（用户、群、公众号）的资料、置顶和“标为未读”
 * （两者存放在 ISession 的 tag 中，JSON 形如 {"top":true,"topTime":..,"unread":true}）、
 * 对方已读的版本号和 @我 的计数。
 */
public class UISession {

    private static final String TAG = "UISession";
    /**
     * These key names are shared by parseTag and saveTag, so a flag saved under one name is read
     * back under the same name.
     */
    private static final String KEY_TOP = "top";
    private static final String KEY_TOP_TIME = "topTime";
    private static final String KEY_UNREAD = "unread";

    /**
     * 会话对象（用户、群或公众号）的资料有更新
     */
    public interface TargetUpdateListener {
        void onTargetUpdate(Object target);
    }

    /**
     * 会话本身（置顶、未读、已读版本）有更新
     */
    public interface SessionUpdateListener {
        void onSessionUpdate(UISession session);
    }

    private ISession session;
    private IUser user;
    private IGroup group;
    private IPublic publicInfo;
    /**
     * Starts at -1 and is copied from the group in setGroup. setGroupType can also set it without
     * a group, so isNormalGroup and isSpecialGroup can answer while group is still null.
     */
    private int groupType = -1;
    /**
     * Only ever grows, because setReadVersion ignores values that are not larger.
     */
    private long readVersion;
    private int atMeCount;

    private boolean top;
    private long topTime;
    private boolean markUnread;

    /**
     * Copy-on-write lists let a listener add or remove listeners inside its own callback, because
     * the notify loops walk a snapshot.
     */
    private final List<TargetUpdateListener> targetListeners = new CopyOnWriteArrayList<>();
    private final List<SessionUpdateListener> sessionListeners = new CopyOnWriteArrayList<>();

    public UISession(ISession session) {
        setSession(session);
    }

    public ISession getSession() {
        return session;
    }

    /**
     * 换成 SDK 送来的新会话对象，并从它的 tag 读出置顶和未读标记。
     */
    void setSession(ISession session) {
        this.session = session;
        // parseTag resets the flags first, so a new session with an empty tag drops the pin and
        // unread state of the previous one.
        parseTag(session.getTag());
    }

    public long getId() {
        return session.getTargetId();
    }

    public long getTargetId() {
        return session.getTargetId();
    }

    public MsgActorType getTargetType() {
        return session.getTargetType();
    }

    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
        notifyTargetUpdate(user);
    }

    public IGroup getGroup() {
        return group;
    }

    public void setGroup(IGroup group) {
        this.group = group;
        // A null group keeps the previous groupType, and notifyTargetUpdate then sends nothing.
        if (group != null) {
            this.groupType = group.getGroupType();
        }
        notifyTargetUpdate(group);
    }

    public IPublic getPublic() {
        return publicInfo;
    }

    public void setPublic(IPublic publicInfo) {
        this.publicInfo = publicInfo;
        notifyTargetUpdate(publicInfo);
    }

    /**
     * 按对象的类型放到 user、group 或 publicInfo 中。
     */
    void setTarget(IMsgActor actor) {
        // A null actor, or an actor of any other type, changes nothing and notifies no one.
        if (actor instanceof IUser) {
            setUser((IUser) actor);
        } else if (actor instanceof IGroup) {
            setGroup((IGroup) actor);
        } else if (actor instanceof IPublic) {
            setPublic((IPublic) actor);
        }
    }

    /**
     * 群类型：1 普通群，2 及以上为各类专属群；未知或非群时为 -1。
     */
    public int getGroupType() {
        return groupType;
    }

    void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getMemberCount() {
        return group == null ? 0 : group.getMemberCount();
    }

    public boolean isNormalGroup() {
        // The target type must be GROUP. For example, groupType 1 on a user session still gives
        // false.
        return session.getTargetType() == MsgActorType.GROUP && groupType == 1;
    }

    /**
     * 专属群（群类型 2 及以上，见 SpecialGroupManager）集中显示在专属群会话列表中。
     */
    public boolean isSpecialGroup() {
        return session.getTargetType() == MsgActorType.GROUP && groupType >= 2;
    }

    /**
     * 免打扰的会话：未读数不计入总数，只显示红点。
     */
    public boolean isMask() {
        // The first profile that is set decides. If a user is present, the group and
        // public-account settings are never consulted.
        if (user != null) {
            return user.isDnd();
        }
        if (group != null) {
            return group.isDND();
        }
        if (publicInfo != null) {
            return publicInfo.isDND();
        }
        return false;
    }

    public boolean isTop() {
        return top;
    }

    public long getTopTime() {
        return topTime;
    }

    /**
     * @param save 为 true 时写入 SDK 会话的 tag 并通知会话列表
     */
    public void setTop(boolean top, boolean save) {
        this.top = top;
        // Pinning stores the current time, and pinning again replaces it. Unpinning stores 0.
        this.topTime = top ? System.currentTimeMillis() : 0;
        // With save false only memory and listeners change, and the next setSession re-reads the
        // tag and drops the change.
        if (save) {
            saveTag();
        }
        notifySessionUpdate();
    }

    public boolean isMarkUnread() {
        return markUnread;
    }

    /**
     * 未读数；被“标为未读”且没有未读消息时为 1。
     */
    public int getUnreadCount() {
        int count = session.getUnreadCount();
        // A session with 0 unread that is marked unread reports 1. A session with 3 unread reports
        // 3 whatever the flag is.
        if (count == 0 && markUnread) {
            return 1;
        }
        return count;
    }

    public void setMarkUnread(MarkUnreadType type, boolean save) {
        // MARKREAD also clears the SDK unread count. Every other MarkUnreadType sets the flag and
        // leaves the count alone.
        if (type == MarkUnreadType.MARKREAD) {
            markUnread = false;
            ZHOpenSDK.getManager(SessionManager.class).clearUnreadCount(session.getTargetId());
        } else {
            markUnread = true;
        }
        if (save) {
            saveTag();
        }
        notifySessionUpdate();
    }

    /**
     * 进入会话后上报已读：清除未读数和未读标记，并告诉服务器会话已读到最后一条（对方据此显示“已读”）。
     */
    public void uploadReadMsg() {
        ZHOpenSDK.getManager(SessionManager.class).clearUnreadCount(session.getTargetId());
        ZHOpenSDK.getManager(MsgManager.class).uploadReadMsg(new ArrayList<>(Collections.singletonList(session.getTargetId())), null);
        // The tag is saved only when the flag was set. No session listener is notified here.
        if (markUnread) {
            markUnread = false;
            saveTag();
        }
    }

    /**
     * 对方已读到的消息版本（时间），单聊和回执消息据此显示“已读”。
     */
    public long getReadVersion() {
        return readVersion;
    }

    public void setReadVersion(long readVersion) {
        // With a stored version of 500, a value of 400 is ignored, and 600 is stored and notified.
        if (readVersion > this.readVersion) {
            this.readVersion = readVersion;
            notifySessionUpdate();
        }
    }

    public int getAtMeCount() {
        return atMeCount;
    }

    public void setAtMeCount(int atMeCount) {
        // Setting the count notifies no one, unlike revokeAtMe.
        this.atMeCount = atMeCount;
    }

    /**
     * 一条 @我 的消息被撤回。
     */
    void revokeAtMe() {
        // Never goes below zero, but listeners are notified even when the count was already zero.
        if (atMeCount > 0) {
            atMeCount--;
        }
        notifySessionUpdate();
    }

    public void setTargetUpdateListener(TargetUpdateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per update.
        if (listener != null && !targetListeners.contains(listener)) {
            targetListeners.add(listener);
        }
    }

    public void removeTargetUpdateListener(TargetUpdateListener listener) {
        targetListeners.remove(listener);
    }

    public void setISessionUpdateListener(SessionUpdateListener listener) {
        if (listener != null && !sessionListeners.contains(listener)) {
            sessionListeners.add(listener);
        }
    }

    public void removeISessionUpdateListener(SessionUpdateListener listener) {
        sessionListeners.remove(listener);
    }

    void notifyTargetUpdate(Object target) {
        // A null target is skipped, so clearing a profile notifies no listener.
        if (target == null) {
            return;
        }
        for (TargetUpdateListener listener : targetListeners) {
            listener.onTargetUpdate(target);
        }
    }

    void notifySessionUpdate() {
        for (SessionUpdateListener listener : sessionListeners) {
            listener.onSessionUpdate(this);
        }
    }

    private void parseTag(String tag) {
        // Defaults come first, so an empty tag, a tag without these keys, or text that is not JSON
        // all leave top false, topTime 0 and markUnread false.
        top = false;
        topTime = 0;
        markUnread = false;
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(tag);
            top = json.optBoolean(KEY_TOP, false);
            topTime = json.optLong(KEY_TOP_TIME, 0);
            markUnread = json.optBoolean(KEY_UNREAD, false);
        } catch (JSONException e) {
            ZLog.E(TAG, "bad session tag: " + tag);
        }
    }

    private void saveTag() {
        // The whole tag is replaced by a new object that holds only these three keys.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TOP, top);
            json.put(KEY_TOP_TIME, topTime);
            json.put(KEY_UNREAD, markUnread);
        } catch (JSONException e) {
            ZLog.E(TAG, "build session tag failed");
        }
        session.setTag(json.toString());
        // Runs after setTag, so SessionManager receives the session with the new tag text.
        ZHOpenSDK.getManager(SessionManager.class).updateSessionTag(session);
    }
}
