package com.meltara.zh.sdk.im.logic.black.service.session;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.session.constant.SessionChangeType;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionChangeInfo;
import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionUpdateEvent;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

import app.context.ImClient;
import app.velvidor.VelviDorHelper;
import app.db.schema.ProviderQuery;
import app.db.schema.SessionTable;

/**
 * The session list (table session of the user database, one row per peer): its rows, unread
 * counts, last and draft messages. Creations and deletions are published as SessionChangeEvent,
 * changes of a session as SessionUpdateEvent.
 */
public class SessionServiceImpl implements SessionService {
    private static final int ERR_PARAM = 204001;
    private static final int ERR_NOT_EXIST = 204002;
    private static final int ERR_DB = 204003;

    private static final String PEER_ID = "peerid";

    // ---------------------------------------------------------------- rows

    private static ContentValues toValues(ZHSession s) {
        ContentValues cv = new ContentValues();
        cv.put(PEER_ID, s.getTargetId());
        if (s.getTargetType() != null) {
            cv.put("session_type", s.getTargetType().getValue());
        }
        cv.put("name", s.getName());
        cv.put("tag", s.getTag());
        cv.put("unread_count", s.getUnreadCount());
        cv.put("last_msgid", s.getLastMsgId());
        cv.put("msg_type", s.getLastMsgPayloadType());
        if (s.getLastMsgStatus() != null) {
            cv.put("msg_status", s.getLastMsgStatus().getValue());
        }
        cv.put("msg_content", s.getLastMsgSummary());
        cv.put("msg_time", s.getLastMsgTime());
        cv.put("draft_msgid", s.getDraftMsgId());
        cv.put("draft_type", s.getDraftMsgPayloadType());
        cv.put("draft_content", s.getDraftMsgSummary());
        cv.put("draft_time", s.getDraftMsgTime());
        return cv;
    }

    private static ZHSession restore(Cursor c) {
        ZHSession s = new ZHSession();
        s.setTargetId(c.getLong(c.getColumnIndexOrThrow(PEER_ID)));
        s.setTargetType(MsgActorType.typeOfValue(c.getInt(c.getColumnIndexOrThrow("session_type"))));
        s.setName(c.getString(c.getColumnIndexOrThrow("name")));
        s.setTag(c.getString(c.getColumnIndexOrThrow("tag")));
        s.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unread_count")));
        s.setLastMsgId(c.getString(c.getColumnIndexOrThrow("last_msgid")));
        s.setLastMsgPayloadType(c.getInt(c.getColumnIndexOrThrow("msg_type")));
        int status = c.getColumnIndexOrThrow("msg_status");
        if (!c.isNull(status)) {
            s.setLastMsgStatus(MsgStatus.typeOfValue(c.getInt(status)));
        }
        s.setLastMsgSummary(c.getString(c.getColumnIndexOrThrow("msg_content")));
        s.setLastMsgTime(c.getLong(c.getColumnIndexOrThrow("msg_time")));
        s.setDraftMsgId(c.getString(c.getColumnIndexOrThrow("draft_msgid")));
        s.setDraftMsgPayloadType(c.getInt(c.getColumnIndexOrThrow("draft_type")));
        s.setDraftMsgSummary(c.getString(c.getColumnIndexOrThrow("draft_content")));
        s.setDraftMsgTime(c.getLong(c.getColumnIndexOrThrow("draft_time")));
        return s;
    }

    private static ProviderQuery query() {
        return new ProviderQuery(SessionTable.getUri());
    }

    private static List<ZHSession> read(ProviderQuery q) {
        List<ZHSession> list = new ArrayList<>();
        try (Cursor c = q.query()) {
            while (c != null && c.moveToNext()) {
                list.add(restore(c));
            }
        }
        return list;
    }

    private static ZHSession find(long sessionId) {
        List<ZHSession> list = read(query().addEquals(PEER_ID, sessionId));
        return list.isEmpty() ? null : list.get(0);
    }

    private static int update(long sessionId, ContentValues cv) {
        return query().addEquals(PEER_ID, sessionId).update(cv);
    }

    private static void publishUpdate(ZHSession session) {
        GodsEye.global().publish(GodsEye.possessOn(new SessionUpdateEvent(session)));
    }

    private static void publishChange(List<SessionChangeInfo> infos) {
        if (!infos.isEmpty()) {
            GodsEye.global().publish(GodsEye.possessOn(new SessionChangeEvent(infos)));
        }
    }

    private static ZHResult<Void> dbError(String what, Exception e) {
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("会话表操作异常：" + what).stack(e));
        return new ZHResult<>(ERR_DB, what + "失败");
    }

    /**
     * The message service of this process (the IM process's, else the app process's).
     */
    private static ChatMsgService chatMsgService() {
        ChatMsgService service = ImClient.lookupService(ChatMsgService.class);
        return service != null ? service : ImAppClient.findService(ChatMsgService.class);
    }

    /**
     * The summary the sender's UI gave the message, else the message's preview (a text's own text,
     * [图片], [链接] and its title, an article's title, ...); a recalled one says so.
     */
    private static String summaryOf(ZHMessage msg) {
        if (msg.getStatus() == MsgStatus.REVOKED) {
            return msg.getDirection() == MsgDirection.SEND ? "你撤回了一条消息" : "对方撤回了一条消息";
        }
        String summary = msg.getPayload() instanceof Payload ? ((Payload) msg.getPayload()).getUiSummary() : null;
        return summary != null || msg.getPayload() == null ? summary : VelviDorHelper.getMessagePreview(msg);
    }

    /**
     * The name a new session shows: its user's, group's or public account's, as stored here, or
     * 系统通知.
     */
    private static String nameOf(long targetId, MsgActorType type) {
        if (type == MsgActorType.SINGLE) {
            ZHResult<ZHUser> user = ImClient.lookupService(UserService.class).queryZHUserById(targetId);
            return user.isSuc() ? user.result().getName() : null;
        }
        if (type == MsgActorType.GROUP) {
            ZHResult<ZHGroup> group = ImClient.lookupService(GroupService.class).queryGroupById(targetId);
            return group.isSuc() ? group.result().getName() : null;
        }
        if (type == MsgActorType.PUBLIC_PLATFORM) {
            ZHResult<ZHPublic> account = ImClient.lookupService(PublicService.class).queryPublicInfo(targetId);
            return account.isSuc() && account.result() != null ? account.result().getName() : null;
        }
        return type == MsgActorType.SYSTEM ? ZHUtils.SYSTEM_NOTIFY_NAME : null;
    }

    private static void applyLastMsg(ZHSession s, ZHMessage msg) {
        s.setLastMsgId(msg.getId());
        s.setLastMsgPayloadType(msg.getPayload() == null ? 0 : msg.getPayload().getType());
        s.setLastMsgStatus(msg.getStatus());
        s.setLastMsgSummary(summaryOf(msg));
        s.setLastMsgTime(msg.getTime());
    }

    private static void clearLast(ZHSession s) {
        s.setLastMsgId(null);
        s.setLastMsgPayloadType(0);
        s.setLastMsgStatus(null);
        s.setLastMsgSummary(null);
        s.setLastMsgTime(0);
    }

    /**
     * Inserts or replaces the row; true when it was new.
     */
    private static boolean save(ZHSession s) {
        ContentValues cv = toValues(s);
        if (update(s.getTargetId(), cv) > 0) {
            return false;
        }
        query().insert(cv);
        return true;
    }

    // ---------------------------------------------------------------- SessionService

    @Override
    public ZHResult<Void> insertSessions(List<ZHSession> sessions) {
        if (sessions == null) {
            return new ZHResult<>(ERR_PARAM, "会话列表为空");
        }
        List<SessionChangeInfo> created = new ArrayList<>();
        try {
            for (ZHSession s : sessions) {
                if (save(s)) {
                    created.add(new SessionChangeInfo(s, SessionChangeType.CREATE));
                } else {
                    publishUpdate(s);
                }
            }
        } catch (Exception e) {
            return dbError("批量插入会话", e);
        }
        publishChange(created);
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> updateSession(ZHSession session) {
        if (session == null) {
            return new ZHResult<>(ERR_PARAM, "会话为空");
        }
        try {
            if (update(session.getTargetId(), toValues(session)) <= 0) {
                return new ZHResult<>(ERR_NOT_EXIST, "会话不存在");
            }
        } catch (Exception e) {
            return dbError("更新会话", e);
        }
        publishUpdate(session);
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> updateSessions(List<ZHSession> sessions) {
        if (sessions == null) {
            return new ZHResult<>(ERR_PARAM, "会话列表为空");
        }
        List<ZHSession> updated = new ArrayList<>();
        try {
            for (ZHSession s : sessions) {
                if (update(s.getTargetId(), toValues(s)) > 0) {
                    updated.add(s);
                }
            }
        } catch (Exception e) {
            return dbError("批量更新会话", e);
        }
        if (!updated.isEmpty()) {
            GodsEye.global().publish(GodsEye.possessOn(new SessionUpdateEvent(updated)));
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> updateSessionTag(long sessionId, String sessionTag) {
        ContentValues cv = new ContentValues();
        cv.put("tag", sessionTag);
        try {
            if (update(sessionId, cv) <= 0) {
                return new ZHResult<>(ERR_NOT_EXIST, "会话不存在");
            }
            ZHSession s = find(sessionId);
            if (s != null) {
                publishUpdate(s);
            }
        } catch (Exception e) {
            return dbError("更新会话标记", e);
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> updateSessionsTag(List<ISession> sessions) {
        if (sessions == null) {
            return new ZHResult<>(ERR_PARAM, "会话列表为空");
        }
        List<ZHSession> updated = new ArrayList<>();
        try {
            for (ISession s : sessions) {
                ContentValues cv = new ContentValues();
                cv.put("tag", s.getTag());
                if (update(s.getTargetId(), cv) > 0) {
                    ZHSession row = find(s.getTargetId());
                    if (row != null) {
                        updated.add(row);
                    }
                }
            }
        } catch (Exception e) {
            return dbError("批量更新会话标记", e);
        }
        if (!updated.isEmpty()) {
            GodsEye.global().publish(GodsEye.possessOn(new SessionUpdateEvent(updated)));
        }
        return new ZHResult<>(null);
    }

    /**
     * Keeps msg as the session's draft; a null msg clears the draft. The session is created when
     * it does not exist.
     */
    @Override
    public ZHResult<Void> updateSessionDraft(ZHSession session, ZHMessage msg) {
        if (session == null) {
            return new ZHResult<>(ERR_PARAM, "会话为空");
        }
        if (msg == null) {
            session.setDraftMsgId(null);
            session.setDraftMsgPayloadType(0);
            session.setDraftMsgSummary(null);
            session.setDraftMsgTime(0);
        } else {
            session.setDraftMsgId(msg.getId());
            session.setDraftMsgPayloadType(msg.getPayload() == null ? 0 : msg.getPayload().getType());
            session.setDraftMsgSummary(summaryOf(msg));
            session.setDraftMsgTime(msg.getTime());
        }
        try {
            if (save(session)) {
                publishChange(java.util.Collections.singletonList(new SessionChangeInfo(session, SessionChangeType.CREATE)));
            } else {
                publishUpdate(session);
            }
        } catch (Exception e) {
            return dbError("保存草稿", e);
        }
        return new ZHResult<>(null);
    }

    /**
     * Takes the session's last message again from the message table (after a delete or revoke).
     */
    @Override
    public ZHResult<Void> updateLastMsg(long msgId) {
        try {
            ZHSession s = find(msgId);
            if (s == null) {
                return new ZHResult<>(ERR_NOT_EXIST, "会话不存在");
            }
            ZHResult<ZHMessage> last = chatMsgService().getLastMsg(msgId);
            if (last.isSuc() && last.result() != null) {
                applyLastMsg(s, last.result());
            } else {
                clearLast(s);
            }
            update(msgId, toValues(s));
            publishUpdate(s);
        } catch (Exception e) {
            return dbError("更新会话最后一条消息", e);
        }
        return new ZHResult<>(null);
    }

    /**
     * Makes lastMsg the session's last message unless the session already shows a later one;
     * a session that does not exist yet is created.
     */
    @Override
    public ZHResult<Void> updateSessionByMsg(ZHMessage lastMsg) {
        if (lastMsg == null) {
            return new ZHResult<>(ERR_PARAM, "消息为空");
        }
        try {
            ZHSession s = find(lastMsg.getTargetId());
            if (s == null) {
                s = new ZHSession(lastMsg.getTargetId(), lastMsg.getTargetType());
                s.setName(nameOf(lastMsg.getTargetId(), lastMsg.getTargetType()));
                applyLastMsg(s, lastMsg);
                query().insert(toValues(s));
                publishChange(java.util.Collections.singletonList(new SessionChangeInfo(s, SessionChangeType.CREATE)));
                return new ZHResult<>(null);
            }
            if (lastMsg.getTime() >= s.getLastMsgTime() || lastMsg.getId() != null && lastMsg.getId().equals(s.getLastMsgId())) {
                if (s.getName() == null || s.getName().isEmpty()) {
                    s.setName(nameOf(lastMsg.getTargetId(), lastMsg.getTargetType()));
                }
                applyLastMsg(s, lastMsg);
                update(s.getTargetId(), toValues(s));
                publishUpdate(s);
            }
        } catch (Exception e) {
            return dbError("按消息更新会话", e);
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> createSession(ZHSession session) {
        if (session == null) {
            return new ZHResult<>(ERR_PARAM, "会话为空");
        }
        try {
            if (find(session.getTargetId()) != null) {
                return new ZHResult<>(null);
            }
            query().insert(toValues(session));
        } catch (Exception e) {
            return dbError("创建会话", e);
        }
        publishChange(java.util.Collections.singletonList(new SessionChangeInfo(session, SessionChangeType.CREATE)));
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> deleteSessionById(long id) {
        List<Long> ids = new ArrayList<>(1);
        ids.add(id);
        return deleteSessions(ids);
    }

    @Override
    public ZHResult<Integer> queryAllSessionsUnreadCount() {
        int total = 0;
        try (Cursor c = query().query(new String[]{"SUM(unread_count)"})) {
            if (c != null && c.moveToFirst()) {
                total = c.getInt(0);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询未读总数异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询未读总数失败");
        }
        return new ZHResult<>(total);
    }

    /**
     * Sets the session's unread count to the number of unread messages in its message table.
     */
    @Override
    public ZHResult<Void> correctUnreadCount(long sessionId) {
        ZHResult<Integer> count = chatMsgService().getUnReadMsgCount(sessionId);
        if (!count.isSuc() || count.result() == null) {
            return new ZHResult<>(count.code(), count.description());
        }
        return setUnread(sessionId, count.result());
    }

    @Override
    public ZHResult<Void> clearUnreadCount(long sessionId) {
        return setUnread(sessionId, 0);
    }

    private ZHResult<Void> setUnread(long sessionId, int unread) {
        ContentValues cv = new ContentValues();
        cv.put("unread_count", unread);
        try {
            if (update(sessionId, cv) <= 0) {
                return new ZHResult<>(ERR_NOT_EXIST, "会话不存在");
            }
            ZHSession s = find(sessionId);
            if (s != null) {
                publishUpdate(s);
            }
        } catch (Exception e) {
            return dbError("更新未读数", e);
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> clearLastMsg(long sessionId) {
        try {
            ZHSession s = find(sessionId);
            if (s == null) {
                return new ZHResult<>(ERR_NOT_EXIST, "会话不存在");
            }
            clearLast(s);
            update(sessionId, toValues(s));
            publishUpdate(s);
        } catch (Exception e) {
            return dbError("清除会话最后一条消息", e);
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<ZHSession> querySessionById(long sessionId) {
        try {
            ZHSession s = find(sessionId);
            return s == null ? new ZHResult<ZHSession>(ERR_NOT_EXIST, "会话不存在") : new ZHResult<>(s);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询会话异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询会话失败");
        }
    }

    /**
     * Latest message first.
     */
    @Override
    public ZHResult<List<ZHSession>> queryAllSessions() {
        try {
            return new ZHResult<>(read(query().orderBy("msg_time", true)));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询会话列表异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询会话列表失败");
        }
    }

    @Override
    public ZHResult<Map<Long, ZHSession>> queryBatchSessions(Collection<Long> ids) {
        Map<Long, ZHSession> map = new HashMap<>();
        if (ids == null || ids.isEmpty()) {
            return new ZHResult<>(map);
        }
        try {
            for (ZHSession s : read(query().addEquals(PEER_ID, ids.toArray()))) {
                map.put(s.getTargetId(), s);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("批量查询会话异常").stack(e));
            return new ZHResult<>(ERR_DB, "批量查询会话失败");
        }
        return new ZHResult<>(map);
    }

    @Override
    public ZHResult<Void> deleteSessions(List<Long> chatIds) {
        if (chatIds == null || chatIds.isEmpty()) {
            return new ZHResult<>(ERR_PARAM, "会话id为空");
        }
        List<SessionChangeInfo> deleted = new ArrayList<>();
        try {
            for (ZHSession s : read(query().addEquals(PEER_ID, chatIds.toArray()))) {
                deleted.add(new SessionChangeInfo(s, SessionChangeType.DELETE));
            }
            query().addEquals(PEER_ID, chatIds.toArray()).delete();
            // a deleted session's messages go with it (home_session_item_delete_tip); the storage
            // screen's sweep then frees the files that no message names any more
            for (Long chatId : chatIds) {
                chatMsgService().deleteMsgTable(chatId);
            }
        } catch (Exception e) {
            return dbError("删除会话", e);
        }
        publishChange(deleted);
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<List<ZHSession>> querySessionsByType(List<MsgActorType> types) {
        if (types == null || types.isEmpty()) {
            return new ZHResult<>(new ArrayList<ZHSession>());
        }
        Object[] values = new Object[types.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = types.get(i).getValue();
        }
        try {
            return new ZHResult<>(read(query().addEquals("session_type", values).orderBy("msg_time", true)));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("按类型查询会话异常").stack(e));
            return new ZHResult<>(ERR_DB, "按类型查询会话失败");
        }
    }
}
