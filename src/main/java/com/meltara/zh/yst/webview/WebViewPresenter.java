/*
 * Connects a WebView screen to native features: it decides how each URL is loaded, carries out
 * requests that the page sends, and returns results to the page as javascript: URLs. sendMessage
 * first lets isLinkAllowed handle the URL natively; otherwise it loads the URL directly or through
 * WebAuthHelper, whose result comes back in onResult2 or onError2. Page requests arrive either as
 * JSON with a zhFunc name (isSupportedType) or as specially prefixed URLs (isLinkAllowed), and
 * private handlers parse their params. Photo picking and camera capture start activities under
 * request codes 2, 3, 4, 5 and 200, and onActivityResult turns the returned files into base64 data
 * for the page or answers the WebView file chooser. The view must be attached before any other
 * call, because nearly every method uses it; callback names, camera URIs and bitmap caches are
 * shared state that pass between these calls.
 */
package com.meltara.zh.yst.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import app.account.SystemInterface;
import app.qrcode.QrScanHandler;
import app.qrcode.ScanResultListener;
import app.chat.ChatNavigator;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.sdk.baselib.utils.lang.LocalStringUtils;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.js.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.camera.ActivityCamera;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ImgLoadManager;
import com.meltara.zh.yst.common.util.SDKVersionUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.picture.activity.ImageProcessorActivity;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.videochat.widget.BottomUpMenu;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as three things at once: the QR scan listener handed to QrScanHandler in attachView, the
 * contract presenter the view calls into, and the callback WebAuthHelper reports to after
 * requestAuth.
 */
public class WebViewPresenter implements  ScanResultListener,WebViewContract.WebViewPresenter,WebAuthHelper.AuthCallback {


    /**
     * Together with authId, holds the arguments of the last auth request, so refresh can repeat
     * the same request with the current pendingUrl.
     */
    private int authMode;
    private long authId;
    /**
     * Holds the page's send callback name, taken from a showKeyboard message; saveImage calls it.
     * It stays null until a valid showKeyboard message arrives.
     */
    private String sendCallbackName;
    /**
     * Holds the page's draft callback name, also set by showKeyboard; openUrl calls it.
     */
    private String draftCallbackName;
    /**
     * Holds the page function named by choosePhoto's uploadFunc; sendImagesToJs passes picked
     * images to it when no Callback2 is set.
     */
    private String uploadCallbackName;

    /**
     * Key under which this page's scroll position is stored; copyText sets it, and
     * handleScrollPosition and openLink write positions under it.
     */
    private String pageKey;
    /**
     * Local copy of the share/favorite thumbnail from the latest successful image download in
     * shareLink; each such download overwrites it.
     */
    private String savedImagePath;
    private WebViewContract.WebViewView view;
    /**
     * The tag comes from BaseWebViewActivity, so log lines from this presenter appear under that
     * activity's name.
     */
    private static final String TAG = BaseWebViewActivity.class.getSimpleName();
    private final Pattern urlPattern = Pattern.compile("^([\\w-]+\\.)+[\\w-]+(/[\\w./?%&=]*)?");
    /**
     * Target file of the in-app camera launched with request code 3; onActivityResult reads it
     * back to start cropping.
     */
    private Uri cameraUri = null;                //相机
    /**
     * Output file given to the system camera inside the file-chooser intent; used for request code
     * 2 when the result carries no data URI.
     */
    private Uri captureUri = null;
    /**
     * Created in attachView with the view's context and this presenter as its listener; it handles
     * scan results and QR detection in bitmaps.
     */
    private QrScanHandler bitmapHelper;
    /**
     * Kept only in memory and starts at 0, so the first scroll-position save after construction
     * always runs the cleanup in handleScrollPosition.
     */
    private long lastPosCleanTime = 0;    //上次清理滚动位置时间 时间戳
    private String pendingUrl;        //待访问的URL，或者已访问的URL
    /**
     * Set by sendMessage. While true, refresh re-appends user parameters to pendingUrl and
     * canGoBack reports false.
     */
    private boolean authNeeded = true;
    /**
     * Set through setCloseVisible; sendMessage, toggleShare and clearCache check it before
     * finishing the activity.
     */
    private boolean keepPage = false;// 不管什么情况下都不关闭本页面
    private String pendingLink = null;

    /**
     * When set, picked or cropped images go to this callback as data URIs instead of to
     * uploadCallbackName; sendImagesToCallback clears it after one delivery.
     */
    private BaseJsApi.Callback2 imageCallback = null;
    /**
     * Decoded network images keyed by URL, filled by decodeBitmap and emptied by reloadPage.
     */
    private HashMap<String,Bitmap> bitmapCache = new HashMap<>();
    /**
     * Maps a bitmap to the JPEG that saveBitmapToFile wrote for it, so saving, favoriting or
     * forwarding the same bitmap again reuses the file.
     */
    private HashMap<Bitmap,File> fileCache = new HashMap<>();

    // 拦截短时间内收到的重复url
    String lastUrl;
    /**
     * Together with lastUrl, lets isLinkAllowed treat a URL that equals the previous one and
     * arrives within 300 ms as already handled.
     */
    long lastUrlTime;

    @Override
    public void setActor(WebViewContract.WebViewView actor) {
        // Goes through attachView so the QR helper is built along with the view reference.
        attachView(actor);
    }

    @Override
    public void setCloseVisible(boolean show) {
        keepPage = show;
    }

    /**
     * 根据服务器端传过来的JSON字符串，显示如何定制的输入窗口
     * @param content
     */
    private void showInputFromJson(String content){
        // Both sendFunc and draftFunc are required; if either is missing, the method logs, shows a
        // toast and returns, leaving the earlier callback names in place.
        try {
            JSONObject jsonObj = new JSONObject(content);
            String sendFunc = jsonObj.optString("sendFunc");
            String draftFunc = jsonObj.optString("draftFunc");
            if (TextUtils.isEmpty(sendFunc) || TextUtils.isEmpty(draftFunc)) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("服务端js 返回参数异常"));
                ToastUtils.showShortToast(view.getContext(), "服务端js 返回参数异常");
                return;
            }
            // The names are stored only after validation, so later saveImage and openUrl calls
            // target the functions of the most recent valid request.
            sendCallbackName = sendFunc;
            draftCallbackName = draftFunc;
            String placeHolder = jsonObj.optString("placeHolder");
            String endTimeStr = jsonObj.optString("text");
            String btnStr = jsonObj.optString("btnText");
            // Flags use string values: isFlowUp, isAutoFade and isAutoClear are on only for "1",
            // while hasMask is on unless it is exactly "0", so a missing hasMask key gives a mask.
            boolean isFlowUp =  "1".equals(jsonObj.optString("isFlowUp"));
            boolean hasMask =  "0".equals(jsonObj.optString("hasMask")) ? false : true;
            boolean isAutoFade  =   "1".equals(jsonObj.optString("isAutoFade"));
            boolean isAutoClear  =   "1".equals(jsonObj.optString("isAutoClear"));
            view.showInputView(placeHolder,endTimeStr,btnStr,isFlowUp,hasMask,isAutoFade,isAutoClear);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误").stack(e));
        }
    }

    public void attachView(WebViewContract.WebViewView view) {
        this.view = view;
        // QrScanHandler takes the view's context at construction, so the view must already be able
        // to supply its activity here.
        bitmapHelper = new QrScanHandler(this.view.getContext(), this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent closes the host activity when one exists; otherwise only the nav bar flag
        // is read, and the bar is shown unless is_show_bar is false.
        if (intent == null) {
            if(view.getContext() != null)
                view.getContext().finish();
        } else {
            boolean isShowBar = intent.getBooleanExtra("is_show_bar", true);
            view.showNavBar(isShowBar);
        }
    }




    /**
     * Records mode, id and URL before the request so refresh can repeat it; the outcome comes back
     * asynchronously through onResult2 or onError2 on this object.
     */
    private void requestAuthorization(int mode, long id, String url){
        authMode = mode;
        authId = id;
        pendingUrl = url;
        ZLog.I(TAG, "开始鉴权");
        // A fresh helper is made for every request, so no auth state is kept in the helper between
        // calls.
        WebAuthHelper authHelper = new WebAuthHelper();
        authHelper.requestAuth(authMode, authId, pendingUrl, this);
    }


    @Override
    public boolean toggleShare(boolean canClose) {
        boolean doRefresh = false;
        //判断url，再决定是刷新页面还是关闭本页面
        int i = view.getWebBackForwardList().getCurrentIndex();
        String url = null;
        if (i >= 1) {
            url = view.getWebBackForwardList().getItemAtIndex(i - 1).getUrl();
            view.setWebViewURL(url);
        }

        // Finishes the screen only when the caller allows closing and setCloseVisible has not
        // pinned the page.
        if (canClose && !keepPage) {
            view.getContext().finish();
        }
        if (!TextUtils.isEmpty(url) &&
                (url.contains("redirect=zhu") || url.contains("redirect=auth")) &&
                i == 1) {
            refresh();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void refresh() {

        // appendUserParams skips uid and openid keys that are already in the query, so calling
        // refresh repeatedly does not append them twice.
        if (authNeeded) {
            pendingUrl = appendUserParams(pendingUrl);
        }

        WebAuthHelper authHelper = new WebAuthHelper();
        authHelper.requestAuth(authMode, authId, pendingUrl, this);
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is refused for pages loaded with auth.
        return authNeeded ? false : true;
    }


    @Override
    public void sendMessage(String url, int authMode, long authId, byte[] msgBody, boolean isNeedAuth) {
        if(!TextUtils.isEmpty(url) && !url.contains("://")){
            url = "http://" + url;
        }

        authNeeded = isNeedAuth;

        //若是内部跳转，需要关闭当前页面
        if(isLinkAllowed(url) && ! keepPage){
            ZLog.I(TAG, "内部跳转，关闭当前页面");
            view.getContext().finish();
            return;
        }
        // User parameters are appended before the auth check, so WebAuthHelper sees the final URL.
        if (isNeedAuth)
            url = appendUserParams(url);
        ZLog.I(TAG, "即将访问url：" + url);
        // The view's live-play support is added before either load path runs.
        view.addLivePlaySupport();
        // URLs that WebAuthHelper does not recognize as auth redirects load directly with the
        // given body; the rest go through requestAuthorization, which also records them for
        // refresh.
        if(!WebAuthHelper.isAuthRedirect(url)) {
            ZLog.I(TAG, "无需鉴权");
            view.loadNoAuth(url,msgBody);
        } else {
            requestAuthorization(authMode, authId, url);
        }
    }

    /**
     * 获取网络图片，进行缓存。
     * @param imgURL
     */
    @Override
    public File resolveCacheFile(String imgURL) {
        //判断url是否为网络图片url
        String url = imgURL.toLowerCase();
        boolean isImage = url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png") || url.endsWith("gif");
        File imgFile = null;
        // The prefix check runs on the original string; "http" also covers https. For every other
        // URL the method returns null without loading anything.
        if(isImage && imgURL.startsWith("http")){ //URL为图片格式，且以http开头，使用ImgLoad
            imgFile = ImgLoad.inst().load(imgURL).fetch();
        }
        return imgFile;
    }

    @Override
    public boolean isSupportedType(String jsFuncStr){
        // Expects {"zhFunc": name, "params": ...}. optString returns a nested params object as its
        // JSON text, which each handler parses again.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsFuncStr);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误:" + jsFuncStr)
                    .level(ErrLevel.ERROR).stack(e));
            return false;
        }
        String api = jsonObj.optString("zhFunc");
        ZLog.D("zhwebview message =" + jsFuncStr + " api = " + api);
        // Returns false only for unparsable JSON or a missing zhFunc; unknown function names fall
        // through the chain and still return true.
        if (TextUtils.isEmpty(api)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串不符合zhFunc的调用规则" + jsFuncStr));
            return false;
        }
        String params = jsonObj.optString("params");

        if (api.equals("showKeyboard")) {
            showInputFromJson(params);
        } else if (api.equals("resetKeyboard")) {
            view.dismissInputView();
        } else if (api.equals("showToast")) {
            showToast(params);
        } else if (api.equals("favorite")) { //传递收藏的字段
            // With params, the page supplies the link details and shareLink performs the favorite
            // itself; without params, the operation listener gets an empty string and decides what
            // to favorite.
            if (!TextUtils.isEmpty(params)) {
                shareLink(params, true);
            } else {
                if (view.getOperationListener() != null)
                    view.getOperationListener().onCollect("");
            }
        } else if (api.equals("innerShare")) { //分享相关字段
            // Same split as favorite: shareLink with page data, or the listener's forward flow
            // with an empty string.
            if (!TextUtils.isEmpty(params)) {
                shareLink(params, false);
            } else {
                if (view.getOperationListener() != null)
                    view.getOperationListener().onForward("");
            }
        } else if (api.equals("pushSubscriptionInfo")) { //传递公众号id
            pushSubscription(params);
        } else if (api.equals("setBrowser")) {
            applyBrowserSettings(params);
        } else if (api.equals("pushImageBrowser")) {
            openImageBrowser(params);
        } else if (api.equals("setBgWaterMark")) { //设置水印
            applyWaterMark(params);
        } else if (api.equals("setWebScrollPostoApp")) {
            handleScrollPosition(params) ;
        } else if ( api.equals("closeBrowser")) {
            // closeBrowser goes through clearCache, which closes the screen unless it is pinned.
            clearCache();
        } else if (api.equals("choosePhoto")) {
            showPhotoChooser(params);
        } else if (api.equals("audioPlay")) {
            playAudioFromJson(params);
        } else if (api.equals("audioPause")) {
            view.pauseAudio();
        } else if (api.equals("setAvatar")) {
            setAudioAvatarFromJson(params);
        }
        return true;
    }

    @Override
    public  void  clearCache(){
        // Finishes the activity and then restores the nav bar, unless the page is pinned by
        // keepPage.
        if (!keepPage) {
            view.getContext().finish();
            view.showNavBar(true) ;
        }
    }

    private void playAudioFromJson(String json) {
        JSONObject jsonObj ;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" audioPlay JSON字符串解析错误 " + json).stack(e));
            return;
        }
        // Keys title, abs, url, avatarUrl and code map to the view's audio arguments; any that are
        // missing become empty strings.
        String vid = jsonObj.optString("title");
        String vSeries = jsonObj.optString("abs");
        String url = jsonObj.optString("url");
        String picUrl= jsonObj.optString("avatarUrl");
        int position = 0 ;
        int totalDuration = 0;
        String playId= jsonObj.optString("code");
        try {
             // Position and duration arrive in seconds and are scaled to milliseconds; the
             // duration is cast to int before scaling, so 95.7 gives 95000. If position is
             // missing, getInt throws before the duration is read and both stay 0.
             position = jsonObj.getInt("position")* 1000;
             totalDuration = (int)jsonObj.getDouble("totalDuration") * 1000;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.playAudio(vid, vSeries, url, picUrl,position,totalDuration,playId);

    }
    private void setAudioAvatarFromJson(String json) {
        JSONObject jsonObj ;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" audioPlay JSON字符串解析错误 " + json).stack(e));
            return;
        }

        // The avatar comes from the "url" key; a missing key passes an empty string to the view.
        String picUrl= jsonObj.optString("url");
        view.setAudioAvatar(picUrl);

    }

    private void showPhotoChooser(String json) {
        JSONObject jsonObj = null ;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" choosePhoto JSON字符串解析错误 " + json).stack(e));
            return;
        }

        // Overwritten on every choosePhoto call, even with an empty name, so uploads always go to
        // the most recent page request.
        uploadCallbackName = jsonObj.optString("uploadFunc");

        // MaxCount must be a decimal string when present; when absent, at most 9 pictures can be
        // picked.
        String maxCountStr = jsonObj.optString("MaxCount");

        final  int maxCount;
        if (!TextUtils.isEmpty(maxCountStr)) {
            maxCount = Integer.valueOf(maxCountStr);
        } else {
            maxCount = 9;
        }

        // Offers album and camera. The album item goes to onPageChanged with the limit, and the
        // camera item goes to openCamera; results return through onActivityResult codes 4 and 3.
        new BottomUpMenu(view.getContext())
                .build()
                .setCancelVisible(true)
                .setCancelableOnOutsideTouch(true)
                .addItem(view.getContext().getString(R.string.im_chat_more_picture), BottomUpMenu.SheetItemColor.Black, new BottomUpMenu.OnItemClickListener() {

                    @Override
                    public void onClick(int pos) {
                        onPageChanged(maxCount);
                    }
                })
                .addItem(view.getContext().getString(R.string.im_chat_more_camera), BottomUpMenu.SheetItemColor.Black, new BottomUpMenu.OnItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        openCamera();
                    }
                })
                .show();
    }

    @Override
    public void setJsCallback(BaseJsApi.Callback2 callback2) {
        this.imageCallback = callback2;
    }

    /**
     * 从相册选择图片
     * @param maxCount
     */
    @Override
    public void onPageChanged(int maxCount) {
        // Nothing is launched when the storage check fails.
        final Activity context = view.getContext();
        final Fragment fragment = view.getFragment();
        if (SystemUtils2.checkSdcard(context)) {
            Intent intent = new Intent(context, ZHAlbumActivity.class);
            intent.putExtra("total_count", maxCount);
            // A hosting fragment is preferred, so the result reaches the fragment's
            // onActivityResult; either way request code 4 routes it to the album branch there.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 4);
            } else {
                context.startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * 启动系统拍照
     */
    @Override
    public void openCamera() {

        final Fragment fragment = view.getFragment();
        final Activity context = view.getContext();

        // Returns without launching when external storage is not usable.
        if (!SystemUtils2.checkSdcard(context)) {
            return;
        }
        Intent cameraIntent = new Intent(context, ActivityCamera.class);
        String imgPath = ContextUtil.DirectoryBuilder.DIR_IMAGE;

        // On devices where hasFroyo holds, photos go to the public DCIM/Camera folder instead of
        // the app image directory.
        if (SDKVersionUtil.hasFroyo()) {
            imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        }

        // The millisecond timestamp names the file, e.g. "1712345678901.jpg"; the folder is
        // created first so the camera can write there.
        String imgName = System.currentTimeMillis() + ".jpg";
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        // Stored in a field because the result intent for request code 3 is not read for the path;
        // onActivityResult uses cameraUri instead.
        cameraUri = Uri.fromFile(new File(imgPath, imgName)); // image file name
        cameraIntent.putExtra("output", cameraUri.toString());
        if (fragment != null) {
            fragment.startActivityForResult(cameraIntent, 3);     //Camera
        } else {
            context.startActivityForResult(cameraIntent, 3);     //Camera
        }
    }
    private void handleScrollPosition(String json) {

        JSONObject jsonObj ;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" pushImageBrowser JSON字符串解析错误 " + json).stack(e));
            return;
        }

        // The position is read as text with "0" as the default and parsed as a double, so "120.5"
        // is stored as 120.
        String userId = jsonObj.optString("position", "0");

        try {
            long curr = System.currentTimeMillis();
            Double position = Double.parseDouble(userId);
            ZHOpenSDK.getManager(YSTManager.class).putWebPos(pageKey, position.intValue(), curr);
            // Cleans up when more than 6 days (518400000 ms) have passed since the last cleanup.
            // It then sets the mark 3 days back and deletes positions older than that; with the
            // mark 3 days in the past, the next cleanup happens about 3 days later.
            if (curr - lastPosCleanTime > 1000l * 60 * 60 * 24 * 6 ) {
                lastPosCleanTime = curr - 1000l * 60 * 60 * 24 * 3;
                clearWebPos(lastPosCleanTime);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定时间点之前的滚动位置
     */
    private void clearWebPos(long lastVisitTime) {
        // Deletes every stored position whose visit time is earlier than the given timestamp.
        ZHOpenSDK.getManager(YSTManager.class).deleteWebPos(lastVisitTime);
    }
    private void applyWaterMark(String json) {
        JSONObject jsonObj ;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" pushImageBrowser JSON字符串解析错误").stack(e));
            return;
        }

        // The watermark is applied only when needEncryption is exactly "1" and content is
        // non-empty; other input leaves any current watermark unchanged.
        String isEnable = jsonObj.optString("needEncryption");
        String waterMarkStr = jsonObj.optString("content");
        if (isEnable.equals("1") && !TextUtils.isEmpty(waterMarkStr)) {
            view.setWaterMark(waterMarkStr);
        }
    }

    /**
     * 打开图片浏览
     *
     * @param json
     */
    private void openImageBrowser(String json) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            (" pushImageBrowser JSON字符串解析错误").stack(e));
            return;
        }
        // imageList entries are URLs and index is a decimal string; both are required.
        JSONArray imageArray = jsonObj.optJSONArray("imageList");
        String indexStr = jsonObj.optString("index");
        String waterMarkStr = jsonObj.optString("waterMark");
        if (!TextUtils.isEmpty(waterMarkStr)) {
        }

        if (imageArray == null || imageArray.length() == 0 || TextUtils.isEmpty(indexStr)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            ("服务端js 返回参数异常"));
            ToastUtils.showShortToast(view.getContext(), "服务端调用参数异常");
        } else {

            // Empty entries are dropped before indexing, so the index counts only non-empty URLs:
            // ["a","","b"] with index 2 leaves a list of size 2 and shows the out-of-range toast.
            ArrayList<String> imgUrls = new ArrayList<>();
            for (int i = 0; i < imageArray.length(); i++) {
                String url = imageArray.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    imgUrls.add(url);
                }
            }

            int index = Integer.valueOf(indexStr);
            if (index >= imgUrls.size()) {
                ToastUtils.showShortToast(view.getContext(), "服务端传递参数索引越界");
            } else {
                String currentUrl = imgUrls.get(index);
                // The list and the chosen URL go to openImagePreview together with the page's
                // watermark text.
                openImagePreview(currentUrl, imgUrls, waterMarkStr);
            }
        }
    }

    /**
     * 分享链接或收藏链接
     *
     * @param content
     * @param flag    true 收藏
     */
    public void shareLink(String content, final boolean flag) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(content);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误").stack(e));
            return;
        }
        // title, imageURL and url must be non-empty; content must be present but may be empty,
        // because optString with a null fallback returns null only when the key is missing.
        final String title = jsonObj.optString("title");
        final String abstractText = jsonObj.optString("content", null);
        String urlImage = jsonObj.optString("imageURL");
        final String urlLink = jsonObj.optString("url");
        if (TextUtils.isEmpty(title) || abstractText == null ||
                TextUtils.isEmpty(urlImage) || TextUtils.isEmpty(urlLink)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            ("服务端js 返回参数异常"));
            ToastUtils.showShortToast(view.getContext(), "服务端调用参数异常");
        } else {
            final String imgUrl = urlImage;

            // The progress dialog stays up until the image fetch reports success or failure; both
            // listener methods dismiss it first.
            view.showDialog();
            ImgLoad.inst().load(imgUrl).fetchCallback(new ImgLoadManager.FileListener() {
                @Override
                public void onSuccess(File file) {

                    // The downloaded image is copied to a timestamped file in the app image
                    // directory, so the share or favorite keeps its own copy.
                    savedImagePath = ContextUtil.DirectoryBuilder.DIR_IMAGE + System.currentTimeMillis() + ".jpg";
                    view.dismissDialog();
                    try {
                        if (!FileUtils.copyFile(file.getAbsolutePath(), savedImagePath)) {
                            throw new IOException("copy failed: " + savedImagePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed copy shows a toast and stops; unlike a failed download, it does
                        // not fall back to sending without an image.
                        ToastUtils.showShortToast(view.getContext(), flag ? "收藏失败" : "分享失败");
                        return;
                    }

                    if (true == flag) {//收藏
                        // Builds a web-link message with the copied thumbnail, stores it as a
                        // favorite and passes both message and result to the view's operation
                        // listener.
                        IMessage msg = MsgCache.inst().createWebLinkMsg(null, title, urlLink, abstractText, "招乎内部", savedImagePath);
                        Result<Void> ret = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                        view.getOperationListener().onCollectResult(msg, ret);
                    } else {
                        // 分享
                        Intent intent = new Intent();
                        // The share picker receives link, title, abstract and thumbnail path as
                        // extras; isFromZH marks the origin.
                        intent.setClass(SDKApi.inst().getAppContext(), SelectForShareActivity.class);
                        intent.putExtra("isFromZH", true);
                        intent.putExtra("url", urlLink);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_SUBJECT, abstractText);
                        intent.putExtra("file", savedImagePath);
                        view.getContext().startActivity(intent);
                    }
                }

                @Override
                public void onFail() {

                    view.dismissDialog();
                    ZLog.D("imgUrl download failed " + imgUrl);

                    if (flag) {//收藏
                        // Same favorite flow as on success, but with no thumbnail path.
                        IMessage msg = MsgCache.inst().createWebLinkMsg(null, title, urlLink, abstractText, "招乎内部", null);
                        Result<Void> ret = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                        view.getOperationListener().onCollectResult(msg, ret);
                    } else {
                        // 分享
                        Intent intent = new Intent();
                        // Same share intent as on success, without the "file" extra.
                        intent.setClass(SDKApi.inst().getAppContext(), SelectForShareActivity.class);
                        intent.putExtra("isFromZH", true);
                        intent.putExtra("url", urlLink);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_SUBJECT, abstractText);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * js回调函数
     *
     * @param jsStr
     * @param callBackFunc
     */
    protected void callJsFunction(String jsStr, String callBackFunc) {
        // The call sits inside a function that returns early when the named function is not
        // defined, so a page without it ignores the call. jsStr is placed verbatim between single
        // quotes.
        String url = "javascript:"
                + "(function(){ "
                + "  if (typeof(" + callBackFunc + ") == 'undefined') "
                + " return; "
                + callBackFunc +"('" + jsStr + "');"
                +"})()";
        view.loadUrl(url);
    }
    @Override
    public boolean isLinkAllowed(String url) {

        // Returns true when the URL was handled natively and the WebView should not load it, and
        // false when loading should go on. The order of checks decides which handler wins.
        long now = System.currentTimeMillis();
        if(TextUtils.isEmpty(url)){
            return false;
        }
        // Example: the same URL at 1000 ms and again at 1200 ms returns true the second time with
        // no action. The timestamp is not refreshed for duplicates, so a third arrival at 1400 ms
        // (400 ms after the first) is processed again.
        if(TextUtils.equals(url,lastUrl) && now - lastUrlTime < 300){ // 拦截短时间内收到的重复url

            return true;
        }
        // Recorded before dispatch, so even URLs that fail later parsing count for duplicate
        // suppression.
        lastUrl = url;
        lastUrlTime = now;
        if (url.startsWith("http://cmbzhaohu/showKeyboard/")) {
            // Everything after the prefix is the URL-encoded JSON that showInputFromJson expects.
            showInputFromJson(URLDecoder.decode(url.replace("http://cmbzhaohu/showKeyboard/", "")));
            return true;
        }
        if (url.startsWith("http://cmbzhaohu/resetKeyboard")) {
            view.dismissInputView();
            return true;
        }

        if (url.startsWith("http://cmbzhaohu/showToast/")) {
            showToast(URLDecoder.decode(url.replace("http://cmbzhaohu/showToast/", "")));
            return true;
        }

        if(url.startsWith("http://cmbzhaohu/favorite")){
            if(view.getOperationListener() != null)
                view.getOperationListener().onCollect("");
            return true;
        }

        if(url.startsWith("http://cmbzhaohu/innerShare")){
            if(view.getOperationListener() != null)
                view.getOperationListener().onForward("");
            return true;
        }
        if(url.startsWith("http://cmbzhaohu/closeConfig/")){
            // A trailing "0" hides the close button; any other value after the prefix shows it.
            if(url.startsWith("http://cmbzhaohu/closeConfig/0")){
                view.setWebCloseShow(false) ;
            } else{
                view.setWebCloseShow(true) ;
            }
            return true;
        }

        if(url.startsWith("http://zhaohuapi/") ){
            String data;
            JSONObject jsonObj;

            try {
                // The payload after the prefix is URL-decoded as UTF-8 and parsed as
                // {"zhFunc","params"}; bad input returns false so the WebView loads the URL as is.
                data = URLDecoder.decode(url.replace("http://zhaohuapi/", ""), "UTF-8");
                jsonObj = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            String api = jsonObj.optString("zhFunc");
            String params = jsonObj.optString("params");

            if(TextUtils.isEmpty(api)){
                return false;
            }

            // Only getAppInfo is handled. Other names leave the switch and continue through the
            // generic checks below, where an http URL ends in the in-page load branch.
            switch (api){
                case "getAppInfo":
                    Map jsonMap = new HashMap();
                    jsonMap.put("openid", ZhServiceLocator.getService(SystemInterface.class).getOpenId());
                    jsonMap.put("AppVersion", PackageUtils.getVersionName(view.getContext()));
                    // Sends openid and AppVersion as JSON to the page's getAppInfoCallBack.
                    callJsFunction(new JSONObject(jsonMap).toString(),"getAppInfoCallBack");
                return  true ;
            }
        }

        // The lowercase copy is used for scheme and flag tests, while the original URL is kept for
        // stripping, parsing and launching.
        String lowerUrl = url.toLowerCase(Locale.getDefault());
        if(url.contains("popup=true")){ //凡是含有该参数，则跳转至popup窗口
            Intent intent = new Intent(view.getContext(),CommonWebViewActivity.class);
            String newUrl = url.replace("popup=true&", "").replace("?popup=true", "").replace("&popup=true", "");
            // innermenu=true turns TRANSMIT_FLAG off for the popup page; without it the flag is
            // on.
            if(lowerUrl.contains("innermenu=true")){
                intent.putExtra("TRANSMIT_FLAG", false);
            }else{
                intent.putExtra("TRANSMIT_FLAG", true);
            }
            intent.putExtra("URL", newUrl);
            view.getContext().startActivity(intent);
            return true;
        }else if(lowerUrl.startsWith("publickinfo")) {
            // The account id lies between the first colon and the first question mark, e.g.
            // "publickinfo:12345?x=1" gives 12345.
            long id = Long.valueOf(url.split(":")[1].split("\\?")[0]);
            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(view.getContext(),id, 1);
            return true;
        } else if(lowerUrl.startsWith("cmbmobileoa://")){ //内部URLSchema跳转
            BaseActivityBridge.urlJump(view.getContext(), url);
            return true;
        } else if (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("https") && !lowerUrl.startsWith("ftp")) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_WIDGET_SUBTYPE_WEBVIEW).content("URISyntaxException").stack(ex));
                return true ;
            }
            // Clearing component and selector leaves the intent to be resolved by action, data and
            // the browsable category alone, not by a target named in the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try{
                view.getContext().startActivity(intent);
                return true;
            }catch(ActivityNotFoundException ex){
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_WIDGET_SUBTYPE_WEBVIEW).content("ActivityNotFoundException").stack(ex));
            }
            // Every path in this branch returns true, whether parsing or launching failed, so such
            // schemes never reach the WebView.
            return true;
        } else {
            //网页内链，由WebView加载
            view.setWebViewURL(url);
        }
        // The branch above hands plain web links to the view through setWebViewURL; false then
        // lets the WebView load them itself.
        return false;
    }


    private void showToast(String json) {
        String content;

        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误"));
            return;
        }
        // Needs a non-empty "content"; a valid message shows a long toast, and a missing one shows
        // a short error toast.
        content = jsonObj.optString("content");

        if (TextUtils.isEmpty(content)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            ("服务端js 返回参数异常"));
            ToastUtils.showShortToast(view.getContext(), "服务端js showToast 返回参数异常");
        } else {
            ToastUtils.showLongToast(view.getContext(), content);
        }
    }


    private void pushSubscription(String json) {
        String id;
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误"));
            return;
        }
        // The id must be a decimal string because it is parsed as a long before opening the
        // account card, as the publickinfo scheme does.
        id = jsonObj.optString("id");

        if (TextUtils.isEmpty(id)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content
                            ("服务端js 返回参数异常"));
            ToastUtils.showShortToast(view.getContext(), "服务端js pushSubscriptionInfo 返回参数异常");
        } else {
            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(view.getContext(),Long.valueOf(id), 1);
        }

    }




    private void applyBrowserSettings(String json) {

        JSONObject jsonObj ;

        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误"));
            return;
        }

        // Each key uses its own convention: closeEnable "0" hides the close button; isReadOnly "1"
        // turns off forward control; showNavBar "1" hides the nav bar; showMulti "0" hides the
        // multi control. A message with none of these keys shows close, nav bar and multi, and
        // allows forwarding.
        String closeWebView = jsonObj.optString("closeEnable");
        if ("0".equals(closeWebView)) {
            view.setWebCloseShow(false) ;
        } else {
            view.setWebCloseShow(true) ;
        }

        String isReadOnly = jsonObj.optString("isReadOnly");
        if ("1".equals(isReadOnly)) {
            view.setWebForwardControl(false) ;
        } else {
            view.setWebForwardControl(true) ;
        }


        String isHideMenu = jsonObj.optString("showNavBar");
        if ("1".equals(isHideMenu)) {
            view.showNavBar(false) ;
        } else    {
            view.showNavBar(true);
        }

        String isHideMulti = jsonObj.optString("showMulti");
        if ("0".equals(isHideMulti)) {
            view.showMulti(false) ;
        } else {
            view.showMulti(true);
        }
    }

    /**
     * 错误事件统一处理。
     *
     * @param errorCode
     * @param message
     */
    @Override
    public  void  handleItemAction(int errorCode,String message) {

        // Codes -2, -1 and -8 replace the caller's message with localized text, and -1 also picks
        // the not-found image. Any other code shows the given message with resourceId -1.
        String errorMessage = message;
        int resourceId = -1;
        if(view.getContext() == null){
            ZLog.E(TAG,"web page showError context is null");
            return;
        }

        switch (errorCode) {

            case -2:
                errorMessage = view.getContext().getString(R.string.network_hint_no);
                break;
            case -1:
                errorMessage = view.getContext().getString(R.string.network_hint_unknown);
                resourceId = R.drawable.source_not_found;
                break;
            case -8:
                errorMessage = view.getContext().getString(R.string.network_hint_connection_timeout);
                break;
            default:
                break;
        }

        view.showError(true, errorMessage, resourceId);
    }


    /**
     * 打开图片预览
     *
     * @param currentUrl
     * @param images
     */
    @Override
    public void openImagePreview(String currentUrl, ArrayList<String> images, String waterContent) {
        Intent intent = new Intent(view.getContext(), WebViewImagePreviewActivity.class);
        intent.putStringArrayListExtra("all_urls", images);
        if (currentUrl.startsWith("https://")) {
            String url = currentUrl.replace(":443", "");
            currentUrl = url;
        }

        intent.putExtra("current_url", currentUrl);
        if (!TextUtils.isEmpty(waterContent)) {
            intent.putExtra("water_content", waterContent);
        }
        // Passes the view's forward-control state so the preview can follow the page's read-only
        // setting.
        intent.putExtra("isForwardControl",view.getForWardControl());
        view.getContext().startActivity(intent);
        view.getContext().overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    public void openUrl(String url) {
        String jsStr = url ;
        // Passes the text to the draft callback registered by showKeyboard. JSONObject.quote adds
        // quotes and escapes quotes, backslashes and control characters, so the text arrives as
        // one string literal.
        String jsFunc = "javascript:" + draftCallbackName + "(" + JSONObject.quote(jsStr) + ")";
        this.view.loadUrl(jsFunc);

    }

    @Override
    public void saveImage(String url) {
        String jsStr = url ;
        // Passes the text to the send callback registered by showKeyboard, quoted the same way as
        // in openUrl.
        String jsFunc = "javascript:" + sendCallbackName + "(" + JSONObject.quote(jsStr) + ")";
        this.view.loadUrl(jsFunc);
    }

    @Override
    public void shareText(String url) {
        String jsStr = url ;
        // Calls the page's fixed send action under zhAPI.showKeyboard rather than a registered
        // name.
        String jsFunc = "javascript:"+"zhAPI.showKeyboard.sendAction(" + JSONObject.quote(jsStr) + ")";
        this.view.loadUrl(jsFunc);
    }

    @Override
    public void downloadFile(String url) {
        String jsStr = url ;
        // Calls the page's fixed draft action under zhAPI.showKeyboard.
        String jsFunc = "javascript:"+"zhAPI.showKeyboard.draftAction(" + JSONObject.quote(jsStr) + ")";
        this.view.loadUrl(jsFunc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled result of any request code answers pending WebView file-chooser callbacks
        // with null before anything else.
        if (resultCode == Activity.RESULT_CANCELED) {
            cancelUpload();
            return;
        }
        switch (requestCode) {
            case 200:

                // Request 200 carries a scan result; the QR helper processes it and the screen
                // then closes.
                bitmapHelper.handleIntentResult(intent);
                view.getContext().finish();
                break;
            case 3:
                if (null != cameraUri) {


                    // The camera photo goes to ImageProcessorActivity for cropping, and its output
                    // returns under request code 5.
                    Intent cropIntent = new Intent();
                    cropIntent.setClass(view.getContext(), ImageProcessorActivity.class);
                    cropIntent.putExtra("entirePath", cameraUri.toString());
                    cropIntent.putExtra("savePath", ContextUtil.DirectoryBuilder.DIR_IMAGE);
                    Fragment fragment = view.getFragment();
                    if (fragment != null) {
                        fragment.startActivityForResult(cropIntent, 5);
                    } else {
                        view.getContext().startActivityForResult(cropIntent, 5);
                    }
                    // The media-scan broadcast lets the gallery index the new photo in the public
                    // camera folder.
                    view.getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            cameraUri));//这个广播的目的就是更新图库

                }
                break;
            case 2:
                // Request 2 belongs to the WebView file chooser; with no pending callback there is
                // nobody to answer.
                if (view.getmUploadMessage() == null && view.getmFilePathCallback() == null) {
                    return;
                }

                // No data with RESULT_OK means the camera entry of the chooser was used, so the
                // photo is at captureUri.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (result == null && resultCode == Activity.RESULT_OK) {//如果是拍照没有返回值
                    result = captureUri;
                    view.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri));
                }
                /** 上传图片后，旋转并压缩图片 */
                final String realPathFromURI = FileUtils.getImagePath(view.getContext(), result);
                // An unresolvable path answers the chooser with null so the WebView can open it
                // again.
                if (TextUtils.isEmpty(realPathFromURI)) {
                    cancelUpload();
                    return;
                }
                // Paths containing Chinese characters are first copied to the temporary browser
                // folder under a timestamp name with the same extension. "a.jpg" becomes
                // "<millis>.jpg", and a name without a dot gets no extension.
                if (LocalStringUtils.isContainCN(realPathFromURI)) {
                    String fileName = FileUtils.getFileName(realPathFromURI);
                    final String savePath = ContextUtil.DirectoryBuilder.DIR_AVATAR_TEMP_BROWSER;
                    try {
                        String tmpFullName = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
                        String tmpTime = System.currentTimeMillis() + "";
                        final String newPath = savePath + tmpTime + tmpFullName;
                        //在后台线程拷贝文件
                        TaskMaker.create(new ITaskWorker() {
                            @Override
                            public Object work(ITaskJob iTaskJob) throws Throwable {

                                try {
                                    if (!FileUtils.copyFile(realPathFromURI, newPath)) {
                                        throw new IOException("copy failed: " + newPath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                // The source path is returned only as a non-null success marker;
                                // handleCopied works on newPath.
                                return realPathFromURI;
                            }
                        }).onUI().listen(new SimpleTaskListener() {
                            @Override
                            public void onResult(Object data) {
                                if (data == null) {
                                    cancelUpload();
                                    return;
                                }
                                handleCopied((String) data);
                            }

                            /**
                             * 路径中有中文
                             * 则做copy转存处理
                             *
                             * @param srcPath
                             */
                            private void handleCopied(String srcPath) {
                                // The copy, not the original, is rotated and returned to the
                                // WebView.
                                File imgFile = new File(newPath);
                                Uri newImgUri = Uri.fromFile(imgFile);
                                rotateAndSaveImage(newPath, newImgUri, imgFile);


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelUpload();
                    }

                } else {

                    // Without Chinese characters the original file is rotated in place and its URI
                    // returned.
                    File imgFile = new File(realPathFromURI);
                    Uri newImgUri = Uri.fromFile(imgFile);
                    rotateAndSaveImage(realPathFromURI, newImgUri, imgFile);
                }


                break;
            case 4: {
                if (intent == null) break;
                // The album returns PictureInfo items; each is compressed, and any that fail are
                // skipped.
                ArrayList<PictureInfo> listItem = (ArrayList<PictureInfo>) intent.getSerializableExtra("list");
                List listIndex = new ArrayList();
                // With a Callback2 present, images become data URIs for it; otherwise they become
                // type/size/data maps for uploadCallbackName.
                if (imageCallback != null) {
                    for (PictureInfo info : listItem) {
                        String   image = compressImageToDataUri(info.path,info.mimeType);
                        if (image != null) {
                            listIndex.add(image);
                        }
                    }
                    sendImagesToCallback(listIndex, imageCallback);
                } else {
                    for (PictureInfo info : listItem) {
                        Map map = compressImageToMap(info.path, info.mimeType);
                        if (map != null) {
                            listIndex.add(map);
                        }
                    }
                    sendImagesToJs(listIndex);
                }


                break;
            }
            case 5: {
                if (intent == null) break;
                String pathReturn = intent.getStringExtra("big_img_out_path");
                // A crop that produced no output path shows a toast and stops without answering
                // the page.
                if (pathReturn == null) {
                    ToastUtils.showShortToast(view.getContext(), R.string.chat_picture_exist);
                    return;
                }
                List listPicture = new ArrayList();
                if (imageCallback != null) {
                    // Cropped output is treated as JPEG whatever its source format was.
                    String image = compressImageToDataUri(pathReturn, "image/jpeg");

                    if (image != null) {
                        listPicture.add(image);
                    }
                    sendImagesToCallback(listPicture, imageCallback);
                } else {

                    // On this path nothing is sent unless compression succeeded.
                    Map map = compressImageToMap(pathReturn, "image/jpeg");
                    if (map != null) {
                        listPicture.add(map);
                        sendImagesToJs(listPicture);
                    }
                }
            }

            break;
        }
    }

    private void sendImagesToJs(List listPicture) {

        // An empty list sends nothing. Otherwise the page receives {"count": n, "imgs": [...]} as
        // one string argument; NO_WRAP base64 keeps the data on one line.
        if (listPicture.size() > 0) {
            Map map = new HashMap();
            map.put("count", listPicture.size());
            map.put("imgs", listPicture);
            String mapJson = GSON.global().toJson(map);
            String jsStr = mapJson;
            String jsFunc = "javascript:" + uploadCallbackName + "('" + jsStr + "')";
            this.view.loadUrl(jsFunc);
        }

    }
    private void sendImagesToCallback(List listPicture, BaseJsApi.Callback2 imageCallback) {

        // Sends {"imgs": [...]} without a count, then drops the callback so the next pick falls
        // back to the page function unless a new callback is set.
        if (listPicture.size() > 0) {
            Map map = new HashMap();
            map.put("imgs", listPicture);
            ZLog.D("WebView:", new JSONObject(map).toString());
            this.imageCallback.onSuccess(new JSONObject(map).toString());
            this.imageCallback = null;

        }

    }

    private Map compressImageToMap(String path,String mimeType) {
        Map data = null;
        try {
            // Compresses with a size argument of 1024*900 = 921600; any exception yields null so
            // the caller skips the image.
            byte[]  bytes= BitmapUtils.getCompressedImage(
                    view.getContext(), path, 1024*900, 0);
            data = new HashMap();
            data.put("type", mimeType);
            // size is the byte length of the compressed data, not of the base64 text.
            data.put("size",bytes.length);
            data.put("data", Base64.encodeToString(bytes,Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }
    private String compressImageToDataUri(String path,String mimeType) {
        String data = null;
        String type = "image";
        try {
            byte[]  bytes= BitmapUtils.getCompressedImage(
                    view.getContext(), path, 1024*900, 0);
             // Produces a data URI such as "data:image/jpeg;base64,..." from the same compression
             // as compressImageToMap; null on failure.
             data  = "data:"+mimeType+";"+"base64,"+Base64.encodeToString(bytes,Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    @Override
    public void copyText(String pageKey) {
        // Stores the key before the lookup so later scroll saves use it.
        this.pageKey = pageKey;
        Result result = ZHOpenSDK.getManager(YSTManager.class).getWebPos(pageKey);
        if(result.isSuc()){
            // The stored position is cast to int; a value of -1 or less means nothing to restore.
            // Otherwise the number, e.g. 350, goes to the page's setScrollTop.
            if((int)result.result() > -1){
                String url= result.result() + "";
                openLink(url);
            }
        }
    }

    @Override
    public void onBack() {
        // Asks the page to run getScrollTop if it defines one; pages without it ignore the call.
        String jsFunc = "javascript:"
                + "(function(){ "
                + "  if (typeof(getScrollTop) == 'undefined') " // 防止非法回调
                + " return; "
                + "   getScrollTop(); "
                +"})()";
        view.loadUrl(jsFunc);
    }

    @Override
    public void openLink(String url) {
        String jsFunc = "javascript:"
                + "(function(){ "
                + "  if (typeof(setScrollTop) == 'undefined')"
                + " return; "
                + "   setScrollTop(" + url + "); "
                +"})()";
        view.loadUrl(jsFunc);
        // Restoring to "0" also writes 0 for this page with the current time, resetting the stored
        // position.
        if("0".equals(url))
            ZHOpenSDK.getManager(YSTManager.class).putWebPos(pageKey, 0, System.currentTimeMillis());

    }

    private void rotateAndSaveImage(String realPathFromURI, Uri newImgUri, File imgFile) {
        try {
            final ExifInterface exifInterface = new ExifInterface(realPathFromURI);

            //获取旋转角度信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int rotation = 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;

            //需要旋转压缩图片
            if (rotation > 0) {
                //获取Bitmap并保存
                byte[] data = BitmapUtils.getCompressedImage(SDKApi.inst().getAppContext(), newImgUri, rotation);
                // The rotated, compressed bytes overwrite the same file, so the URI given to the
                // WebView points at the corrected image.
                FileUtils.saveByteToSDCard(SDKApi.inst().getAppContext(), imgFile, data);
            }
        } catch (IOException e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                    .content("WebView中上传图片，进行压缩和角度旋转时异常，路径为" + realPathFromURI)
                    .stack(e));
        }

        // The URI goes to the array callback on Lollipop and newer or to the single-URI callback
        // on older versions, and is sent even if rotation failed with an IOException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getmFilePathCallback().onReceiveValue(new Uri[]{newImgUri});
        } else {
            view.getmUploadMessage().onReceiveValue(newImgUri);
        }
        // Clears the view's callbacks once answered, so a later cancel does not answer them twice.
        view.valueCallbackClear();
    }


    /**
     * 清空压缩的缓存图片
     */
    @Override
    public void onResume() {
        // The temporary browser folder holds chooser camera captures and copies of Chinese-named
        // files, all removed on each resume.
        FileUtils.delete(ContextUtil.DirectoryBuilder.DIR_AVATAR_TEMP_BROWSER);
    }
    @Override
    public Intent buildIntent(String fileType) {
        final Intent chooserIntent;
        final Intent recordIntent;
        //文件的MIME类型
        final String type = TextUtils.isEmpty(fileType) ? "*/*" : fileType;

        //选择文件
        final Intent filterIntent = new Intent(Intent.ACTION_GET_CONTENT);

        filterIntent.addCategory(Intent.CATEGORY_OPENABLE);
        filterIntent.setType(type);

        //拍照
        recordIntent = createCameraIntent();

        // The camera intent is an initial option of the chooser, and the GET_CONTENT file picker
        // is its main intent; the result returns under the request code the view uses.
        chooserIntent = createChooser(recordIntent);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, filterIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, view.getContext().getString(R.string.choose_conduction));

        return chooserIntent;
    }

    @Override
    public void onError2(String  code) {
        ZLog.D(code);
        String errorMessage = code;
        // 鉴权超时 4001 4003
        if(!TextUtils.isEmpty(code) && !code.equals("4002")){
            if(code.equals("4001") || code.equals("4003")){ //鉴权超时
                errorMessage = view.getContext().getString(R.string.network_hint_authorize_timeout);
            }
        }else {
            errorMessage = view.getContext().getString(R.string.network_hint_no);

        }
        view.showError(true, errorMessage, -1);
    }

    @Override
    public void onResult2(boolean success, String url, byte[] postData) {
        // The success flag is not read; the URL and post body from auth always go to gotoWebPage.
        ZLog.D( new String(postData));
        view.gotoWebPage(url, postData);
    }

    private void cancelUpload(){
        // Each pending chooser callback gets null, which the WebView treats as nothing chosen, and
        // the view then drops both.
        if(view.getmUploadMessage() != null){
            view.getmUploadMessage().onReceiveValue(null);
        }
        if(view.getmFilePathCallback() != null){
            view.getmFilePathCallback().onReceiveValue(null);
        }
        view.valueCallbackClear();
    }



    //创建相机intent
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file sits in the temporary browser folder under a millisecond name;
        // captureUri keeps it for the request-2 result.
        final String CAPTURE_CONDUCTION_SAVE_NAME =
                ContextUtil.DirectoryBuilder.DIR_AVATAR_TEMP_BROWSER
                        + File.separator
                        + System.currentTimeMillis()
                        + ".jpg";
        captureUri = Uri.fromFile(new File(CAPTURE_CONDUCTION_SAVE_NAME));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        return cameraIntent;
    }

    private Intent createChooser(Intent... initialIntents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        // Returns a bare ACTION_CHOOSER carrying the given intents as initial choices; the caller
        // adds the main intent and title.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        return chooserIntent;
    }

    /**
     * 在Web网站网址后拼接UID及OpenID字段
     *
     */
    private String appendUserParams(String url){
        if(TextUtils.isEmpty(url)){
            url = "";
        }else{
            String lowerUrl = url.toLowerCase();
            String[] params = null;
            if(lowerUrl.contains("?")){
                // Keys are read from a lowercase copy, so "UID=1" counts as present, while
                // appended text goes onto the original URL.
                params = lowerUrl.substring(lowerUrl.indexOf("?") + 1).split("&");
            }
            if(params == null || TextUtils.isEmpty(params[0])){
                String separator = "?";
                long uid = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                if(uid > 0) {
                    url += separator + "uid=" + uid;
                    separator = "&";
                }
                String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                if(!TextUtils.isEmpty(openId)){
                    url += separator + "openid=" + openId;
                }
            }else{
                List<String> paramsSpell = new ArrayList<>();
                for(String param:params){ //地址栏已有等号，则获取所有等号前所有的param，从而获知地址栏是否含有uid和openid字段
                    // The key is the text before the first "="; a parameter without "=" counts as
                    // a key in full.
                    paramsSpell.add(param.split("=")[0]);
                }

                if(!paramsSpell.contains("uid")){  //若地址不含UID字段，且本地有用户UID，则添加UID字段
                    long uid = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                    if(uid > 0){
                        url += "&uid=" + uid;
                    }
                }

                if(!paramsSpell.contains("openid")){ //若地址栏不含OpenId字段，且本地有token，则添加OpenId字段
                    String token = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                    if(!TextUtils.isEmpty(token)){
                        url += "&openid=" + token;
                    }
                }
            }
        }

        return url;
    }

    @Override
    public void onBitmapReady(int type,Bitmap bitmap) {

        // Types 6 (scan), 2 (save), 7 (favorite) and 1 (forward) are handled; others are ignored.
        // All but scanning first write the bitmap to a temp JPEG.
        switch (type) {
            case 6:
                //扫描
                bitmapHelper.openScannedContent();
                break;
            case 2:
                //保存图片
                saveBitmapToFile(bitmap, new PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        // An empty path means writing the temp JPEG failed.
                        if (TextUtils.isEmpty(path)) {
                            ZHToast.create(view.getContext())
                                    .setText("保存失败")
                                    .setDuration(0)
                                    .show();
                        } else {
                            // The temp file is copied into the public DCIM root under a new
                            // timestamp name, and the toast shows the full path.
                            File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                            if (!rootFile.exists()) {
                                rootFile.mkdir();
                            }
                            String name = System.currentTimeMillis() + ".jpg";
                            File file = new File(rootFile, name);
                            try {
                                if (!FileUtils.copyFile(path, file.getAbsolutePath())) {
                                    throw new IOException("copy failed: " + file.getAbsolutePath());
                                }
                                ZHToast.create(view.getContext())
                                        .setText( " " + "图片已保存至：" + file.getAbsolutePath())
                                        .setDuration(0)
                                        .show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ZHToast.create(view.getContext())
                                        .setText("保存失败")
                                        .setDuration(0)
                                        .show();
                            }

                        }
                    }
                });
                break;
            case 7:
                //收藏
                saveBitmapToFile(bitmap, new PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        // The path may be null when writing the temp JPEG failed.
                        favoriteImage(path);
                    }
                });
                break;
            case 1:
                //转发
                ZLog.D("testdev","zhuafa jinlai")   ;
                saveBitmapToFile(bitmap,new PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        // The path may be null when writing the temp JPEG failed.
                        forwardImage(path);

                    }
                });
                break;
        }

    }

    private void favoriteImage(String path) {
        // The message author is the current chat session's actor, or the logged-in user when no
        // session is open; if neither is available, a toast is shown.
        UISession uiSession = SessionCache.inst().getCurrentSession();

        IMsgActor actor = null;
        if (uiSession == null) {
            Result<IUser> iUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            if (iUser.isSuc()) {
                actor = iUser.result();
            } else {
                ZHToast.create(view.getContext())
                        .setDuration(0)
                        .setText("用户未登录")
                        .show();
            }
        } else {
            actor = MsgCache.getMsgActor(uiSession);
        }

        // Builds an image payload from the local file, wraps it in a message and stores it as a
        // favorite; every step stops quietly if its Result is not successful.
        Result rs = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.IMAGE);
        if (rs.isSuc()) {
            IImagePayload payload = (IImagePayload) rs.result();
            payload.setSrc(path, true);
            Result<IMessage> iMessage = ZHOpenSDK.getManager(MsgManager.class).newMsg(actor, payload);
            if (iMessage.isSuc()) {
                IMessage msg = iMessage.result();
                Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                if (result != null) {
                    if (result.isSuc()) {
                        ToastUtils.showShortToast(view.getContext(), R.string.general_collected);
                    } else {
                        // Code 207009 gets its own toast; any other failure shows fav_is_empty,
                        // and a null result shows nothing.
                        if (result.code() == 207009) {
                            ToastUtils.showShortToast(view.getContext(), R.string.general_favoritefailed);
                        } else {
                            ToastUtils.showShortToast(view.getContext(), R.string.fav_is_empty);
                        }
                    }
                }
            }
        }
    }

    private void forwardImage(String path) {
        ForwardImage forwardImage = new ForwardImage(path);

        Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), forwardImage);
        // Started from the activity, not the fragment, with request code 102.
        view.getContext().startActivityForResult(intent, 102);
    }

    @Override
    public Bitmap decodeBitmap(String linkImage) {

        // A null stored for a URL does not count as a hit, so a failed decode is tried again on
        // the next call.
        if (bitmapCache.containsKey(linkImage)) {
            Bitmap bitmap = bitmapCache.get(linkImage);
            if (bitmap != null) {
                return bitmap;
            }
        }

        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(linkImage);
            // The download runs on the calling thread. A URL that is not HTTP fails the cast below
            // and ends in the catch, which toasts and returns null.
            URLConnection connect = url.openConnection();
            ((HttpURLConnection) connect).getContentLength();
            connect.connect();
            is = connect.getInputStream();

            // decodeStream returns null for data it cannot decode; that null is cached and
            // returned.
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            is.close();
            bitmapCache.put(linkImage, mBitmap);
            return mBitmap;
        } catch (Exception e) {
            view.toastSaveFailed();
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }


    private void saveBitmapToFile(final Bitmap bitmap, final PathCallback callback) {
        // A cached file is reused only if it still exists and is non-empty; otherwise the bitmap
        // is written again.
        if (fileCache.containsKey(bitmap)) {
            File targetFile = fileCache.get(bitmap);
            if (targetFile != null && targetFile.exists() && targetFile.length() > 0) {
                callback.onPathReady(targetFile.getPath());
                return;
            }
        }
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                String path = null;
                // mkdir creates only the "temp" level, so the data image directory must already
                // exist.
                File rootFile = new File(ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE + File.separator + "temp");
                if (!rootFile.exists()) {
                    rootFile.mkdir();
                }
                String name = System.currentTimeMillis() + ".jpg";
                File file = new File(rootFile, name);

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Writes JPEG at quality 100 into a timestamped file; on IOException the
                    // returned path stays null.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    view.toastSaveFailed();
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return path;
            }

            @Override
            public void onError(Exception e) {
                ZLog.D("testdev", "error?????" + e.getMessage());
            }
        }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    fileCache.put(bitmap, new File((String) o));
                }
                deliver((String) o);
            }

            public void deliver(String  path){
                callback.onPathReady(path);
            }
        });
    }

    @Override
    public void onScanResult(boolean hasResult) {
        if (hasResult) {
            // A code found in the bitmap adds the scan entry to the view's menu; otherwise nothing
            // changes.
            view.addQueryBmpCodeItem();
        }
    }

    @Override
    public void saveBitmap(Bitmap bitmap) {
        // This presenter was registered as the helper's listener in attachView, so a result can
        // come back through onScanResult.
        bitmapHelper.scanBitmap(view.getContext(),bitmap, false) ;

    }

    @Override
    public void reloadPage() {
        // Recycles every bitmap that has a saved file and empties both caches; bitmaps held only
        // in bitmapCache are dropped without recycling. Recycled bitmaps must not be drawn
        // afterwards.
        for (Bitmap bitmap : fileCache.keySet()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
        fileCache.clear();
        bitmapCache.clear();
    }

    /**
     * 图片保存路径回调
     */
    private interface  PathCallback{
        /**
         * Receives the saved JPEG path, or null when saveBitmapToFile could not write the file.
         */
        public void onPathReady(String path);
    }
}
