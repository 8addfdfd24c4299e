/*
 * Keeps the logged-in user's chat messages in per-session tables, each created on first use, plus
 * a shared quick table, and reads and writes them through ProviderQuery and MessageBox. A send
 * stores the message as SENDING, updates its session, uploads any attachments one at a time, hands
 * the message to MsgWorker, and rewrites the row as SUCCESS or FAILED when the outcome arrives.
 * Incoming messages are parsed, batch-stored, applied to their sessions and published on GodsEye
 * and through EventDispatcher. Read receipts, recalls and sync notices change the status column in
 * place. The constructor, insertBatchMsg and queryMessagesByParam run their bodies through AspectJ
 * around advice.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.SpyAspect;
import com.meltara.zh.sdk.baselib.aop.SpyTime;
import com.meltara.zh.sdk.baselib.api.QueryDirection;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.api.message.FeedbackParam;
import com.meltara.zh.sdk.im.api.message.MsgDeleteParam;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.QuickDeleteParam;
import com.meltara.zh.sdk.im.api.message.QuickQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.EventDispatcher;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgDeleteInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgUpdateInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.InnerNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.Observer;

import app.context.ImClient;
import app.db.RawSqlExecutor;
import app.db.schema.MessageTable;
import app.db.schema.ProviderQuery;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * The chat messages of the logged-in user: one table per session ("message" + session id) in the
 * user database, plus the quick table (messages that mention the user and the like). Sends go
 * out through MsgWorker; received messages (online, offline, history) come in through
 * IChatMsgHandler, are stored, put on their session and published as MsgReceiveEvent.
 */
@ZHService
@Observer("ChatMsgServiceImpl")
public class ChatMsgServiceImpl implements ChatMsgService, IChatMsgHandler {
    private static final String TAG = "ChatMsgService";
    /**
     * Error codes put in ZHResult: 201017 for a bad argument, 201018 for a database failure,
     * 201019 for a missing row.
     */
    private static final int ERR_PARAM = 201017;
    private static final int ERR_DB = 201018;
    private static final int ERR_NOT_EXIST = 201019;

    /**
     * Join point descriptors, built once in the static block and passed to Factory.makeJP on every
     * advised call. The two annotation fields cache the SpyTime lookup, which is done by
     * reflection on first use.
     */
    private static JoinPoint.StaticPart initPart;
    private static JoinPoint.StaticPart insertBatchMsgPart;
    private static JoinPoint.StaticPart queryMessagesByParamPart;
    private static Annotation insertBatchMsgSpy;
    private static Annotation queryMessagesByParamSpy;

    /**
     * Session ids whose message table this process has created.
     */
    private final Set<Long> createdTables = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * The login user whose database createdTables describes (each user has a database of its own).
     */
    private long tablesUser;

    static {
        // Describes the constructor and the two advised methods by name, parameter types and
        // return type, so that each aspect receives a JoinPoint matching the call.
        Factory factory = new Factory("ChatMsgServiceImpl.java", ChatMsgServiceImpl.class);
        initPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl", "", "", ""), 80);
        insertBatchMsgPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "insertBatchMsg", "com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl",
                        "java.util.Map:boolean", "map:notify", "", "boolean"), 120);
        queryMessagesByParamPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "queryMessagesByParam", "com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl",
                        "com.meltara.zh.sdk.im.api.message.MsgQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 200);
    }

    /**
     * The constructor's work happens in init$_aroundBody0, reached through ChatMsgInitClosure
     * under ZHAspect.aroundInitService. The state array carries this instance and its join point,
     * in that order.
     */
    public ChatMsgServiceImpl() {
        try {
            JoinPoint point = Factory.makeJP(initPart, this, this);
            Object[] state = {this, point};
            ZHAspect.aspectOf().aroundInitService(new ChatMsgInitClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pulls the offline messages after each login (MsgDispatcher watches the login events).
     */
    private MsgDispatcher dispatcher;

    /**
     * Original constructor body: takes the received messages and the group notifies, and starts
     * the dispatcher that fetches what arrived while offline.
     */
    static final void init$_aroundBody0(ChatMsgServiceImpl service, JoinPoint point) {
        // that is the IM process's part: the app process's instance (ImAppClient's) has no IM
        // client, and where both share one process it would fetch and keep everything again
        if (ImClient.getClient() == null) {
            return;
        }
        // Registers this instance as the receiver of incoming messages and has GodsEye deliver
        // InnerNotifyEvent to it.
        ServiceRouter.registerHandler(IChatMsgHandler.class, service);
        GodsEye.global().watch(GodsEye.focusOn(InnerNotifyEvent.class)).assignTo(service);
        service.dispatcher = new MsgDispatcher();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A service of this process: the IM process's when it runs here, else the app process's.
     */
    private static <T> T service(Class<T> type) {
        // Looks in the IM client's registry first and falls back to ImAppClient's only when that
        // gives null.
        T s = ImClient.lookupService(type);
        return s != null ? s : ImAppClient.findService(type);
    }

    private static long selfId() {
        ZHResult<ZHUser> user = service(SystemService.class).getLoginZHUser();
        // Gives 0 when there is no logged-in user or the lookup failed. table() then treats 0 as a
        // user of its own.
        return user != null && user.isSuc() && user.result() != null ? user.result().getId() : 0;
    }

    /**
     * Synchronized so that the user-switch check and the CREATE for a session run together. For
     * example, user A opening session 7 records {7}; when user B logs in, selfId changes, the set
     * is cleared, and session 7 is created again in B's database.
     */
    private synchronized Uri table(long chatId) {
        long self = selfId();
        if (self != tablesUser) {
            createdTables.clear();
            tablesUser = self;
        }
        // add returns false when the session's table was already created for this user, which
        // skips the SQL.
        if (createdTables.add(chatId)) {
            // The table name holds only the numeric session id.
            String sql = "CREATE TABLE IF NOT EXISTS message" + chatId + " ("
                    + "msg_id TEXT PRIMARY KEY,"
                    + "msg_direction INTEGER,"
                    + "msg_content TEXT,"
                    + "msg_type INTEGER,"
                    + "msg_from INT64,"
                    + "msg_to INT64,"
                    + "msg_datatime INT64,"
                    + "msg_status INTEGER,"
                    + "msg_sequence INT64,"
                    + "msg_local_sequence INT64,"
                    + "msg_multimedia BLOB);";
            try {
                // On failure the id is removed again, so the next access retries the CREATE
                // instead of assuming the table exists.
                if (!RawSqlExecutor.execRawSql(sql)) {
                    createdTables.remove(chatId);
                }
            } catch (Exception e) {
                createdTables.remove(chatId);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("创建消息表异常:" + chatId).stack(e));
            }
        }
        // The Uri is returned even when creation failed. Queries on it then fail inside
        // ProviderQuery, and callers turn that into ERR_DB.
        return MessageTable.getMessageUri(chatId);
    }

    private ProviderQuery query(long chatId) {
        return new ProviderQuery(table(chatId));
    }

    /**
     * Rows that MessageBox.restore cannot turn into a message are skipped. A null cursor gives an
     * empty list. try-with-resources closes the cursor.
     */
    private static List<ZHMessage> read(ProviderQuery q) {
        List<ZHMessage> list = new ArrayList<>();
        try (Cursor c = q.query()) {
            while (c != null && c.moveToNext()) {
                ZHMessage m = MessageBox.restore(c);
                if (m != null) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /**
     * msg_id is the primary key of the session table, so at most one row matches.
     */
    private ZHMessage find(long chatId, String messageId) {
        List<ZHMessage> list = read(query(chatId).addEquals("msg_id", messageId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the number of rows changed. The caller picks the key column, msg_id or msg_sequence,
     * and its value.
     */
    private int setStatus(long chatId, MsgStatus status, String column, Object value) {
        ContentValues cv = new ContentValues();
        cv.put("msg_status", status.getValue());
        return query(chatId).addEquals(column, value).update(cv);
    }

    /**
     * Publishes the message as it is now (a copy: the sender goes on to change its status, and an
     * observer reading it later would miss the SENDING state).
     */
    private static void publishUpdate(IMessage msg) {
        GodsEye.global().publish(GodsEye.possessOn(new MsgChangeEvent(IMsgChangeEvent.ChangeType.UPDATE, new MsgUpdateInfo(msg.deepClone()))));
    }

    /**
     * Logs the exception and returns ERR_DB with the operation name followed by "失败".
     */
    private static ZHResult<Void> dbError(String what, Exception e) {
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("消息表操作异常：" + what).stack(e));
        return new ZHResult<>(ERR_DB, what + "失败");
    }

    /**
     * Stores one message (replacing a row with the same id) and, when it is of a quick type, its
     * copy in the quick table.
     */
    private boolean store(ZHMessage msg) {
        // A local sequence is assigned only when the message has none (0 or less), so storing a
        // message again keeps its place in the local order.
        if (msg.getLocalSequence() <= 0) {
            msg.setLocalSequence(nextLocalSequence(msg.getTargetId()));
        }
        ContentValues cv = MessageBox.save(msg);
        ProviderQuery q = query(msg.getTargetId());
        // Tries an update by msg_id first and inserts only when no row matched. The insert needs a
        // fresh query because q carries the msg_id condition. The method returns false only when
        // both wrote nothing.
        if (q.addEquals("msg_id", msg.getId()).update(cv) <= 0 && query(msg.getTargetId()).insert(cv) <= 0) {
            return false;
        }
        // The quick copy starts from a second ContentValues, which reDefQuickMsgType rewrites for
        // the quick table. A failed write there does not change the return value.
        if (MessageBox.isQuickMsgType(msg)) {
            ContentValues quick = MessageBox.save(msg);
            MessageBox.reDefQuickMsgType(quick, msg);
            ProviderQuery qq = new ProviderQuery(MessageTable.getQuickUri());
            if (qq.addEquals("msg_id", msg.getId()).update(quick) <= 0) {
                new ProviderQuery(MessageTable.getQuickUri()).insert(quick);
            }
        }
        return true;
    }

    /**
     * One more than the largest stored local sequence; for example, 41 stored gives 42. It returns
     * 1 when the query yields no row.
     */
    private long nextLocalSequence(long chatId) {
        try (Cursor c = query(chatId).query(new String[]{"MAX(msg_local_sequence)"})) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0) + 1;
            }
        }
        return 1;
    }

    /**
     * The result hook for a send. Both branches write the final status into the stored row,
     * publish a copy of the message and then tell the caller.
     */
    private static ResultCallback<Void> statusCallback(final ChatMsgServiceImpl service, final ZHMessage msg,
                                                       final ResultCallback<Void> result) {
        return new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                msg.setStatus(MsgStatus.SUCCESS);
                // store() rewrites the whole row. The sequence already held by the stored row is
                // copied onto msg first, and becomes 0 when the row is gone.
                ZHMessage sent = service.find(msg.getTargetId(), msg.getId());
                msg.setSequence(sent == null ? 0 : sent.getSequence());
                service.store(msg);
                publishUpdate(msg);
                if (result != null) {
                    result.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                msg.setStatus(MsgStatus.FAILED);
                service.store(msg);
                publishUpdate(msg);
                if (result != null) {
                    result.onFailed(code, reason);
                }
            }
        };
    }

    // ---------------------------------------------------------------- storage

    @Override
    public ZHResult<Void> insertOrReplaceMessage(ZHMessage zhMessage) {
        // Both a session id and a message id are required. Exceptions from the database are logged
        // and returned as ERR_DB.
        if (zhMessage == null || zhMessage.getTargetId() <= 0 || TextUtils.isEmpty(zhMessage.getId())) {
            return new ZHResult<>(ERR_PARAM, "消息参数错误");
        }
        try {
            return store(zhMessage) ? new ZHResult<Void>((Void) null) : new ZHResult<Void>(ERR_DB, "保存消息失败");
        } catch (Exception e) {
            return dbError("保存消息", e);
        }
    }

    /**
     * Legacy rows read back through a compat reader are written again in the current layout.
     */
    void insertCompatMessage(ZHMessage message) {
        // Failures are only logged, so a legacy row that cannot be rewritten stays as it was.
        try {
            store(message);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("转换旧版消息异常").stack(e));
        }
    }

    @SpyTime
    public boolean insertBatchMsg(Map<Long, List<ZHMessage>> map, boolean notify) {
        try {
            JoinPoint point = Factory.makeJP(insertBatchMsgPart, this, this, map, Conversions.booleanObject(notify));
            Object[] state = {this, map, Conversions.booleanObject(notify), point};
            Annotation annotation = insertBatchMsgSpy;
            // The SpyTime annotation is looked up once by reflection and then reused from the
            // static field.
            if (annotation == null) {
                annotation = ChatMsgServiceImpl.class.getDeclaredMethod("insertBatchMsg", Map.class, boolean.class)
                        .getAnnotation(SpyTime.class);
                insertBatchMsgSpy = annotation;
            }
            // The advice returns Object, so the boolean result comes back boxed and is unboxed
            // here.
            return Conversions.booleanValue(SpyAspect.aspectOf().aroundCallMethod(
                    new ChatMsgInsertBatchClosure(state).linkClosureAndJoinPoint(69648), (SpyTime) annotation));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores every message of every session; with notify, each session is updated with its last
     * message afterwards.
     */
    static final boolean insertBatchMsg_aroundBody2(ChatMsgServiceImpl service, Map<Long, List<ZHMessage>> map,
                                                    boolean notify, JoinPoint point) {
        // ok turns false on any failed or throwing store, but the remaining messages are still
        // tried.
        boolean ok = true;
        for (Map.Entry<Long, List<ZHMessage>> e : map.entrySet()) {
            ZHMessage last = null;
            for (ZHMessage m : e.getValue()) {
                try {
                    if (!service.store(m)) {
                        ok = false;
                    } else if (last == null || m.getTime() >= last.getTime()) {
                        last = m;
                    }
                } catch (Exception ex) {
                    ok = false;
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("批量保存消息异常").stack(ex));
                }
            }
            // Only sessions with at least one stored message get their last message and unread
            // count refreshed.
            if (notify && last != null) {
                SessionService sessions = service(SessionService.class);
                sessions.updateSessionByMsg(last);
                sessions.correctUnreadCount(e.getKey());
            }
        }
        return ok;
    }

    @Override
    public ZHResult<List<ZHMessage>> queryQuickMsg(QuickQueryParam param) {
        if (param == null) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        // The beginTime lower bound is always applied. Session and type filters are added only
        // when positive.
        ProviderQuery q = new ProviderQuery(MessageTable.getQuickUri()).addGreaterThanOrEquals("msg_datatime", param.beginTime);
        if (param.targetId > 0) {
            q.and().addEquals("msg_to", param.targetId);
        }
        if (param.msgType > 0) {
            q.and().addEquals("msg_type", param.msgType);
        }
        q.orderBy("msg_datatime", param.isDesc);
        // Paging applies only when size is positive. A negative index is raised to 0.
        if (param.size > 0) {
            q.limit(param.size).offset(Math.max(0, param.index));
        }
        List<ZHMessage> list = new ArrayList<>();
        try (Cursor c = q.query()) {
            while (c != null && c.moveToNext()) {
                list.add(MessageBox.restoreQuick(c));
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询快速消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询快速消息失败");
        }
        return new ZHResult<>(list);
    }

    /**
     * The messages of a session between fromTime and toTime (0 = open), oldest first.
     */
    @Override
    public ZHResult<List<ZHMessage>> queryMessagesByDateList(MsgQueryParam param) {
        // A session id is required. Unlike the paged queries, this one returns draft rows too.
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        // The fromTime bound is always applied, so 0 admits every earlier message. The toTime
        // bound is added only when positive.
        ProviderQuery q = query(param.targetId).addGreaterThanOrEquals("msg_datatime", param.fromTime);
        if (param.toTime > 0) {
            q.and().addLessThanOrEquals("msg_datatime", param.toTime);
        }
        try {
            return new ZHResult<>(read(q.orderBy("msg_datatime", false)));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("按日期查询消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息失败");
        }
    }

    /**
     * The latest count messages of a session (all when count is 0), oldest first.
     */
    @Override
    public ZHResult<List<ZHMessage>> queryTopMessage(MsgQueryParam param) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        // Drafts are excluded. Sorting newest first before the limit keeps the latest rows, and
        // the reverse below puts them oldest first: times 1 to 10 with count 3 give 10, 9, 8,
        // returned as 8, 9, 10.
        ProviderQuery q = query(param.targetId).addNotEquals("msg_status", MsgStatus.DRAFT.getValue())
                .orderBy("msg_datatime", true);
        if (param.count > 0) {
            q.limit(param.count);
        }
        try {
            List<ZHMessage> list = read(q);
            Collections.reverse(list);
            return new ZHResult<>(list);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询最新消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息失败");
        }
    }

    @SpyTime
    @Override
    public ZHResult<List<ZHMessage>> queryMessagesByParam(MsgQueryParam param) {
        try {
            JoinPoint point = Factory.makeJP(queryMessagesByParamPart, this, this, param);
            Object[] state = {this, param, point};
            Annotation annotation = queryMessagesByParamSpy;
            if (annotation == null) {
                annotation = ChatMsgServiceImpl.class.getDeclaredMethod("queryMessagesByParam", MsgQueryParam.class)
                        .getAnnotation(SpyTime.class);
                queryMessagesByParamSpy = annotation;
            }
            // The advice returns Object, which is cast back to the query's result type.
            return (ZHResult<List<ZHMessage>>) SpyAspect.aspectOf().aroundCallMethod(
                    new ChatMsgQueryClosure(state).linkClosureAndJoinPoint(69648), (SpyTime) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A page of a session's messages, oldest first: count messages older (FORWARD) or newer
     * (BACKWARD) than the anchor message (the latest ones when there is none), filtered by
     * sender, status, payload type, direction and time range.
     */
    static final ZHResult<List<ZHMessage>> queryMessagesByParam_aroundBody4(ChatMsgServiceImpl service, MsgQueryParam param,
                                                                          JoinPoint point) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        try {
            // Any direction other than BACKWARD, null included, pages toward older messages.
            boolean older = param.queryDir != QueryDirection.BACKWARD;
            ProviderQuery q = service.query(param.targetId).addNotEquals("msg_status", MsgStatus.DRAFT.getValue());
            // When the anchor id is empty or its row is missing, no time bound is added, and the
            // sort order and limit alone pick the page.
            if (!TextUtils.isEmpty(param.achorMsgId)) {
                ZHMessage anchor = service.find(param.targetId, param.achorMsgId);
                if (anchor != null) {
                    // Older pages use < or <= the anchor's time, and newer pages use > or >=. The
                    // "or equal" forms are chosen when the anchor itself is to be included.
                    String op = older ? (param.isContainAchorMsg ? "<=" : "<") : (param.isContainAchorMsg ? ">=" : ">");
                    q.and();
                    if (">=".equals(op)) {
                        q.addGreaterThanOrEquals("msg_datatime", anchor.getTime());
                    } else if (">".equals(op)) {
                        q.addGreaterThan("msg_datatime", anchor.getTime());
                    } else if ("<=".equals(op)) {
                        q.addLessThanOrEquals("msg_datatime", anchor.getTime());
                    } else {
                        q.addLessThan("msg_datatime", anchor.getTime());
                    }
                }
            }
            if (param.senderId > 0) {
                q.and().addEquals("msg_from", param.senderId);
            }
            if (param.status != null && !param.status.isEmpty()) {
                Object[] values = new Object[param.status.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = param.status.get(i).getValue();
                }
                q.and().addEquals("msg_status", values);
            }
            if (param.payloadType != null && !param.payloadType.isEmpty()) {
                q.and().addEquals("msg_type", param.payloadType.toArray());
            }
            if (param.msgDirection != null) {
                q.and().addEquals("msg_direction", param.msgDirection.getValue());
            }
            if (param.fromTime > 0) {
                q.and().addGreaterThanOrEquals("msg_datatime", param.fromTime);
            }
            if (param.toTime > 0) {
                q.and().addLessThanOrEquals("msg_datatime", param.toTime);
            }
            // Older pages sort newest first, so the limit keeps the rows nearest the anchor, and
            // the list is reversed afterwards. For example, anchor time 100, rows at 40, 60, 80
            // and 90, and count 2 give 90, 80, returned as 80, 90. Newer pages sort ascending and
            // need no reversal.
            q.orderBy("msg_datatime", older);
            if (param.count > 0) {
                q.limit(param.count);
            }
            List<ZHMessage> list = read(q);
            if (older) {
                Collections.reverse(list);
            }
            // Payloads this version could not read are parsed again in the background.
            List<ZHMessage> reparse = new ArrayList<>();
            for (ZHMessage m : list) {
                // A null payload is treated as type 0.
                int type = m.getPayload() == null ? 0 : m.getPayload().getType();
                if (type == PayloadTypeDef.UNKNOWN || type == PayloadTypeDef.MERGE) {
                    reparse.add(m);
                }
            }
            if (!reparse.isEmpty()) {
                // A new thread is started for each query that finds such rows. The page is
                // returned without waiting for it.
                new Thread(new ReparseMessagesTask(service, reparse), "ReparseMessages").start();
            }
            return new ZHResult<>(list);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息失败");
        }
    }

    /**
     * A message stored as unknown: its payload is parsed again from the stored record with the
     * payload classes of this version; a message that now parses is stored and published.
     */
    void reParseUnknown(ZHMessage msg) {
        reParse(msg);
    }

    /**
     * A merged (forwarded bundle) message: its inner messages are parsed again.
     */
    void reParseMergedMessage(ZHMessage msg) {
        reParse(msg);
    }

    private void reParse(ZHMessage msg) {
        try {
            // Reading the row again makes MessageBox.restore parse it with the current payload
            // classes. Only a changed payload type is stored and published, so a message that
            // still parses as before is left alone.
            List<ZHMessage> again = read(query(msg.getTargetId()).addEquals("msg_id", msg.getId()));
            if (!again.isEmpty() && again.get(0).getPayload() != null
                    && again.get(0).getPayload().getType() != msg.getPayload().getType()) {
                store(again.get(0));
                publishUpdate(again.get(0));
            }
        } catch (Exception e) {
            ZLog.E(TAG, "reparse failed " + msg.getId(), e);
        }
    }

    @Override
    public ZHResult<ZHMessage> queryMessageById(long userId, String messageId) {
        // userId is used as the session id whose table is searched.
        if (userId <= 0 || TextUtils.isEmpty(messageId)) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        try {
            ZHMessage m = find(userId, messageId);
            return m == null ? new ZHResult<ZHMessage>(ERR_NOT_EXIST, "消息不存在") : new ZHResult<>(m);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息失败");
        }
    }

    /**
     * The number of unread messages of the session received before toTime.
     */
    @Override
    public ZHResult<Integer> checkOverdueUnreadMsg(MsgQueryParam param) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(ERR_PARAM, "查询参数错误");
        }
        try {
            // Counts UNREAD rows strictly before toTime, or all of them when toTime is not
            // positive.
            ProviderQuery q = query(param.targetId).addEquals("msg_status", MsgStatus.UNREAD.getValue());
            if (param.toTime > 0) {
                q.and().addLessThan("msg_datatime", param.toTime);
            }
            return new ZHResult<>(q.count());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询过期未读异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询未读失败");
        }
    }

    @Override
    public ZHResult<Void> deleteMsgTable(long userId) {
        try {
            // Removes every row, drafts included. The table itself and its entry in createdTables
            // remain.
            query(userId).delete();
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("清空消息表", e);
        }
    }

    /**
     * Marks revoked, per session, the messages with the given server sequences.
     */
    @Override
    public ZHResult<Void> updateBatchRevoke(Map<Long, List<Long>> map) {
        // Sessions with a null or empty sequence list are skipped. An exception stops the loop,
        // and sessions already updated keep the revoked status.
        if (map == null) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        try {
            for (Map.Entry<Long, List<Long>> e : map.entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    ContentValues cv = new ContentValues();
                    cv.put("msg_status", MsgStatus.REVOKED.getValue());
                    query(e.getKey()).addEquals("msg_sequence", e.getValue().toArray()).update(cv);
                }
            }
        } catch (Exception e) {
            return dbError("批量撤回消息", e);
        }
        return new ZHResult<>((Void) null);
    }

    @Override
    public ZHResult<Void> updatePayload(ZHMessage msg) {
        if (msg == null || msg.getPayload() == null) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        // The full save is used only to extract the type and multimedia columns, so every other
        // column of the row is left unchanged. An update that matches no row still reports
        // success.
        ContentValues all = MessageBox.save(msg);
        ContentValues cv = new ContentValues();
        cv.put("msg_type", all.getAsInteger("msg_type"));
        cv.put("msg_multimedia", all.getAsByteArray("msg_multimedia"));
        try {
            query(msg.getTargetId()).addEquals("msg_id", msg.getId()).update(cv);
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("更新消息内容", e);
        }
    }

    @Override
    public ZHResult<Void> updateBatchPayload(Map<Long, List<ZHMessage>> map) {
        if (map == null) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        // Stops at the first failure and returns it. Messages updated before that keep their new
        // payload.
        for (List<ZHMessage> list : map.values()) {
            for (ZHMessage m : list) {
                ZHResult<Void> r = updatePayload(m);
                if (!r.isSuc()) {
                    return r;
                }
            }
        }
        return new ZHResult<>((Void) null);
    }

    // ---------------------------------------------------------------- network

    /**
     * Stores the message as sending, puts it on its session and sends it; the stored status
     * becomes success or failed with the outcome.
     */
    @Override
    public void sendMsg(ZHMessage zhMessage, ResultCallback<Void> result) {
        if (zhMessage == null || zhMessage.getTargetId() <= 0) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "消息参数错误");
            }
            return;
        }
        if (TextUtils.isEmpty(zhMessage.getId())) {
            // A message without an id gets a new hex UUID, which becomes its msg_id.
            zhMessage.setId(CinHelper.getHexUUID());
        }
        // Direction and status are overwritten whatever the caller set, and a missing time becomes
        // now.
        zhMessage.setDirection(MsgDirection.SEND);
        zhMessage.setStatus(MsgStatus.SENDING);
        if (zhMessage.getTime() <= 0) {
            zhMessage.setTime(System.currentTimeMillis());
        }
        List<Attachment> attachs = new ArrayList<>();
        // Only payloads of the Payload type contribute attachments. Any other payload is sent with
        // none.
        if (zhMessage.getPayload() instanceof Payload) {
            ((Payload<?>) zhMessage.getPayload()).createAttach(attachs);
        }
        // If the message cannot be stored, the session is not touched and nothing is sent.
        if (!store(zhMessage)) {
            if (result != null) {
                result.onFailed(ERR_DB, "保存消息失败");
            }
            return;
        }
        service(SessionService.class).updateSessionByMsg(zhMessage);
        // Published while still SENDING. statusCallback publishes again with the outcome.
        publishUpdate(zhMessage);
        List<AttachmentInfo> infos = new ArrayList<>();
        for (Attachment a : attachs) {
            infos.add(new AttachmentInfo(a));
        }
        // Attachment rows are inserted before any upload starts.
        service(AttachmentService.class).insertBatchAttachment(infos);
        uploadThenSend(infos, 0, zhMessage, statusCallback(this, zhMessage, result));
    }

    /**
     * Uploads the message's attachments one after the other (those already on the server are
     * skipped), then sends the message, whose payload names them.
     */
    private void uploadThenSend(final List<AttachmentInfo> infos, final int next, final ZHMessage msg,
                                final ResultCallback<Void> done) {
        // Walks the list by index. An empty list sends at once. For example, with two attachments
        // where the first is TRANSFERRED, the first is skipped, the second is uploaded, and then
        // the message is sent.
        if (next == infos.size()) {
            MsgWorker.sendMsg(MessageParser.format(msg), done);
        } else if (infos.get(next).getStatus() == AttachmentStatus.TRANSFERRED) {
            uploadThenSend(infos, next + 1, msg, done);
        } else {
            service(AttachmentService.class).uploadAttachment(infos.get(next), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    uploadThenSend(infos, next + 1, msg, done);
                }

                @Override
                public void onFailed(int code, String reason) {
                    // The first failed upload ends the chain, so the message is never sent, and
                    // statusCallback stores it as FAILED.
                    done.onFailed(code, reason);
                }
            });
        }
    }

    @Override
    public void sendMsgOnly(ZHMessage zhMessage, ResultCallback<Void> result) {
        if (zhMessage == null || zhMessage.getTargetId() <= 0) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "消息参数错误");
            }
            return;
        }
        // Sends without storing the message, touching its session or tracking its status.
        MsgWorker.sendMsgOnly(MessageParser.format(zhMessage), result);
    }

    @Override
    public void undoMsg(final ZHMessage zhMessage, final ResultCallback<Void> result) {
        if (zhMessage == null || zhMessage.getTargetId() <= 0) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "消息参数错误");
            }
            return;
        }
        // the recall names the message by the server's sequence, which the stored row holds
        ZHMessage stored = find(zhMessage.getTargetId(), zhMessage.getId());
        // The server sequence is taken from the stored row when there is one, otherwise from the
        // given message. A null target type is sent as 0.
        MsgWorker.undoMsg(selfId(), zhMessage.getTargetId(), stored == null ? zhMessage.getSequence() : stored.getSequence(),
                zhMessage.getTargetType() == null ? 0 : zhMessage.getTargetType().getValue(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // The local row changes to revoked only after the server confirms, and the
                        // session's last message is then recomputed.
                        zhMessage.setStatus(MsgStatus.REVOKED);
                        setStatus(zhMessage.getTargetId(), MsgStatus.REVOKED, "msg_id", zhMessage.getId());
                        service(SessionService.class).updateLastMsg(zhMessage.getTargetId());
                        publishUpdate(zhMessage);
                        if (result != null) {
                            result.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        if (result != null) {
                            result.onFailed(code, reason);
                        }
                    }
                });
    }

    @Override
    public void fetchMsgHistory(long userId, long endSequence, int count, ResultCallback<Long> result) {
        MsgWorker.fetchHistoryMsg(selfId(), userId, endSequence, count, result);
    }

    @Override
    public ZHResult<Void> updateAllMsgRead(long chatId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_status", MsgStatus.READ.getValue());
            // Only UNREAD rows change, so drafts and sent messages keep their status.
            query(chatId).addEquals("msg_status", MsgStatus.UNREAD.getValue()).update(cv);
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("设置消息已读", e);
        }
    }

    private List<IMsgReadInfo.ReadInfo> readInfos(List<Long> ids) {
        List<IMsgReadInfo.ReadInfo> infos = new ArrayList<>();
        for (Long id : ids) {
            ZHResult<ZHMessage> last = getLastMsg(id);
            // A session with no message, or whose lookup fails, reports sequence 0.
            long seq = last.isSuc() && last.result() != null ? last.result().getSequence() : 0;
            infos.add(new IMsgReadInfo.ReadInfo(id, seq));
        }
        return infos;
    }

    /**
     * Tells the server that the sessions are read up to their last message.
     */
    @Override
    public void uploadMsgReadState(List<Long> receiverIds, ResultCallback<List<Long>> result) {
        if (receiverIds == null || receiverIds.isEmpty()) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "会话id为空");
            }
            return;
        }
        MsgWorker.uploadOtherReadState(selfId(), readInfos(receiverIds), result);
    }

    @Override
    public void uploadPublicReadState(List<Long> pushTime, ResultCallback<List<Long>> result) {
        if (pushTime == null || pushTime.isEmpty()) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "公众号id为空");
            }
            return;
        }
        // The pushTime ids are used as session ids when the last sequences are looked up.
        MsgWorker.uploadPublicReadState(selfId(), readInfos(pushTime), result);
    }

    /**
     * Messages left sending (the process ended before the reply) are failed.
     */
    @Override
    public ZHResult<Void> resetSendingMsg(long userId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_status", MsgStatus.FAILED.getValue());
            // Every row still SENDING in the session becomes FAILED, whichever send it belonged
            // to.
            query(userId).addEquals("msg_status", MsgStatus.SENDING.getValue()).update(cv);
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("重置发送中消息", e);
        }
    }

    @Override
    public ZHResult<Void> deleteQuickMsg(QuickDeleteParam param) {
        if (param == null) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        try {
            ProviderQuery q = new ProviderQuery(MessageTable.getQuickUri());
            // With a message id, only that quick row is deleted and the other fields are ignored.
            // Otherwise rows are matched by target, with optional type and end-time filters.
            if (!TextUtils.isEmpty(param.msgId)) {
                q.addEquals("msg_id", param.msgId);
            } else {
                q.addEquals("msg_to", param.targetId);
                if (param.msgType > 0) {
                    q.and().addEquals("msg_type", param.msgType);
                }
                if (param.endTime > 0) {
                    q.and().addLessThanOrEquals("msg_datatime", param.endTime);
                }
            }
            q.delete();
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("删除快速消息", e);
        }
    }

    @Override
    public ZHResult<Void> deleteMessagesWithoutDraft(long userId) {
        try {
            // Clears the session but keeps its draft rows.
            query(userId).addNotEquals("msg_status", MsgStatus.DRAFT.getValue()).delete();
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("删除消息", e);
        }
    }

    @Override
    public void uploadUnread(long chatId, int unReadCount, ResultCallback<Void> result) {
        MsgWorker.uploadUnread(chatId, unReadCount, result);
    }

    @Override
    public ZHResult<Long> getMsgSequence(ZHMessage zhMessage) {
        if (zhMessage == null || zhMessage.getTargetId() <= 0) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        try {
            // Returns the next local sequence for the session, not a server sequence.
            return new ZHResult<>(nextLocalSequence(zhMessage.getTargetId()));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询消息序号异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息序号失败");
        }
    }

    @Override
    public ZHResult<ZHMessage> getLastMsg(long chatId) {
        try {
            // The newest non-draft row. An empty session gives ERR_NOT_EXIST.
            List<ZHMessage> list = read(query(chatId).addNotEquals("msg_status", MsgStatus.DRAFT.getValue())
                    .orderBy("msg_datatime", true).limit(1));
            return list.isEmpty() ? new ZHResult<ZHMessage>(ERR_NOT_EXIST, "没有消息") : new ZHResult<>(list.get(0));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询最后一条消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询最后一条消息失败");
        }
    }

    @Override
    public ZHResult<Integer> getUnReadMsgCount(long chatId) {
        try {
            return new ZHResult<>(query(chatId).addEquals("msg_status", MsgStatus.UNREAD.getValue()).count());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询未读数异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询未读数失败");
        }
    }

    @Override
    public ZHResult<Void> updateZHMessageStatus(int status, long chatId, String messageId, long serverSequence) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("msg_status", status);
            // The server sequence is written only when positive. No matching row gives
            // ERR_NOT_EXIST.
            if (serverSequence > 0) {
                cv.put("msg_sequence", serverSequence);
            }
            int n = query(chatId).addEquals("msg_id", messageId).update(cv);
            return n > 0 ? new ZHResult<Void>((Void) null) : new ZHResult<Void>(ERR_NOT_EXIST, "消息不存在");
        } catch (Exception e) {
            return dbError("更新消息状态", e);
        }
    }

    @Override
    public ZHResult<Long> queryMsgLocalSeqById(long chatId, String uuid) {
        ZHResult<ZHMessage> m = queryMessageById(chatId, uuid);
        // A failed lookup passes its own code and description on.
        return m.isSuc() ? new ZHResult<>(m.result().getLocalSequence()) : new ZHResult<Long>(m.code(), m.description());
    }

    @Override
    public ZHResult<MsgStatus> queryMessageStatus(long chatId, String uuid) {
        ZHResult<ZHMessage> m = queryMessageById(chatId, uuid);
        return m.isSuc() ? new ZHResult<>(m.result().getStatus()) : new ZHResult<MsgStatus>(m.code(), m.description());
    }

    @Override
    public ZHResult<Void> updateStatusByServerSequence(MsgStatus status, long cmdId, long userId) {
        try {
            // The number of rows changed is not checked, so success is reported even when no row
            // matched.
            setStatus(userId, status, "msg_sequence", cmdId);
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("按序号更新消息状态", e);
        }
    }

    @Override
    public ZHResult<ZHMessage> queryMsgBySequence(long chatId, long serverSequence) {
        try {
            List<ZHMessage> list = read(query(chatId).addEquals("msg_sequence", serverSequence));
            return list.isEmpty() ? new ZHResult<ZHMessage>(ERR_NOT_EXIST, "消息不存在") : new ZHResult<>(list.get(0));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("按序号查询消息异常").stack(e));
            return new ZHResult<>(ERR_DB, "查询消息失败");
        }
    }

    /**
     * Sends a batch of messages (MsgManagerExt.sendMessageSyn), each as sendMsg does; the result
     * is a success once all were sent, else the first failure.
     */
    @Override
    public void syncSendMsgEntities(final List<ZHMessage> messageList, final ResultCallback<Void> result) {
        // One-element arrays let the anonymous callbacks change the counters. Both callbacks lock
        // on left because sends can complete on different threads. For example, with three
        // messages where the second fails, onFailed is reported once and the other two successes
        // report nothing.
        final int[] left = {messageList == null ? 0 : messageList.size()};
        final boolean[] failed = {false};
        // A null or empty list succeeds at once.
        if (left[0] == 0 && result != null) {
            result.onSuccess(null);
        }
        for (int i = 0; messageList != null && i < messageList.size(); i++) {
            sendMsg(messageList.get(i), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    synchronized (left) {
                        if (--left[0] == 0 && !failed[0] && result != null) {
                            result.onSuccess(null);
                        }
                    }
                }

                @Override
                public void onFailed(int code, String reason) {
                    synchronized (left) {
                        left[0]--;
                        if (!failed[0] && result != null) {
                            result.onFailed(code, reason);
                        }
                        failed[0] = true;
                    }
                }
            });
        }
    }

    @Override
    public ZHResult<Void> deleteMsg(long userId, String messageId) {
        try {
            // The row is read before the delete so that the event can carry the removed message.
            // The session's last message is recomputed even when nothing matched.
            ZHMessage deleted = find(userId, messageId);
            query(userId).addEquals("msg_id", messageId).delete();
            service(SessionService.class).updateLastMsg(userId);
            if (deleted != null) {
                GodsEye.global().publish(GodsEye.possessOn(new MsgChangeEvent(IMsgChangeEvent.ChangeType.DELETE,
                        new MsgDeleteInfo(userId, deleted))));
            }
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("删除消息", e);
        }
    }

    @Override
    public ZHResult<Void> deleteMsgByParam(MsgDeleteParam param) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(ERR_PARAM, "参数错误");
        }
        try {
            // Drafts are never deleted here, whatever the time or status filters.
            ProviderQuery q = query(param.targetId).addNotEquals("msg_status", MsgStatus.DRAFT.getValue());
            if (param.toTime > 0) {
                q.and().addLessThanOrEquals("msg_datatime", param.toTime);
            }
            if (param.status != null && !param.status.isEmpty()) {
                Object[] values = new Object[param.status.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = param.status.get(i).getValue();
                }
                q.and().addEquals("msg_status", values);
            }
            q.delete();
            service(SessionService.class).updateLastMsg(param.targetId);
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("按条件删除消息", e);
        }
    }

    @Override
    public ZHResult<Void> deleteDraftMessage(long chatId) {
        try {
            query(chatId).addEquals("msg_status", MsgStatus.DRAFT.getValue()).delete();
            return new ZHResult<>((Void) null);
        } catch (Exception e) {
            return dbError("删除草稿", e);
        }
    }

    @Override
    public void feedbackMsg(FeedbackParam param, ResultCallback<Void> result) {
        if (param == null || param.targetId <= 0 || TextUtils.isEmpty(param.msgId)) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "反馈参数错误");
            }
            return;
        }
        long messageId;
        try {
            // The message id must be a decimal long; for example, "12a" fails with ERR_PARAM
            // before anything is sent.
            messageId = Long.parseLong(param.msgId);
        } catch (NumberFormatException e) {
            if (result != null) {
                result.onFailed(ERR_PARAM, "消息id非法");
            }
            return;
        }
        MsgWorker.feedback(selfId(), messageId, param.targetId, param.type, param.isCc, param.addition, param.bizValue, result);
    }

    // ---------------------------------------------------------------- received

    /**
     * Returns the tags of the messages that could not be stored, whose offline copies the server
     * then keeps (the fetch leaves their seqs out of its clear request), or null when all were.
     */
    private List<String> receive(List<MessageInfo> infos, IMsgReceiveEvent.ReceiveType type, MsgStatus status) {
        // Groups the parsed messages by session so that insertBatchMsg can update each session
        // once.
        List<String> unstored = new ArrayList<>();
        Map<Long, List<ZHMessage>> map = new HashMap<>();
        if (infos == null) {
            // A null list gives an empty list, not null.
            return unstored;
        }
        for (MessageInfo info : infos) {
            ZHMessage m = MessageParser.parseReceived(info);
            // A message that fails to parse or is marked not to show is skipped, and its tag is
            // not collected.
            if (m == null || notShown(m)) {
                continue;
            }
            keepAttachments(m);
            // Only received messages take the given status. Messages this user sent, for example
            // from another device, keep the status they were parsed with.
            if (m.getDirection() == MsgDirection.RECEIVE) {
                m.setStatus(status);
            }
            List<ZHMessage> list = map.get(m.getTargetId());
            if (list == null) {
                list = new ArrayList<>();
                map.put(m.getTargetId(), list);
            }
            list.add(m);
            if (info.tag != null) {
                unstored.add(info.tag);
            }
        }
        if (!map.isEmpty()) {
            if (!insertBatchMsg(map, true)) {
                // Any store failure returns every collected tag, and no event is published, even
                // for the messages that were stored.
                return unstored;
            }
            MsgReceiveEvent event = new MsgReceiveEvent(type, map);
            GodsEye.global().publish(GodsEye.possessOn(event));
            EventDispatcher.notifyMsgReceive(event);
        }
        // null is also returned when every message was skipped and nothing needed storing.
        return null;
    }

    /**
     * A received picture's or voice's attachments get their local names (the payload's verify
     * names each anew and keeps the server's file id) and their rows, new, so that the chat finds
     * them and downloads them when it shows them; so do those of each message a merged forward holds.
     */
    private void keepAttachments(ZHMessage m) {
        List<Attachment> attachs = new ArrayList<>();
        if (m.getPayload() instanceof MergePayload) {
            // For a merged message, each inner message is handled recursively. The merge message
            // itself adds no attachments.
            for (IMergePayload.MergedMessage mm : ((MergePayload) m.getPayload()).getMergedMsgList()) {
                keepAttachments((ZHMessage) mm.message);
            }
        } else if (m.getPayload() instanceof ImagePayload && ((ImagePayload) m.getPayload()).verify().isSuc()) {
            ImagePayload image = (ImagePayload) m.getPayload();
            attachs.addAll(Arrays.asList(image.getThumb(), image.getFile(), image.getOrigin()));
        } else if (m.getPayload() instanceof VoicePayload && ((VoicePayload) m.getPayload()).verify().isSuc()) {
            attachs.add(((VoicePayload) m.getPayload()).getVoice());
        }
        List<AttachmentInfo> infos = new ArrayList<>();
        for (Attachment a : attachs) {
            if (a != null) {
                infos.add(new AttachmentInfo(a));
            }
        }
        if (!infos.isEmpty()) {
            service(AttachmentService.class).insertBatchAttachment(infos);
        }
    }

    /**
     * A message its sender marked not to show (display type 99, e.g. a receipt's feedback sync)
     * is taken without being stored, shown or counted.
     */
    private static boolean notShown(ZHMessage m) {
        return m.getPayload() instanceof ICustomPayload
                && ((ICustomPayload) m.getPayload()).getDisplayType() == ICustomPayload.DISPLAY_NOTSHOW;
    }

    @Override
    public List<String> onMsgOffline(boolean isBgMessage, List<MessageInfo> messageInfos) {
        return receive(messageInfos, IMsgReceiveEvent.ReceiveType.OFFLINE, MsgStatus.UNREAD);
    }

    @Override
    public boolean onMsgOnline(MessageInfo messageInfo) {
        // Returns false when parsing or storing fails, and true when the message was handled, a
        // not-shown message included.
        ZHMessage m = MessageParser.parseReceived(messageInfo);
        if (m == null) {
            return false;
        }
        if (notShown(m)) {
            return true;
        }
        keepAttachments(m);
        if (m.getDirection() == MsgDirection.RECEIVE) {
            m.setStatus(MsgStatus.UNREAD);
        }
        if (!store(m)) {
            return false;
        }
        SessionService sessions = service(SessionService.class);
        sessions.updateSessionByMsg(m);
        // The unread count is corrected after the session takes the new message.
        sessions.correctUnreadCount(m.getTargetId());
        MsgReceiveEvent event = new MsgReceiveEvent(IMsgReceiveEvent.ReceiveType.ONLINE, m);
        GodsEye.global().publish(GodsEye.possessOn(event));
        EventDispatcher.notifyMsgReceive(event);
        return true;
    }

    /**
     * Roamed messages are stored as read.
     */
    @Override
    public List<String> onMsgHistory(List<MessageInfo> messageInfos) {
        return receive(messageInfos, IMsgReceiveEvent.ReceiveType.HISTORY, MsgStatus.READ);
    }

    /**
     * Another device read these sessions up to a version: their older messages are read here too.
     */
    @Override
    public void onReadSync(List<IMsgReadInfo.ReadInfo> readList) {
        if (readList == null) {
            return;
        }
        // For each session, UNREAD rows up to latestSeq become READ, and then the session's unread
        // count is recomputed.
        for (IMsgReadInfo.ReadInfo info : readList) {
            ContentValues cv = new ContentValues();
            cv.put("msg_status", MsgStatus.READ.getValue());
            query(info.targetId).addEquals("msg_status", MsgStatus.UNREAD.getValue())
                    .and().addLessThanOrEquals("msg_sequence", info.latestSeq).update(cv);
            service(SessionService.class).correctUnreadCount(info.targetId);
        }
    }

    /**
     * The peer read this user's messages up to version: they are marked read.
     */
    @Override
    public void onReadReceiptReceived(long fromUserId, long targetUserId, long version) {
        // The chat is the party other than this user. With self 5, a receipt from 5 to 9 and one
        // from 9 to 5 both select session 9.
        long chatId = fromUserId == selfId() ? targetUserId : fromUserId;
        ContentValues cv = new ContentValues();
        cv.put("msg_status", MsgStatus.READ.getValue());
        // Only this user's successfully sent messages up to the version change. Failed and
        // already-read rows are left alone.
        query(chatId).addEquals("msg_direction", MsgDirection.SEND.getValue())
                .and().addEquals("msg_status", MsgStatus.SUCCESS.getValue())
                .and().addLessThanOrEquals("msg_sequence", version).update(cv);
    }

    @Override
    public void onMsgUndo(long targetId, long msgId, String msgOrderId) {
        // Without an order id, the recall is matched by server sequence (msgId). With one, it is
        // matched by msg_id.
        if (TextUtils.isEmpty(msgOrderId)) {
            setStatus(targetId, MsgStatus.REVOKED, "msg_sequence", msgId);
        } else {
            setStatus(targetId, MsgStatus.REVOKED, "msg_id", msgOrderId);
        }
        service(SessionService.class).updateLastMsg(targetId);
        // Only a recall identified by order id is published, and only when its row exists.
        ZHMessage m = TextUtils.isEmpty(msgOrderId) ? null : find(targetId, msgOrderId);
        if (m != null) {
            publishUpdate(m);
        }
    }

    @Override
    public void onRedPacketReceivedByOther(long fromUserId, long targetUserId, String msgOrderId, String title, boolean hasReceived) {
        ZLog.I(TAG, "red packet " + msgOrderId + " received by " + targetUserId + " (" + hasReceived + ")");
        publishStored(fromUserId == selfId() ? targetUserId : fromUserId, msgOrderId);
    }

    @Override
    public void onRedPacketReceivedBySelf(long fromUserId, long targetUserId, String tradeNo, String rpTitle, String happyText) {
        // Only logged: nothing is stored or published.
        ZLog.I(TAG, "red packet " + tradeNo + " received by self from " + fromUserId);
    }

    @Override
    public void onMsgAlert(long targetId, String msgOrderId, String content, MsgAlertType msgAlertType) {
        ZLog.I(TAG, "alert " + msgAlertType + " for " + targetId + "/" + msgOrderId);
        publishStored(targetId, msgOrderId);
    }

    @Override
    public void onRedPacketStatusChanged(long sendUserId, long toUserId, String title, String msgOrderId, int type) {
        publishStored(sendUserId == selfId() ? toUserId : sendUserId, msgOrderId);
    }

    @Override
    public void onGrpReadReceiptReceived(long targetId, long fromUserId, long targetUserId, long version) {
        ContentValues cv = new ContentValues();
        cv.put("msg_status", MsgStatus.READ.getValue());
        // In a group the target id is the session itself, so no choice between sender and receiver
        // is needed.
        query(targetId).addEquals("msg_direction", MsgDirection.SEND.getValue())
                .and().addEquals("msg_status", MsgStatus.SUCCESS.getValue())
                .and().addLessThanOrEquals("msg_sequence", version).update(cv);
    }

    @Override
    public void onCustomAdditionChanged(long targetId, long version, String action_data) {
        // The version is used as the server sequence of the changed message. If no row matches,
        // nothing is published.
        ZHResult<ZHMessage> m = queryMsgBySequence(targetId, version);
        if (m.isSuc()) {
            publishUpdate(m.result());
        }
    }

    private void publishStored(long chatId, String messageId) {
        // Nothing is looked up without a positive session id and a message id.
        if (chatId > 0 && !TextUtils.isEmpty(messageId)) {
            ZHMessage m = find(chatId, messageId);
            if (m != null) {
                publishUpdate(m);
            }
        }
    }

    /**
     * A group notice (member joined, renamed, ...) is kept in the group's chat as an inner
     * notify message.
     */
    void onGroupNotify(InnerNotifyEvent event) {
        // Notices for ids that are not group ids are ignored.
        if (event == null || !ZHUtils.isGroupId(event.getGroupId())) {
            return;
        }
        InnerNotifyPayload payload = new InnerNotifyPayload();
        payload.setContent(event.getMsgContent());
        payload.setNotifyType(event.getNotifyType());
        // Each notice gets a new id, so the same notice delivered twice is stored as two rows.
        ZHMessage m = new ZHMessage(CinHelper.getHexUUID());
        m.setTargetId(event.getGroupId());
        m.setDirection(MsgDirection.RECEIVE);
        m.setStatus(MsgStatus.READ);
        // Uses the notice's own time when positive, otherwise the current time.
        m.setTime(event.getNotifyTime() > 0 ? event.getNotifyTime() : CurTime.time());
        m.setPayload(payload);
        // The session is updated and the event published only when the message was stored.
        if (store(m)) {
            service(SessionService.class).updateSessionByMsg(m);
            MsgReceiveEvent receive = new MsgReceiveEvent(IMsgReceiveEvent.ReceiveType.ONLINE, m);
            GodsEye.global().publish(GodsEye.possessOn(receive));
            EventDispatcher.notifyMsgReceive(receive);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable be thrown without being declared. Callers write
     * "throw sneakyThrow(...)" so the compiler sees the branch end, but the method itself never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
