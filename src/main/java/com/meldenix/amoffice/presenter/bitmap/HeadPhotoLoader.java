/*
 * Turns a head photo JSON reply into an InputStream of decoded image bytes. As side effects it
 * stores the returned photo hashes in the user database and, for the logged-in user, in the
 * session cache, then logs the call. OkHttpDataFetcher calls loadSmallPhoto or loadBigPhoto with
 * the raw reply text and the request body it sent. Each method hands the text to ResponseParser
 * with a callback that fills a stream field, then reads that field back once parsing returns. The
 * small and big paths differ only in which bean they parse and which hashes they store.
 */
package com.meldenix.amoffice.presenter.bitmap;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.GetBigHeadPhotoResponseBean;
import com.meldenix.amoffice.model.bean.GetSmallHeadPhotoResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.data.ApplicationData;
import app.db2.UserDatabaseHelper;
import app.util2.AppLogUtils;
import app.util2.ResponseParser;
import app.util2.SessionHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class HeadPhotoLoader {

    private Logger logger = Logger.getLogger(HeadPhotoLoader.class);

    /**
     * Bound to the main looper, so a message with what 1 saves the application cache data on the
     * main thread, whichever thread posted it; other message codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
            }
        }
    };

    /**
     * Hold the stream a parse callback produces until the load method returns it; each load method
     * resets its field before parsing and clears it after reading.
     */
    private InputStream smallPhotoStream;
    private InputStream bigPhotoStream;


    /**
     * 获取小头像流
     * @param publicParams 公共参数字段
     * @param json 请求结果
     * @param ystId 用户id
     * @param timeString 本地时间，仅用于日志记录
     * @return 小头像流，无数据时为 null
     */
    public InputStream loadSmallPhoto(String publicParams, String json, String ystId, String timeString) {

        // Reset first so a stream left from an earlier call is never returned when this reply
        // yields none.
        smallPhotoStream = null;
        ResponseParser.parseResponse(json, GetSmallHeadPhotoResponseBean.class, new ResponseParser.DataCallback<GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean>() {

            @Override
            public void onSuccess(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean data, String errCode, String errInfo) {
                onSmallPhotoSuccess(data, errCode, errInfo);
            }

            @Override
            public void onFail(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean data, String errCode, String errInfo) {
                onSmallPhotoFailed(data, errCode, errInfo);
            }

            @Override
            public void onException(Exception e) {
                // Parse exceptions are only logged: no stream is set and no result log is written,
                // so the method returns null.
                logger.error(e.getMessage(), e);
            }

            // 获取成功后更新hash，然后显示小头像
            void onSmallPhotoSuccess(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean data, String errCode, String errInfo) {

                // Only error code "0" counts; any other code reaching onSuccess changes nothing
                // and leaves the stream null.
                if ("0".equals(errCode)) {

                    String smallHash = data.getSmallPhotoHash();
                    String smallPhotoData = data.getSmallPhotoData();

                    // 更新数据库
                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).updateSpHash(ystId, smallHash);

                    // 更新缓存数据
                    CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
                    // The session cache is changed only when the photo belongs to the logged-in
                    // user; other users' hashes go to the database alone. Message 1 makes the
                    // handler persist the changed cache.
                    if (userDataBean != null && ystId.equals(userDataBean.getYstID())) {
                        userDataBean.setSmallPhotoHash(smallHash);
                        handler.sendEmptyMessage(1);
                    }

                    // An empty photo string means there is no image to show, yet the hash is still
                    // stored and the call is still logged as a success.
                    if (!TextUtils.isEmpty(smallPhotoData)) {
                        // 展示小头像 bitmap
                        byte[] bitmapArray = BitmapUtil.base64ToBytes(smallPhotoData);
                        smallPhotoStream = new ByteArrayInputStream(bitmapArray);
                    }

                    // 打日志
                    dispatchResult(publicParams, timeString, true);

                }

            }

            // 获取失败，错误码为-99时记录日志
            void onSmallPhotoFailed(GetSmallHeadPhotoResponseBean.GetSmallHeadPhotoResponseDataBean data, String errCode, String errInfo) {

                // Only code -99 is logged as a failed request; other failure codes return quietly
                // with no stream.
                if("-99".equals(errCode)) {

                    // 打日志
                    dispatchResult(publicParams, timeString, false);
                }
            }
        });

        // Copy to a local and clear the field, so the loader keeps no reference to a stream once
        // it is handed back; the fetcher stores it and closes it in cleanup.
        InputStream stream = smallPhotoStream;
        if (stream != null) {
            smallPhotoStream = null;
        }

        return stream;
    }

    /**
     * 获取大头像流
     * @param publicParams 公共参数字段
     * @param json 请求结果
     * @param ystId 用户id
     * @param timeString 本地时间，仅用于日志记录
     * @return 大头像流，无数据时为 null
     */
    public InputStream loadBigPhoto(String publicParams, String json, String ystId, String timeString) {

        bigPhotoStream = null;
        ResponseParser.parseResponse(json, GetBigHeadPhotoResponseBean.class, new ResponseParser.DataCallback<GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean>() {

            @Override
            public void onSuccess(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean data, String errCode, String errInfo) {
                onBigPhotoSuccess(data, errCode, errInfo);
            }

            @Override
            public void onFail(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean data, String errCode, String errInfo) {
                onBigPhotoFailed(data, errCode, errInfo);
            }

            @Override
            public void onException(Exception e) {
                logger.error(e.getMessage(), e);
            }

            // 获取成功，则更新两个hash, 然后显示大头像
            void onBigPhotoSuccess(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean data, String errCode, String errInfo) {

                // Same flow as the small photo, except that a success stores both the small and
                // the big hash in one database update and in the cache.
                if ("0".equals(errCode)) {

                    String bigPhotoHash = data.getBigPhotoHash();
                    String smallPhotoHash = data.getSmallPhotoHash();
                    String bigPhotoData = data.getBigPhotoData();

                    // 更新数据库
                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).updateHash(ystId, smallPhotoHash, bigPhotoHash);

                    // 更新缓存
                    CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
                    if (userDataBean != null && ystId.equals(userDataBean.getYstID())) {
                        userDataBean.setSmallPhotoHash(smallPhotoHash);
                        userDataBean.setBigPhotoHash(bigPhotoHash);
                        handler.sendEmptyMessage(1);
                    }

                    if (!TextUtils.isEmpty(bigPhotoData)) {
                        // 可以展示大头像 - bitmap
                        byte[] bitmapArray = BitmapUtil.base64ToBytes(bigPhotoData);
                        bigPhotoStream = new ByteArrayInputStream(bitmapArray);
                    }

                    // 打日志
                    dispatchResult(publicParams, timeString, true);

                }
            }

            // 获取失败，错误码为-99时记录日志
            void onBigPhotoFailed(GetBigHeadPhotoResponseBean.GetBigHeadPhotoResponseDataBean data, String errCode, String errInfo) {

                if("-99".equals(errCode)) {

                    // 打日志
                    dispatchResult(publicParams, timeString, false);
                }
            }
        });

        InputStream stream = bigPhotoStream;
        if (stream != null) {
            bigPhotoStream = null;
        }

        return stream;
    }

    /**
     * Returns the named query parameter of the Glide url, or an empty string when the url text is
     * empty; Uri.getQueryParameter gives null when the parameter is absent. For a url whose query
     * is imageType=bigHeadImg&id=7, asking for "id" gives "7".
     */
    public String getUrlParam(GlideUrl glideUrl, String str) {

        String queryParameter = "";

        if (TextUtils.isEmpty(glideUrl.toStringUrl())) {
            return queryParameter;
        }

        Uri uri = Uri.parse(glideUrl.toStringUrl());
        queryParameter = uri.getQueryParameter(str);

        return queryParameter;
    }


    //记录日志
    private void dispatchResult(String publicParams, String timeString, boolean resultIsSuccess) {

        // publicParams must be a JSON object with a "meta" object holding an "action" string and a
        // "data" object. The action becomes the API name, and data gets a reqStatus of success or
        // failed before it goes to the web API log. An empty publicParams skips logging.
        if (!TextUtils.isEmpty(publicParams)) {
            JsonParser jsonParser = new JsonParser();
            String url = publicParams;
            JsonObject object = jsonParser.parse(url).getAsJsonObject();
            JsonObject metaObject = object.getAsJsonObject("meta");
            String apiName = metaObject.get("action").getAsString();

            JsonObject dataObject = object.getAsJsonObject("data");

            if(resultIsSuccess){
                dataObject.addProperty("reqStatus","success");
            }else {
                dataObject.addProperty("reqStatus","failed");
            }

            AppLogUtils.getInstance().logWebApiIfValid(MainApplication.getInstance(), apiName, timeString, dataObject);
        }
    }
}
