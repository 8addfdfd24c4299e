/*
 * Sends start, stop, file-list and channel-status calls to a recording service as OkHttp POSTs,
 * each with a JSON body encrypted by SM4-ECB plus Base64 and an access_token header derived from a
 * channel id joined to the current millisecond time. Each public method checks its arguments, then
 * hands a Runnable to TaskMaker that encrypts the body, builds the request with buildRequest,
 * sends it through executeRequest, and lets handleResponse decrypt, parse and report to the
 * ResultCallback by request type. When the start reply carries code 1006, handleResponse returns
 * true and the caller repeats the request with an AES body, an MD5-derived token and AES response
 * decryption. Instance fields carry request data between the public methods, the Runnables and
 * handleResponse, and every field read on the request and response data goes through JsonAspect.
 */
package app.recording;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.encrypt.KyUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.rtc.log.P2pRtcLogParam;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileRequestData;
import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileResponseData;
import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse;
import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;
import com.meltara.zh.yst.rtc.util.record.data.StartRecordResponseData;
import com.meltara.zh.yst.rtc.util.record.data.StopRecordRequestData;
import com.meltara.zh.yst.rtc.util.record.data.StopRecordResponseData;
import com.meldenix.channel.SMCryptException;
import com.google.gson.Gson;

import java.io.IOException;

import app.common.util.AesCipher;
import app.common.util.Md5Util;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements RecordManager's four recording operations; one instance holds the lazily built
 * OkHttpClient plus the request and response fields that its background tasks share.
 */
public class VideoRecordUtilImpl extends RecordManager {
    private OkHttpClient okHttpClient;
    /**
     * Holds the last parsed start reply; handleResponse stores it before looking at the code, so
     * it is set whether or not the start succeeded.
     */
    protected StartRecordResponseData startRecordResponse;
    /**
     * Holds the last parsed status reply, which is null when Gson parsed an empty decrypted body.
     */
    protected GetRecordFileStatusResponse recordStatusResponse;
    /**
     * Replaced by every accepted startRecord; the start task reads it, and the list and status
     * tasks also build their time_stamp seed from its channelId.
     */
    StartRecordRequestData startRecordRequest = new StartRecordRequestData();
    /**
     * Filled by getRecordUrl's task and read again in handleResponse's file-list branch to set the
     * business log's meeting id, so overlapping list calls share one object.
     */
    GetRecordFileRequestData recordFileRequest = new GetRecordFileRequestData();

    private boolean useLocalServer = false;    // 全局，是否使用本地服务
    /**
     * Base address used by the four URL getters only while useLocalServer is true; otherwise they
     * take the server URL from ConfigManager.
     */
    private String localServerUrl = "http://203.0.113.10:8090";

    /**
     * Each static part describes one channelId, code or msg field read; at its use it is wrapped
     * by Factory.makeJP into a join point and passed with a closure to JsonAspect.aroundGetValue.
     */
    private static JoinPoint.StaticPart startChannelIdPart;
    private static JoinPoint.StaticPart requestChannelIdPart;
    private static JoinPoint.StaticPart signChannelIdPart;
    private static JoinPoint.StaticPart listChannelIdPart;
    private static JoinPoint.StaticPart listSignChannelIdPart;
    private static JoinPoint.StaticPart statusChannelIdPart;
    private static JoinPoint.StaticPart statusSignChannelIdPart;
    private static JoinPoint.StaticPart startCodePart;
    private static JoinPoint.StaticPart startMsgPart;
    private static JoinPoint.StaticPart stopCodePart;
    private static JoinPoint.StaticPart stopMsgPart;
    private static JoinPoint.StaticPart statusCodePart;
    private static JoinPoint.StaticPart failedStatusCodePart;
    private static JoinPoint.StaticPart statusMsgPart;
    private static JoinPoint.StaticPart fileChannelIdPart;
    private static JoinPoint.StaticPart fileCodePart;
    private static JoinPoint.StaticPart fileMsgPart;

    static {
        // The record request and response data are @GetCheck: their field reads here go through JsonAspect.
        Factory factory = new Factory("VideoRecordUtilImpl.java", VideoRecordUtilImpl.class);
        startChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 95);
        requestChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 113);
        signChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 128);
        listChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 223);
        listSignChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 233);
        statusChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 261);
        statusSignChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData", "java.lang.String"), 274);
        startCodePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "code", "com.meltara.zh.yst.rtc.util.record.data.StartRecordResponseData", "int"), 303);
        startMsgPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "msg", "com.meltara.zh.yst.rtc.util.record.data.StartRecordResponseData", "java.lang.String"), 311);
        stopCodePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "code", "com.meltara.zh.yst.rtc.util.record.data.StopRecordResponseData", "int"), 316);
        stopMsgPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "msg", "com.meltara.zh.yst.rtc.util.record.data.StopRecordResponseData", "java.lang.String"), 320);
        statusCodePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "code", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse", "int"), 330);
        failedStatusCodePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "code", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse", "int"), 333);
        statusMsgPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "msg", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse", "java.lang.String"), 333);
        fileChannelIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "channelId", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileRequestData", "java.lang.String"), 338);
        fileCodePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "code", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileResponseData", "int"), 340);
        fileMsgPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "msg", "com.meltara.zh.yst.rtc.util.record.data.GetRecordFileResponseData", "java.lang.String"), 346);
    }

    @Override
    public void startRecord(final StartRecordRequestData startRecordRequestData, final ResultCallback callback) {
        RtcLogUtil.logInfo("__record,onBeginRecord ,url = " + getStartRecordUrl());
        // The channelId is read through JsonAspect; a null callback, a null request or an empty
        // channel id all stop here, and the failure callback runs only if a callback exists.
        if (callback == null || startRecordRequestData == null || TextUtils.isEmpty((String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureG(new Object[]{this, startRecordRequestData, Factory.makeJP(startChannelIdPart, this, startRecordRequestData)}).linkClosureAndJoinPoint(4112)))) {
            RtcLogUtil.logInfo("__record,OnBeginRecord startRecordRequestData is null");
            if (callback != null) {
                callback.onFailed(-1, "录制参数不全");
            }
            return;
        }
        // The Runnable below reads this field, not the parameter, so a second startRecord accepted
        // before the first task runs replaces what the first task sends.
        startRecordRequest = startRecordRequestData;
        // The task body blocks on a synchronous OkHttp call, and ResultCallback is invoked from
        // wherever TaskMaker runs it, not from the caller of startRecord.
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                //加密请求参数
                Gson gson = new Gson();
                String startRecordDataJson = gson.toJson(startRecordRequest, StartRecordRequestData.class);
                // encryptBody returns an empty string when SM4 encryption throws SMCryptException,
                // and that empty string is still posted.
                String bodyData = encryptBody(startRecordDataJson);
                //创建请求上下文
                MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyRes = RequestBody.create(JSON_MEDIA_TYPE, bodyData);
                // The time_stamp header is the channel id with the millisecond clock appended, for
                // example channel "c1" at 123456 ms gives "c1123456"; the same string seeds the
                // token.
                String nowTime = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureA(new Object[]{this, startRecordRequest, Factory.makeJP(requestChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + System.currentTimeMillis();
                String access_token = digestAccessToken(nowTime);
                // digestAccessToken gives null for a short digest and an empty string when hashing
                // or encryption throws; isEmpty treats both as failure.
                if (TextUtils.isEmpty(access_token)) {
                    callback.onFailed(-1, "参数有误");
                    return;
                }
                //开始请求服务器
                Request requestRes = buildRequest(bodyRes, nowTime, access_token, new Request.Builder().url(getStartRecordUrl()));
                // Request type 1 selects the start-reply branch in handleResponse, and false
                // selects Base64 plus SM4 decryption of the reply.
                boolean isCmbProcedureFailure = executeRequest(requestRes, callback, 1, false);
                // A false result means the callback has already been answered, by success, a
                // server error, an HTTP error or a caught exception, so nothing more is sent.
                if (!isCmbProcedureFailure) {
                    return;
                }

                //再次请求，aes方式加密
                RequestBody bodyRes2 = RequestBody.create(JSON_MEDIA_TYPE, encryptText(startRecordDataJson));
                String nowTime2 = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureB(new Object[]{this, startRecordRequest, Factory.makeJP(signChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + System.currentTimeMillis();
                String access_token2 = hashAccessToken(nowTime2);
                Request request2 = buildRequest(bodyRes2, nowTime2, access_token2, new Request.Builder().url(getStartRecordUrl()));
                executeRequest(request2, callback, 1, true);
            }
        }).listen(null);
    }

    /**
     * Built on first use and reused for every later call on this instance, so all four operations
     * share one client.
     */
    private OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient().newBuilder()
                .build();
        }
        return okHttpClient;
    }

    /**
     * Wraps the blocking call and handleResponse in one try: any exception thrown there, from I/O,
     * decryption or parsing, is logged, reported as onFailed(-1, message), and answered with false
     * so the caller does not retry.
     */
    private boolean executeRequest(Request request, ResultCallback<Object> callback, int typeStartRecord, boolean isAsePath) {
        boolean isCmbProcedureFailure = false;
        Response response = null;
        try {
            // execute() blocks until the server answers or the call fails with an IOException.
            response = getHttpClient().newCall(request).execute();
            isCmbProcedureFailure = handleResponse(response, callback, typeStartRecord, isAsePath);
        } catch (Exception e) {
            if (response != null) {
                RtcLogUtil.logInfo("__record,IOException response.code() = " + response.code());
            } else {
                RtcLogUtil.logInfo("__record,response is null 1");
            }
            e.printStackTrace();
            callback.onFailed(-1, e.getMessage());
        }
        return isCmbProcedureFailure;
    }

    @Override
    public void stopRecord(final String channelID, final ResultCallback callback) {
        RtcLogUtil.logInfo("__record,onStopRecord");
        // Unlike startRecord, a missing callback or empty channel id returns without calling back
        // at all.
        if (callback == null || TextUtils.isEmpty(channelID)) {
            RtcLogUtil.logInfo("__record,but channelId is empty, not handle...");
            return;
        }
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                //加密请求参数
                Gson gson = new Gson();
                // A fresh request object carrying only the channel id is built per call, so stop
                // tasks share no request state.
                StopRecordRequestData stopRecordRequestData = new StopRecordRequestData();
                stopRecordRequestData.channelId = channelID;
                String stopRecordDataJson = gson.toJson(stopRecordRequestData, StopRecordRequestData.class);
                String bodyData = encryptBody(stopRecordDataJson);
                //创建请求上下文
                MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyRes = RequestBody.create(JSON_MEDIA_TYPE, bodyData);
                // Here the token seed uses the channelID parameter directly rather than a field.
                String nowTime = channelID + System.currentTimeMillis();
                String access_token = digestAccessToken(nowTime);
                //开始请求服务器
                Request.Builder requestBuilder = new Request.Builder().url(getStopRecordUrl());
                Request requestRes = buildRequest(bodyRes, nowTime, access_token, requestBuilder);
                // Type 2 selects the stop-reply branch, where only code 0 counts as success.
                boolean isCmbProcedureFailure = executeRequest(requestRes, callback, 2, false);
                // handleResponse returns true only from its start-reply branch on code 1006, so
                // with type 2 this check ends the task after the first call.
                if (!isCmbProcedureFailure) {
                    return;
                }

                //再次请求，aes方式加密
                RequestBody bodyRes2 = RequestBody.create(JSON_MEDIA_TYPE, encryptText(stopRecordDataJson));
                String nowTime2 = channelID + System.currentTimeMillis();
                String access_token2 = hashAccessToken(nowTime2);
                Request request2 = buildRequest(bodyRes2, nowTime2, access_token2, new Request.Builder().url(getStartRecordUrl()));
                executeRequest(request2, callback, 1, true);
            }
        }).listen(null);
    }

    @Override
    public void getRecordUrl(final String channelID, final String videoCommunicationId, final ResultCallback callback) {
        RtcLogUtil.logInfo("__record,onGetRecordList  channelID = " + channelID + ", VideoCommunicationId = " + videoCommunicationId);
        // Both ids must be non-empty; as in stopRecord, a failed check sends no callback.
        if (callback == null || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(videoCommunicationId)) {
            RtcLogUtil.logInfo("__record,onGetRecordList params error ");
            return;
        }

        final P2pRtcLogParam p2pRtcLogParam = new P2pRtcLogParam(RtcExtraLogParam.P2P_GET_RECORD_FILES.getUniqueId());
        p2pRtcLogParam.setMeetingId(channelID);
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                //加密请求参数
                Gson gson = new Gson();
                // Writing into the shared field lets handleResponse later read channelId back from
                // it for the business log.
                recordFileRequest.channelId = channelID;
                recordFileRequest.communicationId = videoCommunicationId;
                String recordFileRequestJson = gson.toJson(recordFileRequest, GetRecordFileRequestData.class);
                String bodyData = encryptBody(recordFileRequestJson);
                //创建请求上下文
                MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyRes = RequestBody.create(JSON_MEDIA_TYPE, bodyData);
                // The seed here comes from the channelId held in startRecordRequest, not from the
                // channelID passed to this method.
                String nowTime = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureC(new Object[]{this, startRecordRequest, Factory.makeJP(listChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + System.currentTimeMillis();
                String access_token = digestAccessToken(nowTime);
                //开始请求服务器
                Request request = buildRequest(bodyRes, nowTime, access_token, new Request.Builder().url(getRecordFileUrl()));
                // Type 5 selects the file-list branch, which passes the decrypted JSON text itself
                // to onSuccess.
                boolean isCmbProcedureFailure = executeRequest(request, callback, 5, false);
                if (!isCmbProcedureFailure) {
                    return;
                }
                //再次请求，aes方式加密
                RequestBody bodyRes2 = RequestBody.create(JSON_MEDIA_TYPE, encryptText(recordFileRequestJson));
                String nowTime2 = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureD(new Object[]{this, startRecordRequest, Factory.makeJP(listSignChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + System.currentTimeMillis();
                String access_token2 = hashAccessToken(nowTime2);
                Request request2 = buildRequest(bodyRes2, nowTime2, access_token2, new Request.Builder().url(getStartRecordUrl()));
                executeRequest(request2, callback, 5, true);
            }
        }).listen(null);
    }

    @Override
    public void queryRecordStatus(final String channelID, final String videoCommunicationId, final ResultCallback callback) {
        RtcLogUtil.logInfo("__record,onGetRecordChannelStatus  channelID = " + channelID + ", VideoCommunicationId = " + videoCommunicationId);
        if (callback == null || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(videoCommunicationId)) {
            RtcLogUtil.logInfo("__record,onGetRecordChannelStatus params error ");
            return;
        }

        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                //加密请求参数
                Gson gson = new Gson();
                // This local object hides the field of the same name, so status queries leave the
                // file-list request data untouched.
                GetRecordFileRequestData recordFileRequest = new GetRecordFileRequestData();
                recordFileRequest.channelId = channelID;
                recordFileRequest.communicationId = videoCommunicationId;
                String recordFileRequestJson = gson.toJson(recordFileRequest, GetRecordFileRequestData.class);
                String bodyData = encryptBody(recordFileRequestJson);
                //创建请求上下文
                MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
                RequestBody bodyRes = RequestBody.create(JSON_MEDIA_TYPE, bodyData);
                // Like the list task, the time seed is built from startRecordRequest's channelId
                // with the millisecond clock appended.
                String nowTime = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureE(new Object[]{this, startRecordRequest, Factory.makeJP(statusChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + String.valueOf(System.currentTimeMillis());
                String access_token = digestAccessToken(nowTime);

                //开始请求服务器
                Request request = buildRequest(bodyRes, nowTime, access_token,
                    new Request.Builder().url(getRecordChannelStatusUrl()));
                // Type 6 selects the status branch, which needs both code 0 and an active
                // recording to succeed.
                boolean isCmbProcedureFailure = executeRequest(request, callback, 6, false);
                if (!isCmbProcedureFailure) {
                    return;
                }

                //再次请求，aes方式加密
                RequestBody bodyRes2 = RequestBody.create(JSON_MEDIA_TYPE, encryptText(recordFileRequestJson));
                String nowTime2 = (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordRequestClosureF(new Object[]{this, startRecordRequest, Factory.makeJP(statusSignChannelIdPart, this, startRecordRequest)}).linkClosureAndJoinPoint(4112)) + System.currentTimeMillis();
                String access_token2 = hashAccessToken(nowTime2);
                Request request2 = buildRequest(bodyRes2, nowTime2, access_token2, new Request.Builder().url(getStartRecordUrl()));
                executeRequest(request2, callback, 6, true);
            }
        }).listen(null);
    }

    /**
     * The fourth argument chooses decryption: true means AES via decryptResponseBody, false means
     * Base64 plus SM4 via decryptBase64Body. The return value is true only when a type 1 reply
     * carries code 1006; each other path returns false after calling back once, except an unknown
     * type, which calls back nothing.
     */
    private boolean handleResponse(Response response, ResultCallback<Object> callback, int requestType, boolean isCmbProcedureFailure) throws IOException {
        // OkHttp's execute() does not hand back null, so this guard only matters for a direct
        // caller passing null.
        if (response == null) {
            RtcLogUtil.logInfo("__record,response is null 2");
            callback.onFailed(-1, "请求失败");
            return false;
        }

        // isSuccessful covers HTTP 200 to 299; any other status goes to the else branch and is
        // reported with the HTTP code.
        if (response.isSuccessful()) {
            //成功，处理服务器响应
            Gson gson = new Gson();
            // string() reads the whole body once and closes it, so the body cannot be read again
            // below.
            String result = response.body().string();
            if (isCmbProcedureFailure) {
                // Both decrypt helpers return an empty string when they fail, and Gson parses an
                // empty string to null.
                result = decryptResponseBody(result);
            } else {
                result = decryptBase64Body(result);
            }

            RtcLogUtil.logInfo("__record,response.code() =" + response.code() + ",decrypt body = " + result);
            switch (requestType) {
                case 1:
                    StartRecordResponseData responseData = gson.fromJson(result, StartRecordResponseData.class);
                    int code = Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new StartRecordResponseIntClosure(new Object[]{this, responseData, Factory.makeJP(startCodePart, this, responseData)}).linkClosureAndJoinPoint(4112)));
                    startRecordResponse = responseData;
                    // Both 0 and 504 count as a started recording and call onSuccess with null.
                    if (code == 0 || code == 504) {
                        callback.onSuccess(null);
                    } else if (code == 1006) {
                        //改用aes方式再次请求
                        return true;
                    } else {
                        callback.onFailed(code, (String) JsonAspect.aspectOf().aroundGetValue(new StartRecordResponseClosure(new Object[]{this, responseData, Factory.makeJP(startMsgPart, this, responseData)}).linkClosureAndJoinPoint(4112)));
                    }
                    break;
                case 2:
                    // Stop replies have no retry code; any non-zero code goes to onFailed with the
                    // server's msg.
                    StopRecordResponseData stopRecordResponseData = gson.fromJson(result, StopRecordResponseData.class);
                    int stopCode = Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new StopRecordResponseIntClosure(new Object[]{this, stopRecordResponseData, Factory.makeJP(stopCodePart, this, stopRecordResponseData)}).linkClosureAndJoinPoint(4112)));
                    if (stopCode == 0) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailed(stopCode, (String) JsonAspect.aspectOf().aroundGetValue(new StopRecordResponseClosure(new Object[]{this, stopRecordResponseData, Factory.makeJP(stopMsgPart, this, stopRecordResponseData)}).linkClosureAndJoinPoint(4112)));
                    }
                    break;
                case 6:
                    GetRecordFileStatusResponse recordStatusResponseData = gson.fromJson(result, GetRecordFileStatusResponse.class);
                     // Stored before the null check, so a failed parse leaves this field null.
                     recordStatusResponse = recordStatusResponseData;
                    // This branch alone checks for a null parse, reporting onFailed(-1, "")
                    // instead of reading a field from null.
                    if (recordStatusResponseData == null) {
                        callback.onFailed(-1, "");
                        return false;
                    }
                    // A reply with code 0 whose isRecording() is false still fails, and is
                    // reported as onFailed(0, msg).
                    if (Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordFileStatusIntClosure(new Object[]{this, recordStatusResponseData, Factory.makeJP(statusCodePart, this, recordStatusResponseData)}).linkClosureAndJoinPoint(4112))) == 0 && recordStatusResponseData.isRecording()) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailed(Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordFileStatusIntClosure(new Object[]{this, recordStatusResponseData, Factory.makeJP(failedStatusCodePart, this, recordStatusResponseData)}).linkClosureAndJoinPoint(4112))), (String) JsonAspect.aspectOf().aroundGetValue(new GetRecordFileStatusClosure(new Object[]{this, recordStatusResponseData, Factory.makeJP(statusMsgPart, this, recordStatusResponseData)}).linkClosureAndJoinPoint(4112)));
                    }
                    break;
                case 5:
                // A new log parameter is built here, its meeting id taken from the shared
                // recordFileRequest that getRecordUrl filled.
                P2pRtcLogParam p2pRtcLogParam = new P2pRtcLogParam(RtcExtraLogParam.P2P_GET_RECORD_FILES.getUniqueId());
                p2pRtcLogParam.setMeetingId((String) JsonAspect.aspectOf().aroundGetValue(new GetRecordFileRequestClosure(new Object[]{this, recordFileRequest, Factory.makeJP(fileChannelIdPart, this, recordFileRequest)}).linkClosureAndJoinPoint(4112)));
                GetRecordFileResponseData recordFileResponse = gson.fromJson(result, GetRecordFileResponseData.class);
                if (Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordFileResponseIntClosure(new Object[]{this, recordFileResponse, Factory.makeJP(fileCodePart, this, recordFileResponse)}).linkClosureAndJoinPoint(4112))) == 0) {
                    // On code 0 the caller gets the whole decrypted JSON string, not the parsed
                    // object, and the business log records "1"; on failure it records "0".
                    callback.onSuccess(result);
                    RtcLogUtil.writeBusinessLog(BusinessEvent.P2P, p2pRtcLogParam, "01",
                        RtcExtraLogParam.P2P_GET_RECORD_FILES.getTarget(), "1");
                } else {
                    callback.onFailed(Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordFileResponseIntClosure(new Object[]{this, recordFileResponse, Factory.makeJP(fileCodePart, this, recordFileResponse)}).linkClosureAndJoinPoint(4112))), (String) JsonAspect.aspectOf().aroundGetValue(new GetRecordFileResponseClosure(new Object[]{this, recordFileResponse, Factory.makeJP(fileMsgPart, this, recordFileResponse)}).linkClosureAndJoinPoint(4112)));
                    RtcLogUtil.writeBusinessLog(BusinessEvent.P2P, p2pRtcLogParam, "01",
                        RtcExtraLogParam.P2P_GET_RECORD_FILES.getTarget(), "0");
                }
                    break;
                default:
                    break;
            }
        } else {
            //失败
            callback.onFailed(response.code(), response.message());
            response.body().close();
        }
        //因为是正常走完流程
        return false;
    }

    /**
     * Both the first attempt and the AES retry send the same fixed headers, changing only
     * time_stamp and access_token, and always POST the given body.
     */
    private Request buildRequest(RequestBody bodyRes, String nowTime, String access_token, Request.Builder requestBuilder) {
        Request requestRes = requestBuilder
            .addHeader("request_sys", "ttd")
            .addHeader("time_stamp", nowTime)
            .addHeader("access_token", access_token)
            .addHeader("Content_Type", "application/json")
            .addHeader("encrypt_type", "1")
            .post(bodyRes).build();
        return requestRes;
    }

    /**
     * Token for the retry: the MD5 hex of nowTime is 32 characters, characters 11 through 16 give
     * a six-character slice, and that slice is AES-encrypted with the server key; encryptText
     * yields an empty string if AES throws.
     */
    final String hashAccessToken(String nowTime) {
        String access_token;
        String encryptText = Md5Util.md5Hex(nowTime);
        if (encryptText.length() < 17) {
            return null;
        }
        access_token = encryptText.substring(11, 17);
        return encryptText(access_token);
    }

    /**
     * Token for the first attempt: the SM3 digest is 32 bytes, which Base64 turns into 44
     * characters; characters 11 through 16 are SM4-ECB encrypted with the server key and
     * Base64-encoded again.
     */
    final String digestAccessToken(String nowTime) {
        String access_token = "";
        try {
            byte[] binary = KyUtils.CMBSM3Digest(nowTime.getBytes());
            String encryptText = new String(Base64.encodeBase64(binary));
            // A Base64 text shorter than 17 characters has no full slice; null is returned and
            // startRecord treats it as a parameter error.
            if (encryptText.length() < 17) {
                return null;
            }
            access_token = encryptText.substring(11, 17);
            binary = KyUtils.CMBSM4EncryptWithECB(getServerKey().getBytes(), access_token.getBytes());
            binary = Base64.encodeBase64(binary);
            access_token = new String(binary);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in hashing or encryption yields an empty token, which startRecord
            // rejects before sending.
            access_token = "";
        }
        return access_token;
    }

    /**
     * Only SMCryptException is caught, leaving an empty body; other exceptions propagate out of
     * the task's run method.
     */
    final String encryptBody(String originData) {
        String ret = "";
        try {
            byte[] binary = KyUtils.CMBSM4EncryptWithECB(getServerKey().getBytes(), originData.getBytes());
            binary = Base64.encodeBase64(binary);
            ret = new String(binary);
        } catch (SMCryptException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Used both for the AES retry body and for the MD5-based token; any exception leaves an empty
     * string.
     */
    final String encryptText(String original) {
        String ret = "";
        try {
            ret = AesCipher.encryptAes(original, getServerKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The key is fetched from the server config on every call, so body encryption, token and reply
     * decryption each do their own lookup; if the result is not successful the built-in fallback
     * string is used as the key.
     */
    private String getServerKey() {
        Result<String> ret = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("zhAgoraRecordHttpKey");
        if (ret.isSuc()) {
            return ret.result();
        } else {
            return "RECORD_HTTP_KEY_";
        }
    }

    /**
     * Each URL getter appends its fixed endpoint path to either the local base or the configured
     * recording server URL, chosen per call by useLocalServer.
     */
    final String getStartRecordUrl() {
        return useLocalServer
            ? localServerUrl + "/AgoraRecord/StartRecord"
            : ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL) + "/AgoraRecord/StartRecord";
    }

    private String getStopRecordUrl() {
        return useLocalServer
            ? localServerUrl + "/AgoraRecord/StopRecord"
            : ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL) + "/AgoraRecord/StopRecord";
    }

    final String getRecordFileUrl() {
        return useLocalServer
            ? localServerUrl + "/AgoraRecord/GetRecordFile"
            : ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL) + "/AgoraRecord/GetRecordFile";
    }

    final String getRecordChannelStatusUrl() {
        return useLocalServer
            ? localServerUrl + "/AgoraRecord/GetRecordChannelStatus"
            : ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL) + "/AgoraRecord/GetRecordChannelStatus";
    }

    /**
     * Reverses encryptText with the same server key; on any exception it returns an empty string,
     * which Gson then parses to null.
     */
    private String decryptResponseBody(String data) {
        String ret = "";
        try {
            ret = AesCipher.decryptAes(data, getServerKey());
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reverses encryptBody: the reply text is Base64-decoded from its UTF-8 bytes, then SM4-ECB
     * decrypted with the server key bytes.
     */
    private String decryptBase64Body(String result) {
        String decodeKey = "";
        try {
            Base64 base64 = new Base64();
            byte[] data  = base64.decode(result.getBytes("utf-8"));

            byte[] binary = KyUtils.CMBSM4DecryptWithECB(getServerKey().getBytes(), data);
            // The decrypted bytes become a String in the platform default charset; any failure
            // above leaves the empty string.
            decodeKey = new String(binary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeKey;
    }

    /**
     * The field reads woven at their call sites, run by JsonAspect through the closures. The reads
     * inside the request Runnables carry the Runnable as their target.
     */
    static final String getStartRecordChannelId(VideoRecordUtilImpl self, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getRequestChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getSignChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getListChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getListSignChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getStatusChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    static final String getStatusSignChannelId(Runnable runnable, StartRecordRequestData request, JoinPoint point) {
        return request.channelId;
    }

    /**
     * The int result is returned through JsonAspect as an Object, which call sites unbox with
     * Conversions.intValue.
     */
    static final int getStartRecordCode(VideoRecordUtilImpl self, StartRecordResponseData response, JoinPoint point) {
        return response.code;
    }

    static final String getStartRecordMsg(VideoRecordUtilImpl self, StartRecordResponseData response, JoinPoint point) {
        return response.msg;
    }

    static final int getStopRecordCode(VideoRecordUtilImpl self, StopRecordResponseData response, JoinPoint point) {
        return response.code;
    }

    static final String getStopRecordMsg(VideoRecordUtilImpl self, StopRecordResponseData response, JoinPoint point) {
        return response.msg;
    }

    static final int getRecordStatusCode(VideoRecordUtilImpl self, GetRecordFileStatusResponse response, JoinPoint point) {
        return response.code;
    }

    static final String getRecordStatusMsg(VideoRecordUtilImpl self, GetRecordFileStatusResponse response, JoinPoint point) {
        return response.msg;
    }

    /**
     * The one read of a GetRecordFileRequestData field; handleResponse uses it to set the
     * file-list log's meeting id.
     */
    static final String getRecordFileChannelId(VideoRecordUtilImpl self, GetRecordFileRequestData request, JoinPoint point) {
        return request.channelId;
    }

    /**
     * Used twice on a failed file-list reply, once for the code checked against zero and once for
     * the code passed to onFailed.
     */
    static final int getRecordFileCode(VideoRecordUtilImpl self, GetRecordFileResponseData response, JoinPoint point) {
        return response.code;
    }

    static final String getRecordFileMsg(VideoRecordUtilImpl self, GetRecordFileResponseData response, JoinPoint point) {
        return response.msg;
    }
}
