/*
 * Wraps three attendance HTTP calls as one-shot RxJava Observables: fetching clock info, uploading
 * a face image and saving a clock record. In each public method a Callable builds a JSON body from
 * the static ApiUrls.routerInfo plus call-specific fields, posts it through HttpClientManager, and
 * parses the reply into a result bean. The work is subscribed on Schedulers.single() and observed
 * on MainThreadScheduler.mainThread(). An anonymous Observer then maps the bean to the
 * HttpCallback: success goes to onSuccess, any other reply to onResponse, and exceptions to
 * onError. Every request reads ApiUrls.routerInfo, so it must be set before any call.
 */
package com.talnolin.ipsa.punchtheclock.http;

import android.content.Context;

import com.talnolin.ipsa.punchtheclock.bean.CheatingInfo;
import com.talnolin.ipsa.punchtheclock.bean.ClockInfo;
import com.talnolin.ipsa.punchtheclock.bean.ClockResult;
import com.talnolin.ipsa.punchtheclock.bean.FaceUploadInfo;
import com.talnolin.ipsa.punchtheclock.bean.FaceUploadResult;
import com.talnolin.ipsa.punchtheclock.bean.ReqSaveClock;
import com.talnolin.ipsa.punchtheclock.bean.SaveClockResult;
import com.talnolin.ipsa.punchtheclock.bean.SignInfo;

import app.rx.scheduler.Schedulers;

import util.JsonUtil;
import log2.Logger2;
import util.NumberUtil;

import mainthread.MainThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * 考勤接口
 */
public class AttendanceApi extends ContextHolder {

    /**
     * The context is kept by ContextHolder, and fetchClockInfo uses it to read the stored router
     * info through RouterInfoStore.
     */
    public AttendanceApi(Context context) {
        super(context);
    }

    public void fetchClockInfo(final CheatingInfo info, final HttpCallback<ClockInfo> callback) {
        // fromCallable runs the blocking post when subscribed and emits exactly one result. Any
        // thrown exception, or a null parse result (which RxJava 2 rejects), is routed to onError
        // below.
        Observable.fromCallable(new Callable<ClockResult>() {
            @Override
            public ClockResult call() throws Exception {
                String token = RouterInfoStore.loadRouterInfo(context).token;
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", token);
                return requestClockInfo(info, map);
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<ClockResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClockResult clockResult) {
                        handleResult(clockResult);
                    }

                    // A reply whose success flag is false is still delivered and is not treated as
                    // an error: the numeric code becomes a string and is passed with msg and
                    // whatever clockInfo was parsed. A null callback drops the result silently.
                    public void handleResult(ClockResult clockResult) {
                        if (callback != null) {
                            if (clockResult.success) {
                                callback.onSuccess(clockResult.clockInfo);
                            } else {
                                callback.onResponse(String.valueOf(clockResult.code), clockResult.msg, clockResult.clockInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network, parse and request-building failures all land here, and
                        // ErrorMessages turns the throwable into display text that is passed along
                        // with it.
                        if (callback != null) {
                            callback.onError(e, ErrorMessages.getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The request body holds only DeviceId, Token and Data, all read from ApiUrls.routerInfo; if
     * routerInfo is null, this throws and the error surfaces through onError.
     */
    private ClockResult requestClockInfo(CheatingInfo info, Map<String, String> certMap) throws Exception {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("DeviceId", ApiUrls.routerInfo.uuid);
        paramsMap.put("Token", ApiUrls.routerInfo.token);
        paramsMap.put("Data", ApiUrls.routerInfo.userData);
        String uploadJson = JsonUtil.toJson(paramsMap);
        String rootUrl = ApiUrls.routerInfo.rootUrl;
        // All three requests in this class pass null as the third postJson argument.
        String json = HttpClientManager.getInstance().postJson(ApiUrls.getClockInfoUrl(rootUrl), uploadJson, null);
        return JsonUtil.fromJson(json, ClockResult.class);
    }

    /**
     * Follows the same flow as fetchClockInfo, but the callback receives faceUploadInfo. The image
     * string is sent exactly as given, and no encoding is done here.
     */
    public void uploadFace(final String faceImg, final HttpCallback<FaceUploadInfo> callback) {
        Observable.fromCallable(new Callable<FaceUploadResult>() {
            @Override
            public FaceUploadResult call() throws Exception {
                String token = ApiUrls.routerInfo.token;
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", token);
                return requestFaceUpload(faceImg, map);
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<FaceUploadResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FaceUploadResult uploadResult) {
                        handleResult(uploadResult);
                    }

                    public void handleResult(FaceUploadResult uploadResult) {
                        if (callback != null) {
                            if (uploadResult.success) {
                                callback.onSuccess(uploadResult.faceUploadInfo);
                            } else {
                                callback.onResponse(String.valueOf(uploadResult.code), uploadResult.msg, uploadResult.faceUploadInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e, ErrorMessages.getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private FaceUploadResult requestFaceUpload(String faceImg, Map<String, String> certMap) throws Exception {
        Map<String, String> paramsMap = new HashMap<>();
        // FaceImg is added alongside the same three routerInfo fields, and the body is posted to
        // the face-library URL built from rootUrl.
        paramsMap.put("FaceImg", faceImg);
        paramsMap.put("DeviceId", ApiUrls.routerInfo.uuid);
        paramsMap.put("Token", ApiUrls.routerInfo.token);
        paramsMap.put("Data", ApiUrls.routerInfo.userData);
        String uploadJson = JsonUtil.toJson(paramsMap);
        String rootUrl = ApiUrls.routerInfo.rootUrl;
        String json = HttpClientManager.getInstance().postJson(ApiUrls.getFaceLibUrl(rootUrl), uploadJson, null);
        return JsonUtil.fromJson(json, FaceUploadResult.class);
    }

    /**
     * Saves one clock record and gives the callback the parsed signInfo; failure replies go
     * through onResponse in the same way as in fetchClockInfo.
     */
    public void saveClock(final ReqSaveClock clock, final CheatingInfo info, final HttpCallback<SignInfo> callback) {
        Observable.fromCallable(new Callable<SaveClockResult>() {
            @Override
            public SaveClockResult call() throws Exception {
                String token = ApiUrls.routerInfo.token;
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", token);
                return requestSaveClock(clock, info, map);
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<SaveClockResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SaveClockResult clockResult) {
                        handleResult(clockResult);
                    }

                    public void handleResult(SaveClockResult clockResult) {
                        if (callback != null) {
                            if (clockResult.success) {
                                callback.onSuccess(clockResult.signInfo);
                            } else {
                                callback.onResponse(String.valueOf(clockResult.code), clockResult.msg, clockResult.signInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e, ErrorMessages.getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private SaveClockResult requestSaveClock(ReqSaveClock clock, CheatingInfo info, Map<String, String> certMap) throws Exception {
        // The map takes Object values, so ReqSaveClock fields go to JsonUtil.toJson without first
        // being converted to strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("DeviceId", ApiUrls.routerInfo.uuid);
        paramsMap.put("Token", ApiUrls.routerInfo.token);
        paramsMap.put("Data", ApiUrls.routerInfo.userData);
        paramsMap.put("ClockAddress", clock.clockAddress);
        paramsMap.put("AttenceGroupPointID", clock.attenceGroupPointID);
        paramsMap.put("TimeTicks", clock.timeTicks);
        paramsMap.put("MacAddress", clock.macAddress);
        paramsMap.put("IsFace", clock.isFace);
        paramsMap.put("IsSale", clock.isSale);
        // This is "True" only when info is non-null and either root or virtual equals "1"; a null
        // info, or any other values, gives "False".
        paramsMap.put("IsException", (info != null && ("1".equals(info.root) || "1".equals(info.virtual))) ? "True" : "False");
        // Longitude comes first, so lon 121.5 and lat 31.2 give "121.5%31.2".
        paramsMap.put("LongStr", clock.lon + "%" + clock.lat);
        paramsMap.put("TimeZone", getTimeZone());
        // The arguments go in the order empNo, lat, lon, which differs from the lon-first order
        // used by LongStr.
        paramsMap.put("Verify", NumberUtil.buildVerify(clock.empNo,clock.lat, clock.lon));
        paramsMap.put("FaceImg", clock.imgData);// 上传的考勤照片
        String uploadJson = JsonUtil.toJson(paramsMap);
        String rootUrl = ApiUrls.routerInfo.rootUrl;
        String json = HttpClientManager.getInstance().postJson(ApiUrls.getSaveClockUrl(rootUrl), uploadJson, null);
        return JsonUtil.fromJson(json, SaveClockResult.class);
    }

    /**
     * 获取当前时区相对 UTC 的偏移小时数
     */
    public static String getTimeZone() {
        // getOffset is taken at the current instant, so it includes daylight saving and the result
        // can change during the year.
        Logger2.log("timezone" + TimeZone.getDefault().getDisplayName());
        // Dividing milliseconds by 3600000d yields fractional hours as a double string: UTC+8
        // gives 28800000 / 3600000 = "8.0", UTC+5:30 gives "5.5" and UTC-5 gives "-5.0".
        String timeZone = "" + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000d;
        Logger2.log("timeZone=" + timeZone);
        return timeZone;
    }


}
