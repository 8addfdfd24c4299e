/*
 * Answers role queries from MeetingCache, fetches a meeting's participant list over HTTP, and runs
 * its constructor through an AspectJ around advice. The constructor packs itself and a join point
 * built from the static part prepared at class load into an InitManagerClosure and passes it to
 * ZHAspect.aroundInitManager; proceeding from that advice reaches runInitAdvice, whose body is
 * empty. fetchMeetingInviter chains asynchronous steps: it fetches a token, sends an authorized
 * GET to the configured meeting domain, parses the JSON reply and reports the outcome to the
 * caller's callback.
 */
package com.meltara.zh.sdk.rtc;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;
import com.meltara.zh.sdk.rtc.model.MeetingBaseModel;
import com.meltara.zh.sdk.rtc.model.MeetingInfoAttendersList;
import com.meltara.zh.sdk.rtc.model.MeetingInfoAttendersModel;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.rtc.support.MeetingTokenFetcher;

@ZHManager
public class MeetingManagerImpl implements MeetingManagerExt {

    /**
     * Built once in the static initializer and reused for every join point the constructor
     * creates.
     */
    private static JoinPoint.StaticPart initStaticPart;

    static {
        initJoinPointStatics();
    }

    private static void initJoinPointStatics() {
        Factory factory = new Factory("MeetingManagerExtImpl.java", MeetingManagerImpl.class);
        initStaticPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("0", "com.meltara.zh.sdk.rtc.MeetingManagerExtImpl", "", "", ""), 41);
    }

    MeetingManagerImpl() {
        try {
            // Any Throwable from building the join point or from the advice, checked or not,
            // leaves unchanged through rethrow.
            JoinPoint point = Factory.makeJP(initStaticPart, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] args = {this, point};
            aspect.aroundInitManager(new InitManagerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 构造方法本体，由初始化切面调用
    static final void runInitAdvice(MeetingManagerImpl manager, JoinPoint point) {
    }

    @Override
    public int getRoleType() {
        // The value is 0 until MeetingCache.setRoleType or clear has run.
        return MeetingCache.getInstance().getRoleType();
    }

    @Override
    public void fetchMeetingInviter(String conferId, ResultCallback<List<IMeetingInfoAttender>> callback) {
        // With no callback there is nothing to report to, so the call is only logged.
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content("获取用户邀请人列表失败，callback为null").level(ErrLevel.ERROR));
            return;
        }
        // Read on each call; both empty-input checks below report code 212024 and differ only in
        // the message.
        String conferHttpDomain = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("ConferHttpDomain").result();

        if (TextUtils.isEmpty(conferHttpDomain)) {
            callback.onFailed(212024, "url为空");
        } else if (TextUtils.isEmpty(conferId)) {
            callback.onFailed(212024, "meetingId为空");
        } else {
            String url = conferHttpDomain + "/confer/participant?conferId=" + conferId;
            // The HTTP request is sent only after a token arrives; a token failure is forwarded
            // with the fetcher's own code and message.
            MeetingTokenFetcher.fetchToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String resultToken) {
                    // The token is sent as the Authorization value "app <token>".
                    HttpHandler.inst().get(url)
                            .addHeader("Authorization", "app " + resultToken)
                            .enqueue(new IHttpResult() {
                                @Override
                                public void onFailed(String errMsg) {
                                    callback.onFailed(0, errMsg);
                                }

                                @Override
                                public void onSuccess(ResponseBody response, int code) {
                                    String json = null;
                                    try {
                                        // The body can be read only once; a read error is reported
                                        // with code 0 and ends the call.
                                        json = response.string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        callback.onFailed(0, e.getMessage());
                                        return;
                                    }

                                    // The full generic type is given so that confer is parsed as
                                    // MeetingInfoAttendersList rather than as a generic map.
                                    MeetingBaseModel model = GSON.fromJson(json, new TypeToken<MeetingBaseModel<MeetingInfoAttendersList>>() {
                                    }.getType());

                                    // Success needs status 0, a non-null confer and a non-null
                                    // participant list; any miss falls through to onFailed with
                                    // code 0 and the server's des text.
                                    if (model.getStatus() == 0 && model.getConfer() != null) {
                                        List<MeetingInfoAttendersModel> contents = ((MeetingInfoAttendersList) model.getConfer()).getParticipants();
                                        if (contents != null) {
                                            // The raw List cast hands the parsed models to the
                                            // callback under its declared element type.
                                            callback.onSuccess((List) contents);
                                            return;
                                        }
                                    }
                                    callback.onFailed(0, model.getDes());
                                }

                            });

                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    callback.onFailed(errCode, errMsg);
                }
            });
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable leaves without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(...), since the
        // method never returns normally.
        throw (T) thrown;
    }
}
