/*
 * Implements the public-account extension API: fetching and refreshing recommended accounts,
 * per-account message time limits, the history URL, and the followed count. Each
 * LoginAuth-annotated public method builds an AspectJ join point and packs its arguments into a
 * matching closure. It then calls LoginAuthAspect.aroundInvoke with that method's annotation. The
 * static *Impl method holds the real work and runs when the advice proceeds through the closure.
 * Results go back through a ResultCallback or a returned Result. The recommended list is shared
 * with PublicAccountCache through FetchCommendCallback and RefreshCommendCallback. getFollowedSize
 * runs directly, without the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.TimeUtils;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.message.MsgDeleteParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManagerExt;
import com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 订阅号扩展管理
 */
public class PublicManagerExtImpl implements PublicManagerExt{
    /**
     * One static join-point part per advised method, built in the static initializer. Each
     * Annotation field caches that method's LoginAuth so the reflective lookup is normally done
     * once.
     */
    private static JoinPoint.StaticPart fetchCommendPublicListPart;
    private static Annotation fetchCommendPublicListAnnotation;
    private static JoinPoint.StaticPart refreshCommendPublicListPart;
    private static Annotation refreshCommendPublicListAnnotation;
    private static JoinPoint.StaticPart setMsgTimeLimitPart;
    private static Annotation setMsgTimeLimitAnnotation;
    private static JoinPoint.StaticPart getHistoryUrlPart;
    private static Annotation getHistoryUrlAnnotation;

    static {
        initStaticParts();
    }

    /**
     * Each signature lists the method name, declaring type, parameter types and names, and return
     * type as strings. These strings must change whenever the matching method signature changes.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PublicManagerExtImpl.java", PublicManagerExtImpl.class);
        fetchCommendPublicListPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fetchCommendPublicList",
                "com.meltara.zh.sdk.im.logic.white.PublicManagerExtImpl", "com.meltara.zh.sdk.baselib.api.ResultCallback",
                "callback", "", "void"), 40);
        refreshCommendPublicListPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "refreshCommendPublicList",
                "com.meltara.zh.sdk.im.logic.white.PublicManagerExtImpl", "com.meltara.zh.sdk.baselib.api.ResultCallback",
                "callback", "", "void"), 70);
        setMsgTimeLimitPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMsgTimeLimit", "com.meltara.zh.sdk.im.logic.white.PublicManagerExtImpl",
                "long:com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef:com.meltara.zh.sdk.baselib.api.ResultCallback",
                "publicId:limit:callback", "", "void"), 92);
        getHistoryUrlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getHistoryUrl", "com.meltara.zh.sdk.im.logic.white.PublicManagerExtImpl", "",
                "", "", "com.meltara.zh.sdk.baselib.api.Result"), 153);
    }

    /**
     * Serves the cached recommended list when it has at least one entry; otherwise it asks the
     * remote PublicService, and FetchCommendCallback caches and forwards the answer. A null
     * callback is only logged and nothing is fetched. An empty cached list counts as a miss, so an
     * empty server answer is fetched again on every call.
     */
    static final void fetchCommendPublicListImpl(PublicManagerExtImpl manager, ResultCallback callback, JoinPoint point) {
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.PUBLIC_SUBTYPE_FETCH_COMMEND_PUBLIC_LIST)
                    .content("callback为空")
            );
        } else {
            List<ZHPublic> publics = PublicAccountCache.getInstance().getCommendPublics();
            if (publics != null && publics.size() != 0) {
                // The cache's own list is passed to the callback, not a copy.
                callback.onSuccess(publics);
            } else {
                ImAppClient.findService(PublicService.class)
                        .refreshCommendPublicList(new FetchCommendCallback(manager, callback));
            }
        }
    }

    @Override
    @LoginAuth(needUser = true)
    public void fetchCommendPublicList(ResultCallback<List<IPublic>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchCommendPublicListPart, this, this, callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] state = {this, callback, point};
            ProceedingJoinPoint closurePoint = new FetchCommendClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchCommendPublicListAnnotation;
            // Looks the annotation up reflectively on first use and keeps it in the static field
            // for later calls.
            if (annotation == null) {
                annotation = PublicManagerExtImpl.class.getDeclaredMethod("fetchCommendPublicList", ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                fetchCommendPublicListAnnotation = annotation;
            }
            aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows whatever the advice threw, checked or not, without wrapping it.
            // The throw keyword only satisfies the compiler, since the call itself always throws.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always calls the service and bypasses the cache. RefreshCommendCallback stores the result
     * and accepts a null callback.
     */
    static final void refreshCommendPublicListImpl(PublicManagerExtImpl manager, ResultCallback callback, JoinPoint point) {
        ImAppClient.findService(PublicService.class)
                .refreshCommendPublicList(new RefreshCommendCallback(manager, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshCommendPublicList(ResultCallback<List<IPublic>> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshCommendPublicListPart, this, this, callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] state = {this, callback, point};
            ProceedingJoinPoint closurePoint = new RefreshCommendClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshCommendPublicListAnnotation;
            if (annotation == null) {
                annotation = PublicManagerExtImpl.class.getDeclaredMethod("refreshCommendPublicList", ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                refreshCommendPublicListAnnotation = annotation;
            }
            aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the limit through the service and reports the result to the callback. On success it
     * then deletes local messages older than the stricter of the old and new limits. The old limit
     * is read from the follow cache, so an account not cached there counts as having none. The
     * callback may be null. The deletion runs after onSuccess has already been called.
     */
    static final void setMsgTimeLimitImpl(PublicManagerExtImpl manager, long publicId,
            PublicMsgTimeLimitDef msgTimeLimit, ResultCallback callback, JoinPoint point) {

        PublicMsgTimeLimitDef oldLimit = PublicMsgTimeLimitDef.none;
        IPublic publicAccount =  PublicAccountCache.getInstance().getFollowedPublic(publicId);
        if (publicAccount != null ) {
            oldLimit = publicAccount.getMsgTimeLimit();
        }

        // msgTimeLimit must not be null, because its value() is what the service receives.
        ZHResult<Void> result = ImAppClient.findService(PublicService.class).setMsgTimeLimit(publicId, msgTimeLimit.value());
        if (result.isSuc()) {
            if(callback != null) {
                callback.onSuccess(null);
            }
        } else {
            if(callback != null) {
                callback.onFailed(result.code(), result.description());
            }
            return;
        }

        // Deletion filter: messages of this account in any of the five listed statuses, up to
        // toTime.
        MsgDeleteParam param = new MsgDeleteParam();
        param.targetId = publicId;
        List<MsgStatus> statuses = new ArrayList<>();
        statuses.add(MsgStatus.SUCCESS);
        statuses.add(MsgStatus.SENDING);
        statuses.add(MsgStatus.FAILED);
        statuses.add(MsgStatus.REVOKED);
        statuses.add(MsgStatus.READ);
        param.status = statuses;

        // If either limit is none, the other one is used; otherwise the one with the smaller
        // value() wins, and the new one wins a tie. For example, old none with new limit_60d gives
        // limit_60d. Both none gives none, and nothing is deleted.
        PublicMsgTimeLimitDef deleteLimit = PublicMsgTimeLimitDef.none;
        if (oldLimit == PublicMsgTimeLimitDef.none || msgTimeLimit == PublicMsgTimeLimitDef.none) {
            deleteLimit = oldLimit != PublicMsgTimeLimitDef.none ? oldLimit : msgTimeLimit;
        } else {
            deleteLimit = msgTimeLimit.value() <= oldLimit.value()?msgTimeLimit:oldLimit;
        }

        if (deleteLimit == PublicMsgTimeLimitDef.none) {
            return;
        }

        // toDays turns limit_30d into 30, so the offset passed is -30 and toTime lies in the past.
        int days = manager.toDays(deleteLimit);
        param.toTime = TimeUtils.getTimeByDaysOffset(Calendar.getInstance(), -days).getTime();
        ImAppClient.findService(ChatMsgService.class).deleteMsgByParam(param);
    }

    @Override
    @LoginAuth(needUser = true)
    public void setMsgTimeLimit(long publicId, PublicMsgTimeLimitDef msgTimeLimit, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setMsgTimeLimitPart, this, this,
                    new Object[]{Conversions.longObject(publicId), msgTimeLimit, callback});
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] state = {this, Conversions.longObject(publicId), msgTimeLimit, callback, point};
            ProceedingJoinPoint closurePoint = new SetMsgTimeLimitClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setMsgTimeLimitAnnotation;
            if (annotation == null) {
                annotation = PublicManagerExtImpl.class
                        .getDeclaredMethod("setMsgTimeLimit", long.class, PublicMsgTimeLimitDef.class,
                        ResultCallback.class).getAnnotation(LoginAuth.class);
                setMsgTimeLimitAnnotation = annotation;
            }
            aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the three limits to 30, 60 and 90 days; any other value, including none, gives 0.
     * setMsgTimeLimitImpl returns before calling this when the limit is none.
     */
    private int toDays(PublicMsgTimeLimitDef limit) {
        int days = 0;
        switch (limit) {
            case limit_30d:
                days = 30;
                break;
            case limit_60d:
                days = 60;
                break;
            case limit_90d:
                days = 90;
                break;
            default:
                days = 0;
                break;
        }
        return days;
    }

    /**
     * Reads PublicPlatformHistoryMessageUrl from the server config, defaulting to empty. An empty
     * value yields a failed ZHResult with code 204002; otherwise it returns a success carrying the
     * URL.
     */
    static final Result getHistoryUrlImpl(PublicManagerExtImpl manager, JoinPoint point) {
        String url = ZhInnerConfig
                .getServerConfig(ImAppClient.getAppContext())
                .getString("PublicPlatformHistoryMessageUrl", "");
        if (TextUtils.isEmpty(url)) {
            //204002：获取订阅号历史URL失败
            return new ZHResult<>(204002, "获取订阅号历史URL失败");
        }
        return new ZHResult<String>(url);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<String> getHistoryUrl() {
        try {
            JoinPoint point = Factory.makeJP(getHistoryUrlPart, this, this);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint closurePoint = new GetHistoryUrlClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getHistoryUrlAnnotation;
            if (annotation == null) {
                annotation = PublicManagerExtImpl.class.getDeclaredMethod("getHistoryUrl").getAnnotation(LoginAuth.class);
                getHistoryUrlAnnotation = annotation;
            }
            // The cast expects aroundInvoke to return the Result that getHistoryUrlImpl produced
            // through the closure.
            return (Result) aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Any service failure is replaced by code 204101 with a fixed message, dropping the service's
     * own code and description.
     */
    @Override
    public Result<Integer> getFollowedSize() {
        ZHResult<Integer> r = ImAppClient.findService(PublicService.class).getFollowPublicCount();
        if (!r.isSuc()) {
            r = new ZHResult<>(204101, "查询已关注订阅号个数失败");
        }
        return r;
    }

    // 不声明受检异常地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
