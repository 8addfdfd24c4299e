package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.session.SessionChangeResult;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionUpdateEvent;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * The app-side SessionManager: the session list, unread counts, drafts and tags of the logged-in
 * user, kept by SessionService. Construction runs through ZHAspect's manager-init advice; every
 * method through LoginAuthAspect, which requires a logged-in user.
 */
@ZHManager
public class SessionManagerImpl2 implements SessionManager {
    private static JoinPoint.StaticPart constructorPart;
    private static JoinPoint.StaticPart getAllSessionsPart;
    private static Annotation getAllSessionsAuth;
    private static JoinPoint.StaticPart getSessionsByTargetTypePart;
    private static Annotation getSessionsByTargetTypeAuth;
    private static JoinPoint.StaticPart getAllUnreadCountPart;
    private static Annotation getAllUnreadCountAuth;
    private static JoinPoint.StaticPart getSessionPart;
    private static Annotation getSessionAuth;
    private static JoinPoint.StaticPart createSessionPart;
    private static Annotation createSessionAuth;
    private static JoinPoint.StaticPart deleteSessionPart;
    private static Annotation deleteSessionAuth;
    private static JoinPoint.StaticPart deleteSessionsPart;
    private static Annotation deleteSessionsAuth;
    private static JoinPoint.StaticPart clearUnreadCountPart;
    private static Annotation clearUnreadCountAuth;
    private static JoinPoint.StaticPart saveToDraftPart;
    private static Annotation saveToDraftAuth;
    private static JoinPoint.StaticPart clearDraftPart;
    private static Annotation clearDraftAuth;
    private static JoinPoint.StaticPart updateSessionTagPart;
    private static Annotation updateSessionTagAuth;
    private static JoinPoint.StaticPart updateSessionsTagPart;
    private static Annotation updateSessionsTagAuth;
    private static JoinPoint.StaticPart clearSessionMsgPart;
    private static Annotation clearSessionMsgAuth;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SessionManagerImpl2.java", SessionManagerImpl2.class);
        constructorPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2", "", "", ""), 60);
        getAllSessionsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSessions", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 70);
        getSessionsByTargetTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSessionsByTargetType", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "java.util.List", "list", "", "com.meltara.zh.sdk.baselib.api.Result"), 80);
        getAllUnreadCountPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUnreadCount", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 90);
        getSessionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSession", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        createSessionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "createSession", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "com.meltara.zh.sdk.im.api.message.model.IMsgActor:java.lang.String", "type:content", "", "com.meltara.zh.sdk.baselib.api.Result"), 110);
        deleteSessionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteSession", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 120);
        deleteSessionsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteSessions", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "java.util.List", "targetIds", "", "com.meltara.zh.sdk.baselib.api.Result"), 130);
        clearUnreadCountPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearUnreadCount", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 140);
        saveToDraftPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "saveToDraft", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "com.meltara.zh.sdk.im.api.message.model.IMessage", "message", "", "com.meltara.zh.sdk.baselib.api.Result"), 150);
        clearDraftPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearDraft", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 160);
        updateSessionTagPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateSessionTag", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "com.meltara.zh.sdk.im.api.session.model.ISession", "session", "", "com.meltara.zh.sdk.baselib.api.Result"), 170);
        updateSessionsTagPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateSessionsTag", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "java.util.List", "sessions", "", "com.meltara.zh.sdk.baselib.api.Result"), 180);
        clearSessionMsgPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "clearSessionMsg", "com.meltara.zh.sdk.im.logic.white.SessionManagerImpl2",
                "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 190);
    }

    public SessionManagerImpl2() {
        try {
            JoinPoint point = Factory.makeJP(constructorPart, this, this);
            Object[] state = {this, point};
            ZHAspect.aspectOf().aroundInitManager(new ReleaseEntryAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Original constructor body, run by the aspect. The manager keeps no state of its own: the
     * sessions live in SessionService.
     */
    static final void constructorBody(SessionManagerImpl2 manager, JoinPoint point) {
    }

    static final Result<List<ISession>> getAllSessionsBody(SessionManagerImpl2 manager, JoinPoint point) {
        ZHResult<List<ZHSession>> result = ImAppClient.findService(SessionService.class).queryAllSessions();
        if (!result.isSuc()) {
            return new ZHResult<>(result.code(), result.description());
        }
        return new ZHResult<List<ISession>>(new ArrayList<ISession>(result.result()));
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<List<ISession>> getAllSessions() {
        try {
            JoinPoint point = Factory.makeJP(getAllSessionsPart, this, this);
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new WhiteListDelegateClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAllSessionsAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("getAllSessions")
                        .getAnnotation(LoginAuth.class);
                getAllSessionsAuth = annotation;
            }
            return (Result<List<ISession>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<List<ISession>> getSessionsByTargetTypeBody(SessionManagerImpl2 manager, List<MsgActorType> list, JoinPoint point) {
        ZHResult<List<ZHSession>> result = ImAppClient.findService(SessionService.class).querySessionsByType(list);
        if (!result.isSuc()) {
            return new ZHResult<>(result.code(), result.description());
        }
        return new ZHResult<List<ISession>>(new ArrayList<ISession>(result.result()));
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<List<ISession>> getSessionsByTargetType(List<MsgActorType> list) {
        try {
            JoinPoint point = Factory.makeJP(getSessionsByTargetTypePart, this, this, list);
            Object[] state = {this, list, point};
            ProceedingJoinPoint proceedingPoint = new ListLookupAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getSessionsByTargetTypeAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("getSessionsByTargetType", List.class)
                        .getAnnotation(LoginAuth.class);
                getSessionsByTargetTypeAuth = annotation;
            }
            return (Result<List<ISession>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Integer> getAllUnreadCountBody(SessionManagerImpl2 manager, JoinPoint point) {
        return ImAppClient.findService(SessionService.class).queryAllSessionsUnreadCount();
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Integer> getAllUnreadCount() {
        try {
            JoinPoint point = Factory.makeJP(getAllUnreadCountPart, this, this);
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new EntryCountAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAllUnreadCountAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("getAllUnreadCount")
                        .getAnnotation(LoginAuth.class);
                getAllUnreadCountAuth = annotation;
            }
            return (Result<Integer>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<ISession> getSessionBody(SessionManagerImpl2 manager, long targetId, JoinPoint point) {
        ZHResult<ZHSession> result = ImAppClient.findService(SessionService.class).querySessionById(targetId);
        if (!result.isSuc()) {
            return new ZHResult<>(result.code(), result.description());
        }
        return new ZHResult<ISession>(result.result());
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<ISession> getSession(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(getSessionPart, this, this, Conversions.longObject(targetId));
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint proceedingPoint = new GetSessionAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getSessionAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("getSession", long.class)
                        .getAnnotation(LoginAuth.class);
                getSessionAuth = annotation;
            }
            return (Result<ISession>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<ISession> createSessionBody(SessionManagerImpl2 manager, IMsgActor type, String content, JoinPoint point) {
        if (type == null || type.getId() <= 0) {
            return new ZHResult<>(204001, "会话对象为空");
        }
        SessionService service = ImAppClient.findService(SessionService.class);
        ZHResult<ZHSession> exist = service.querySessionById(type.getId());
        if (exist.isSuc() && exist.result() != null) {
            return new ZHResult<ISession>(exist.result());
        }
        // A new session shows content as its summary and sorts as of now, by its messages' clock (newMsg).
        ZHSession session = new ZHSession(type.getId(), type.getType());
        session.setName(type.getName());
        session.setLastMsgSummary(content);
        session.setLastMsgTime(CurTime.time());
        ZHResult<Void> created = service.createSession(session);
        if (!created.isSuc()) {
            return new ZHResult<>(created.code(), created.description());
        }
        return new ZHResult<ISession>(session);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<ISession> createSession(IMsgActor type, String content) {
        try {
            JoinPoint point = Factory.makeJP(createSessionPart, this, this, type, content);
            Object[] state = {this, type, content, point};
            ProceedingJoinPoint proceedingPoint = new ActorStringAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = createSessionAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("createSession", IMsgActor.class, String.class)
                        .getAnnotation(LoginAuth.class);
                createSessionAuth = annotation;
            }
            return (Result<ISession>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> deleteSessionBody(SessionManagerImpl2 manager, long targetId, JoinPoint point) {
        return ImAppClient.findService(SessionService.class).deleteSessionById(targetId);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> deleteSession(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(deleteSessionPart, this, this, Conversions.longObject(targetId));
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint proceedingPoint = new DeleteSessionAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteSessionAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("deleteSession", long.class)
                        .getAnnotation(LoginAuth.class);
                deleteSessionAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> deleteSessionsBody(SessionManagerImpl2 manager, List<Long> targetIds, JoinPoint point) {
        return ImAppClient.findService(SessionService.class).deleteSessions(targetIds);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> deleteSessions(List<Long> targetIds) {
        try {
            JoinPoint point = Factory.makeJP(deleteSessionsPart, this, this, targetIds);
            Object[] state = {this, targetIds, point};
            ProceedingJoinPoint proceedingPoint = new ListCheckAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteSessionsAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("deleteSessions", List.class)
                        .getAnnotation(LoginAuth.class);
                deleteSessionsAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> clearUnreadCountBody(SessionManagerImpl2 manager, long targetId, JoinPoint point) {
        ImAppClient.findService(ChatMsgService.class).updateAllMsgRead(targetId);
        return ImAppClient.findService(SessionService.class).clearUnreadCount(targetId);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> clearUnreadCount(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(clearUnreadCountPart, this, this, Conversions.longObject(targetId));
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint proceedingPoint = new LongDeleteAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = clearUnreadCountAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("clearUnreadCount", long.class)
                        .getAnnotation(LoginAuth.class);
                clearUnreadCountAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> saveToDraftBody(SessionManagerImpl2 manager, IMessage message, JoinPoint point) {
        if (!(message instanceof ZHMessage)) {
            return new ZHResult<>(204001, "草稿消息为空");
        }
        ZHMessage draft = (ZHMessage) message;
        draft.setStatus(MsgStatus.DRAFT);
        ChatMsgService msgService = ImAppClient.findService(ChatMsgService.class);
        // One draft per session: the earlier one is replaced.
        msgService.deleteDraftMessage(draft.getTargetId());
        ZHResult<Void> saved = msgService.insertOrReplaceMessage(draft);
        if (!saved.isSuc()) {
            return saved;
        }
        SessionService service = ImAppClient.findService(SessionService.class);
        ZHResult<ZHSession> exist = service.querySessionById(draft.getTargetId());
        ZHSession session = exist.isSuc() && exist.result() != null ? exist.result()
                : new ZHSession(draft.getTargetId(), draft.getTargetType());
        return service.updateSessionDraft(session, draft);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> saveToDraft(IMessage message) {
        try {
            JoinPoint point = Factory.makeJP(saveToDraftPart, this, this, message);
            Object[] state = {this, message, point};
            ProceedingJoinPoint proceedingPoint = new MessageHandleAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = saveToDraftAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("saveToDraft", IMessage.class)
                        .getAnnotation(LoginAuth.class);
                saveToDraftAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> clearDraftBody(SessionManagerImpl2 manager, long targetId, JoinPoint point) {
        ImAppClient.findService(ChatMsgService.class).deleteDraftMessage(targetId);
        SessionService service = ImAppClient.findService(SessionService.class);
        ZHResult<ZHSession> exist = service.querySessionById(targetId);
        if (!exist.isSuc() || exist.result() == null) {
            return new ZHResult<>(exist.code(), exist.description());
        }
        return service.updateSessionDraft(exist.result(), null);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> clearDraft(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(clearDraftPart, this, this, Conversions.longObject(targetId));
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint proceedingPoint = new LongEnableAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = clearDraftAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("clearDraft", long.class)
                        .getAnnotation(LoginAuth.class);
                clearDraftAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> updateSessionTagBody(SessionManagerImpl2 manager, ISession session, JoinPoint point) {
        if (session == null) {
            return new ZHResult<>(204001, "会话为空");
        }
        return ImAppClient.findService(SessionService.class).updateSessionTag(session.getTargetId(), session.getTag());
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> updateSessionTag(ISession session) {
        try {
            JoinPoint point = Factory.makeJP(updateSessionTagPart, this, this, session);
            Object[] state = {this, session, point};
            ProceedingJoinPoint proceedingPoint = new WhiteListSessionClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = updateSessionTagAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("updateSessionTag", ISession.class)
                        .getAnnotation(LoginAuth.class);
                updateSessionTagAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> updateSessionsTagBody(SessionManagerImpl2 manager, List<ISession> sessions, JoinPoint point) {
        return ImAppClient.findService(SessionService.class).updateSessionsTag(sessions);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> updateSessionsTag(List<ISession> sessions) {
        try {
            JoinPoint point = Factory.makeJP(updateSessionsTagPart, this, this, sessions);
            Object[] state = {this, sessions, point};
            ProceedingJoinPoint proceedingPoint = new WhiteListListClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = updateSessionsTagAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("updateSessionsTag", List.class)
                        .getAnnotation(LoginAuth.class);
                updateSessionsTagAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> clearSessionMsgBody(SessionManagerImpl2 manager, long targetId, JoinPoint point) {
        ZHResult<Void> deleted = ImAppClient.findService(ChatMsgService.class).deleteMessagesWithoutDraft(targetId);
        if (!deleted.isSuc()) {
            return deleted;
        }
        SessionService service = ImAppClient.findService(SessionService.class);
        service.clearUnreadCount(targetId);
        return service.clearLastMsg(targetId);
    }

    @LoginAuth(needUser = true)
    @Override
    public Result<Void> clearSessionMsg(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(clearSessionMsgPart, this, this, Conversions.longObject(targetId));
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint proceedingPoint = new LongCheckAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = clearSessionMsgAuth;
            if (annotation == null) {
                annotation = SessionManagerImpl2.class.getDeclaredMethod("clearSessionMsg", long.class)
                        .getAnnotation(LoginAuth.class);
                clearSessionMsgAuth = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Observation<List<SessionChangeResult>> observeSessionListChange() {
        IWatching watching = GodsEye.global().watch(GodsEye.focusOn(SessionChangeEvent.class));
        return new SessionListObservation(watching);
    }

    @Override
    public Observation<List<ISession>> observeSessionUpdate(long targetId) {
        IWatching watching = GodsEye.global().watch(GodsEye.focusOn(SessionUpdateEvent.class));
        return new SessionUpdateObservation(watching, targetId);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Observer("SessionListChangeObv")
    static class SessionListObservation extends BaseObservation<List<SessionChangeResult>> {

        SessionListObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onSessionChange(SessionChangeEvent event) {
            notify(event.getList());
        }
    }

    /**
     * Reports the updates of one session; a target id of 0 or less reports every session.
     */
    @Observer("SessionUpdateObv")
    static class SessionUpdateObservation extends BaseObservation<List<ISession>> {
        private final long targetId;

        SessionUpdateObservation(IWatching watching, long targetId) {
            super(watching);
            this.targetId = targetId;
        }

        @ActionToken(action = "*")
        void onSessionUpdate(SessionUpdateEvent event) {
            List<ISession> sessions = new ArrayList<>();
            for (ZHSession session : event.getList()) {
                if (targetId <= 0 || session.getTargetId() == targetId) {
                    sessions.add(session);
                }
            }
            if (!sessions.isEmpty()) {
                notify(sessions);
            }
        }
    }
}
