/*
 * Prepares and loads a web page inside the hosting activity, and routes that activity's results
 * and broadcasts back into the page. parseIntent fills the public fields from the launch extras,
 * or from a parameter map, and composes webUrl. loadByType then picks a login strategy from
 * webType, which adds credentials to the URL or to cookies before syncCookiesAndLoad writes the
 * cookies and sends message 1 to the activity's handler. parseIntent must run before loadByType,
 * because the load methods read webType, webUrl, id, nextAction and asyncParams from the fields it
 * sets. The registered jsApis receive every activity result until release() empties the map, and
 * the floating icon's position is kept in shared preferences per user and orientation.
 */
package app.presenter;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.jsapi.BaseJsapi;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.model.bean.SimpleConfigDataBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.ServiceController;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.amofficebase.utils.UriPathUtils;
import com.google.gson.Gson;

import app.api.AppInfoApi;
import app.data.ApplicationData;
import app.util2.ActivityUtils;
import app.util2.ConfigRepository;
import app.util2.PushHelper;
import app.util2.SessionHelper;
import app.util2.UnreadBadgeUtil;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * H5加载及基础事件处理
 */
public class WebViewHelper {


    /**
     * Handlers keyed by name: each one gets handleActivityResult for every result passed to
     * onActivityResult and releaseRes in release(), which then sets the map itself to null.
     */
    public HashMap<String, BaseJsapi> jsApis = new HashMap<>();
    /**
     * Taken from the activity when this helper is built; syncCookiesAndLoad sends it empty message
     * 1 once the cookies are written.
     */
    private Handler handler;
    /**
     * Read from the "openType" extra, defaulting to 3 when the extra is absent.
     */
    public int openType;

    public String backSysName;
    public String backSysId;
    /**
     * Pending single-file chooser callback, answered and cleared by onActivityResult under request
     * code 5.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file chooser callback, answered by onActivityResult under request code 6 with
     * an array of URIs or null.
     */
    public ValueCallback<Uri[]> uploadMessageArray;

    public PoiInfo poiInfo;

    public String name;
    /**
     * Starts as the configured URL; parseIntent appends webUrlParam and query, and the SSO,
     * session and connection loaders may append login values and params. syncCookies also takes
     * its scheme, host and port from this field to scope the cookies.
     */
    public String webUrl;
    public String webUrlParam;
    public String webType;
    /**
     * Value of the "aSyncParams" extra, sent either as a "params" query parameter or as the
     * MOA.PARAMS cookie, depending on webType.
     */
    public String asyncParams;
    /**
     * Config id: stored as the "sysId" preference, passed to the SSO login, and checked against a
     * fixed set of ids in onUnreadChanged.
     */
    public String id;
    public String webNavBar;
    public String webOrientation;
    public String webToolBar;
    public String webWatermark;//保存网页水印
    public String safeLevel;
    public String timeOut;
    public String nextAction;
    public String hash;
    /**
     * Filled from the SSO success response together with loginToken, then encoded into the URL or
     * cookies.
     */
    public String loginData;
    public String loginToken;
    /**
     * Read straight from the "ConfigDataBean" extra, so a config built from param_map is not
     * stored here.
     */
    public ConfigDataBean configBean;
    public ServiceController workbenchService;

    /**
     * Decides whether parseIntent builds the config from the "param_map" extra or reads a ready
     * ConfigDataBean.
     */
    public boolean isCallByWebView = false;
    public boolean bdvoiceIsOpenBiz;
    public boolean needRightMenu = true;
    private String fromView;
    /**
     * Updated by onUnreadChanged with the pushed count and by refreshUnreadCount from the session
     * cache.
     */
    public long unreadCount = 0;
    public boolean loaded = false;
    /**
     * Only assigned when the page is opened with isCallByWebView; otherwise it stays null.
     */
    public HashMap<String, String> paramMap;

    private Logger logger = Logger.getLogger(WebViewHelper.class);
    private MainApplication application = MainApplication.getInstance();
    private WebViewActivity activity;

    /**
     * The activity's mHandler is read once here, so it must already be assigned when this helper
     * is created.
     */
    public WebViewHelper(WebViewActivity activity) {
        handler = activity.mHandler;
        this.activity = activity;
    }

    /**
     * Fills the fields from the launch intent. When no config can be found outside the web-view
     * path, it shows a toast, finishes the activity and returns, leaving every later field at its
     * default. Otherwise it appends webUrlParam and then query to webUrl.
     */
    public void parseIntent(Intent intent){
        workbenchService = new ServiceController(activity);
        openType = intent.getIntExtra("openType", 3);
        backSysName = intent.getStringExtra("backSysName");
        backSysId = intent.getStringExtra("backSysId");
        needRightMenu = intent.getBooleanExtra("needRightMenu", true);
        fromView = intent.getStringExtra("fromView");
        // The current field value, false, serves as the default, so a missing extra keeps the
        // config-bean path.
        isCallByWebView = intent.getBooleanExtra("isCallByWebView", isCallByWebView);
        ConfigDataBean configItem = null;
        if(isCallByWebView) {
            paramMap = (HashMap<String, String>) intent.getSerializableExtra("param_map");
            configItem = buildConfigFromParams();
        }else {
            configItem = (ConfigDataBean) intent.getSerializableExtra("ConfigDataBean");
            if(configItem == null){
                ToastUtil.showToast(activity, activity.getString(R.string.param_config_is_empty));
                activity.finish();
                return;
            }
        }

        timeOut = configItem.getTimeOut();
        safeLevel = configItem.getSafeLevel();
        name = configItem.getName();
        webUrl = configItem.getWebUrl();
        webUrlParam = configItem.getWebUrlParam();
        webType = configItem.getWebType();
        id = configItem.getId();
        webNavBar = configItem.getWebNavBar();
        webOrientation = configItem.getWebOrientation();
        webToolBar = configItem.getWebToolBar();
        nextAction = configItem.getNextAction();
        webWatermark = configItem.getWebWatermark();
        String query = configItem.getQuery();

        hash = configItem.getHash();
        asyncParams = intent.getStringExtra("aSyncParams");
        bdvoiceIsOpenBiz = intent.getBooleanExtra("bdvoiceIsOpenBiz", false);
        // 保存当前页面的原始配置
        configBean = (ConfigDataBean) intent.getSerializableExtra("ConfigDataBean");
        // Saved before any loading so other screens can read the current business id.
        SharedPrefUtils.putSharedPreference(activity, "sysId", id);// 业务编码
        logger.info("webType>>>>>>>>>>" + webType);
        logger.info("webNavBar>>>>>>>>>>" + webNavBar);
        logger.info("webOrientation>>>>>>>>>>" + webOrientation);
        logger.info("webToolBar>>>>>>>>>>" + webToolBar);
        if (!TextUtils.isEmpty(webUrlParam)) {
            if (webUrl.indexOf("?") > -1)// 若URL有参数，则加“&”，否则加“?”
                webUrl = new StringBuilder(webUrl).append("&").append(webUrlParam).toString();
            else
                webUrl = new StringBuilder(webUrl).append("?").append(webUrlParam).toString();
        }

        if (!TextUtils.isEmpty(query)) {
            if (webUrl.indexOf("?") > -1)// 若URL有参数，则加“&”，否则加“?”
                webUrl =  new StringBuilder(webUrl).append("&").append(query).toString();
            else
                webUrl =  new StringBuilder(webUrl).append("?").append(query).toString();
        }
    }

    public String getFromView() {
        return fromView;
    }

    /**
     * Builds a config from paramMap. It starts from a clone of the stored config for the map's
     * "id", or a new bean holding only that id, then lets "title" and "url" override the name and
     * URL before copying the simple fields. Any exception returns whatever has been built so far,
     * which is null if the failure comes before a bean exists.
     */
    private ConfigDataBean buildConfigFromParams() {
        ConfigDataBean ret = null;
        try {
            Gson gson = new Gson();
            // Serialising the map to JSON and parsing it back fills SimpleConfigDataBean fields
            // whose names match the map keys.
            SimpleConfigDataBean sdBean = gson.fromJson(gson.toJson(paramMap),
                    SimpleConfigDataBean.class);
            String id = SessionHelper.getMapValue(paramMap, "id");
            if (!TextUtils.isEmpty(id)) {
                ret = ConfigRepository.findAnyConfig(id);
                if (ret != null) {
                    // Working on a clone keeps the changes below off the object that findAnyConfig
                    // returned.
                    ret = (ConfigDataBean) ret.clone();
                }
            }
            if (ret == null) {
                ret = new ConfigDataBean();
                if (!TextUtils.isEmpty(id)) {
                    ret.setId(id);
                }
            }
            String title = SessionHelper.getMapValue(paramMap, "title");
            if (!TextUtils.isEmpty(title)) {
                ret.setName(title);
            }

            String url = SessionHelper.getMapValue(paramMap, "url");
            if (!TextUtils.isEmpty(url)) {
                ret.setWebUrl(url);
            }

            // Runs after title and url are applied, so the values it copies are the last ones
            // written to ret.
            PushHelper.copySimpleConfig(sdBean, ret);
        } catch (Exception ex) {
            // 出错时返回已得到的配置
        }
        return ret;
    }

    /**
     * Dispatches on webType: "3" to "6" go through SSO login, "1" and "2" through the current
     * session, and anything else, including null, only adds params and the connection cookie. The
     * SSO path loads only after its network callback succeeds; on failure it shows a toast and
     * nothing is loaded.
     */
    public void loadByType() {
        if ("3".equals(webType) || "4".equals(webType) || "5".equals(webType)
                || "6".equals(webType)) {
            loadWithSso();
        } else if ("1".equals(webType) || "2".equals(webType)) {
            loadWithSession();
        } else {
            loadWithConnection();
        }
    }

    /**
     * Stores the icon bounds as "left;top;right;bottom" under a key built from orientation and
     * user id; nothing is saved when there is no current user. For example, a view at
     * 980,160,1085,265 in portrait is saved as "980;160;1085;265" under webQELocation_P_ plus the
     * id.
     */
    public void saveWebLocation(ImageView imageView) {
        CacheDataBean.UserDataBean udb = SessionHelper.getCurrentUser();
        if (udb != null) {
            boolean isLand = AppUtils.isLandscape(activity);
            String key = "";
            if (isLand) {
                key = "webQELocation_L_" + udb.getYstID();
            } else {
                key = "webQELocation_P_" + udb.getYstID();
            }
            String value = imageView.getLeft() + ";" + imageView.getTop() + ";" + imageView.getRight() + ";" + imageView.getBottom();
            SharedPrefUtils.putSharedPreference(activity, key, value);
        }
    }

    /**
     * Places the icon at a default top-right spot and overrides it with the saved bounds for this
     * user and orientation, if any. For example, with screenW 1080, iconWH 105 and a padding of
     * 30, the default left is 945 and right is 1050, with top set to topBarGap plus spacing.
     */
    public void restoreWebLocation(ImageView imageView) {
        int iconWH = application.getResources().getDimensionPixelSize(com.meldenix.ystnote.R.dimen.dp35);
        int topBarGap = application.getResources().getDimensionPixelSize(R.dimen.dp50);
        int spacing = application.getResources().getDimensionPixelSize(R.dimen.normal_padding);
        int screenW = application.getResources().getDisplayMetrics().widthPixels;
        int paddingDP = 0;
        // Phones get a 10dp margin from the right edge and tablets 15dp.
        if (!AppUtils.isTablet(activity)) {
            paddingDP = DensityUtils.dpToPx(activity, 10.0F);
        } else {
            paddingDP = DensityUtils.dpToPx(activity, 15.0F);
        }
        int left = screenW - iconWH - paddingDP;
        int top = topBarGap + spacing;
        int right = screenW - paddingDP;
        int bottom = topBarGap + spacing + iconWH;
        CacheDataBean.UserDataBean udb = SessionHelper.getCurrentUser();
        if (udb != null) {
            boolean isLand = AppUtils.isLandscape(activity);
            String key = "";
            if (isLand) {
                key = "webQELocation_L_" + udb.getYstID();
            } else {
                key = "webQELocation_P_" + udb.getYstID();
            }
            Boolean isFbGuideShow = (Boolean) SharedPrefUtils.getSharedPreference(activity, "webFeedbackGuide", false);
            // A true "webFeedbackGuide" flag skips the saved string, so the defaults computed
            // above are used.
            if (!isFbGuideShow) {//引导显示时，还是要默认坐标
                String xyStr = (String) SharedPrefUtils.getSharedPreference(activity, key, "");
                if (!TextUtils.isEmpty(xyStr)) {
                    String[] xyStrArray = xyStr.split(";");
                    // Only a string with exactly four fields is used, and each field falls back on
                    // its own: "1;2;3" keeps all the defaults, while "1;x;3;4" replaces three of
                    // them.
                    if (xyStrArray != null && xyStrArray.length == 4) {
                        left = parseIntOr(xyStrArray[0], left);
                        top = parseIntOr(xyStrArray[1], top);
                        right = parseIntOr(xyStrArray[2], right);
                        bottom = parseIntOr(xyStrArray[3], bottom);
                    }
                }
            }
        }
        // Lays the view out directly at the chosen bounds instead of through layout parameters.
        imageView.layout(left, top, right, bottom);
    }

    public void syncCookies(List<String> cookies) {
        // createInstance must run before CookieSyncManager.getInstance() is used for the sync at
        // the end.
        CookieSyncManager.createInstance(application);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        URI uri = SessionHelper.toUri(webUrl);
        if (uri == null) {
            ToastUtil.showLongToast(application, application.getString(R.string.page_url_error));
            return;
        }
        StringBuilder sb = new StringBuilder();
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            sb.append(scheme).append("://");
        }
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            sb.append(host);
        }
        int port = uri.getPort();
        // java.net.URI reports -1 when the URL has no explicit port, so no ":port" is added in
        // that case.
        String portString = port > 0 ? ":" + port : "";
        sb.append(portString);

        String targetUrl = sb.toString();
        // An empty origin skips setting the cookies, but the sync below still runs.
        if (targetUrl.length() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                String cookie = cookies.get(i);
                cookieManager.setCookie(targetUrl, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns false when "schema" is missing or empty. For "camera" and "cameraYst" it also
     * returns false, with a toast, when external storage is not mounted or the device lacks a
     * camera. Every other schema, including unknown ones, returns true.
     */
    public boolean checkSchema(HashMap<String, String> param) {
        boolean ret = false;
        String schemaStr = SessionHelper.getMapValue(param, "schema");
        if (schemaStr == null || "".equals(schemaStr)) {
            return ret;
        } else if ("cameraYst".equals(schemaStr) || "camera".equals(schemaStr)) {
            if (!isSdcardMounted()) {
                ToastUtil.showLongToast(application, application.getString(R.string.sure_phone_sdcard));
                return ret;
            }
            if (!hasCamera()) {
                ToastUtil.showLongToast(application, application.getString(R.string.nocamera_nophoto));
                return ret;
            }
        }
        ret = true;
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 5:
                ApplicationData.getInstance().setPushEnabled(false);
                if (null == uploadMessage) {
                    return;
                }
                // A data URI takes precedence over clip data; for the single callback only the
                // first clip item is used.
                if (intent != null && intent.getData() != null) {
                    Uri result = intent.getData();
                    uploadMessage.onReceiveValue(resolveUri(result));
                    uploadMessage = null;
                } else if (intent != null && intent.getClipData() != null) {
                    ClipData clipData = intent.getClipData();
                    // An empty clip still answers the callback with null, so the page's pending
                    // chooser is completed rather than left waiting.
                    if (clipData.getItemCount() == 0) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                        return;
                    }
                    ClipData.Item item = clipData.getItemAt(0);
                    Uri result = item.getUri();
                    uploadMessage.onReceiveValue(resolveUri(result));
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                break;
            case 6:
                ApplicationData.getInstance().setPushEnabled(false);
                if (null == uploadMessageArray) {
                    return;
                }
                if (intent != null && intent.getData() != null) {
                    Uri result = intent.getData();
                    result = resolveUri(result);
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                } else if (intent != null && intent.getClipData() != null) {
                    // Each clip item is resolved to a file URI where possible; if no items are
                    // collected, the callback gets null instead of an empty array.
                    List<Uri> results = new ArrayList<>();
                    for (int x = 0; x < intent.getClipData().getItemCount(); x++) {
                        ClipData.Item item = intent.getClipData().getItemAt(x);
                        Uri result = item.getUri();
                        result = resolveUri(result);
                        results.add(result);
                    }
                    if (results.size() > 0) {
                        uploadMessageArray.onReceiveValue(results.toArray(new Uri[0]));
                    } else {
                        uploadMessageArray.onReceiveValue(null);
                    }
                } else {
                    uploadMessageArray.onReceiveValue(null);
                }
                break;

            case 8:
                ApplicationData.getInstance().setPushEnabled(false);

                break;
        }

        // Iterating the key set and looking each key up gives every handler the same request code,
        // result code and intent.
        Set<String> keys = jsApis.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            BaseJsapi jsapi = jsApis.get(key);
            jsapi.handleActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    private Uri resolveUri(Uri in) {
        Uri out = in;
        String path = UriPathUtils.getPath(activity, in);
        if (!TextUtils.isEmpty(path)) {
            out = Uri.fromFile(new File(path));
        }
        return out;
    }

    /**
     * Releases every registered handler and the service controller, and drops the shared push info
     * once no web page remains open.
     */
    public void release() {

        Set<String> keys = jsApis.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            BaseJsapi jsapi = jsApis.get(key);
            jsapi.releaseRes();
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // the iteration over keySet continues without a ConcurrentModificationException.
            jsApis.put(key, null);
        }
        // After this the map is null, so onActivityResult and release must not run again on this
        // helper.
        jsApis = null;
        if(workbenchService!=null){
            workbenchService.release();
        }
        // The cached push info is shared, so it is cleared only when the last web page closes.
        if(ActivityUtils.isNoWebViewOpen()){
            MsgCntCache.getInstance().setPushMessageInfo((PushMessageInfoBean) null);
        }
    }

    /**
     * On API 19 and above, sets the debuggable flag on the in-memory ApplicationInfo and enables
     * remote debugging of WebView contents; on older versions it does nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void enableDebugging(){
        if (Build.VERSION.SDK_INT >= 19) {
            application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Requests SSO credentials for this config id and loads the page only from the success
     * callback; a failure just shows a toast.
     */
    private void loadWithSso() {
        // sso登录
        AppInfoApi.loginSso(id, new AppInfoApi.AppInfoCallback() {
            @Override
            public void onSuccess(BaseResponseDataBean baseRepDataV3) {
                handleSsoResponse((SSOLoginRepDataBeanV2) baseRepDataV3);
            }

            @Override
            public void onFailed(String responseCode, String responseMsg) {
                ToastUtil.showToast(activity, application.getString(R.string.get_token_error));
            }

            public void handleSsoResponse(SSOLoginRepDataBeanV2 baseRepDataV3) {
                SSOLoginRepDataBeanV2 repData = baseRepDataV3;
                CacheDataBean.UserDataBean udb = SessionHelper.getCurrentUser();
                loginData = repData.getData();
                loginToken = repData.getToken();
                if ("3".equals(webType) || "5".equals(webType)
                        || "6".equals(webType)) {

                    StringBuilder sBuilder = new StringBuilder(webUrl);
                    if (webUrl.contains("?"))// 若URL有参数，则加“&”，否则加“?”
                    {
                        sBuilder.append("&data=").append(URLEncoder.encode(loginData));
                        sBuilder.append("&token=").append(URLEncoder.encode(loginToken));
                    } else {
                        sBuilder.append("?data=").append(URLEncoder.encode(loginData));
                        sBuilder.append("&token=").append(URLEncoder.encode(loginToken));
                    }
                    if (!TextUtils.isEmpty(nextAction)) {
                        // data与token之后已有参数，统一用“&”
                        sBuilder.append("&NextAction=").append(URLEncoder.encode(nextAction));
                    }

                    if (!TextUtils.isEmpty(asyncParams)) {
                        sBuilder.append("&params=").append(URLEncoder.encode(asyncParams));
                    }
                    webUrl = sBuilder.toString();
                    List<String> cookies = new ArrayList<>();
                    StringBuilder sBuilder1 = new StringBuilder();
                    sBuilder1.append("MOA.USID=").append(udb.getYstID());
                    cookies.add(sBuilder1.toString());
                    StringBuilder sBuilder2 = new StringBuilder();
                    sBuilder2.append("MOA.ISOFFLINELOGIN=").append("N");
                    cookies.add(sBuilder2.toString());

                    // Only type "5" adds the extra ystid cookie holding the user's id.
                    if ("5".equals(webType)) {
                        StringBuilder sBuilder3 = new StringBuilder();
                        sBuilder3.append("ystid=").append(udb.getYstID());
                        cookies.add(sBuilder3.toString());
                    }

                    StringBuilder sBuilder4 = new StringBuilder();
                    // "1" means connected over wifi, "0" connected by another network, and "-1" no
                    // network.
                    String isWifi = NetworkUtils2.isNetworkConnected(application) ? (NetworkUtils2
                            .isWifiConnected(application) ? "1" : "0")
                            : "-1";
                    sBuilder4.append("MOA.ISWIFI=").append(isWifi);
                    cookies.add(sBuilder4.toString());
                    StringBuilder sBuilder5 = new StringBuilder();
                    String conn = NetworkUtils2.getNetworkType(application);
                    sBuilder5.append("MOA.CONN=").append(conn);
                    cookies.add(sBuilder5.toString());

                    syncCookiesAndLoad(cookies);
                } else if ("4".equals(webType)) {// Mobile
                    List<String> cookies = new ArrayList<>();
                    StringBuilder sBuilder73 = new StringBuilder();
                    // ";HttpOnly" is added after encoding, so it stays a cookie attribute rather
                    // than part of the encoded value.
                    sBuilder73.append("MOA.LOGINDATA=").append(URLEncoder.encode(loginData) + ";HttpOnly");
                    cookies.add(sBuilder73.toString());

                    if (!TextUtils.isEmpty(nextAction)) {
                        StringBuilder sBuilder8 = new StringBuilder();
                        sBuilder8.append("MOA.NEXTACTION=").append(URLEncoder.encode(nextAction));
                        cookies.add(sBuilder8.toString());
                    }

                    StringBuilder sBuilder9 = new StringBuilder();
                    sBuilder9.append("MOA.LOGINTOKEN=").append(URLEncoder.encode(loginToken) + ";HttpOnly");
                    cookies.add(sBuilder9.toString());
                    StringBuilder sBuilder10 = new StringBuilder();
                    sBuilder10.append("MOA.USID=").append(udb.getYstID());
                    cookies.add(sBuilder10.toString());
                    StringBuilder sBuilder11 = new StringBuilder();
                    sBuilder11.append("MOA.ISOFFLINELOGIN=").append("N");
                    cookies.add(sBuilder11.toString());
                    StringBuilder sBuilder12 = new StringBuilder();
                    String isWifi = NetworkUtils2.isNetworkConnected(application) ? (NetworkUtils2.isWifiConnected(application) ? "1" : "0") : "-1";
                    sBuilder12.append("MOA.ISWIFI=").append(isWifi);
                    cookies.add(sBuilder12.toString());
                    StringBuilder sBuilder13 = new StringBuilder();
                    String conn = NetworkUtils2.getNetworkType(application);
                    sBuilder13.append("MOA.CONN=").append(conn);
                    cookies.add(sBuilder13.toString());

                    if (!TextUtils.isEmpty(asyncParams)) {
                        StringBuilder sBuilder14 = new StringBuilder();
                        sBuilder14.append("MOA.PARAMS=").append(URLEncoder.encode(asyncParams));
                        cookies.add(sBuilder14.toString());
                    }
                    syncCookiesAndLoad(cookies);
                }
            }
        });
    }

    /**
     * Uses the current user's two session ids: type "1" puts them in the query string and type "2"
     * sends them as HttpOnly cookies. Both types also add user, offline, wifi, connection and
     * optional next-action or params values. loadByType only calls this for those two types.
     */
    private void loadWithSession() {
        //session登录
        CacheDataBean.UserDataBean udb = SessionHelper.getCurrentUser();
        String sessionID = udb.getSessionID();
        String sessionIDSM = udb.getSessionIDSM();
        if ("1".equals(webType)) {
            StringBuilder sBuilder = new StringBuilder(webUrl);
            if (webUrl.indexOf("?") > -1)// 若URL有参数，则加“&”，否则加“?”
            {
                sBuilder.append("&sessionID=").append(URLEncoder.encode(sessionID));
                sBuilder.append("&sessionIDSM=").append(URLEncoder.encode(sessionIDSM));
            } else {
                sBuilder.append("?sessionID=").append(URLEncoder.encode(sessionID));
                sBuilder.append("&sessionIDSM=").append(URLEncoder.encode(sessionIDSM));
            }
            // The session ids were appended first, so a "?" is already present and the remaining
            // parameters always start with "&".
            if (!TextUtils.isEmpty(nextAction)) {
                // sessionID之后已有参数，统一用“&”
                sBuilder.append("&NextAction=").append(URLEncoder.encode(nextAction));
            }
            if (!TextUtils.isEmpty(asyncParams)) {
                sBuilder.append("&params=").append(URLEncoder.encode(asyncParams));
            }
            webUrl =  sBuilder.toString();

            List<String> cookies = new ArrayList<>();
            StringBuilder sBuilder1 = new StringBuilder();
            sBuilder1.append("MOA.USID=").append(udb.getYstID());
            cookies.add(sBuilder1.toString());
            StringBuilder sBuilder2 = new StringBuilder();
            sBuilder2.append("MOA.ISOFFLINELOGIN=").append("N");
            cookies.add(sBuilder2.toString());
            StringBuilder sBuilder3 = new StringBuilder();
            String isWifi = NetworkUtils2.isNetworkConnected(application) ?
                    (NetworkUtils2.isWifiConnected(application) ? "1" : "0") : "-1";
            sBuilder3.append("MOA.ISWIFI=").append(isWifi);
            cookies.add(sBuilder3.toString());
            StringBuilder sBuilder4 = new StringBuilder();
            String conn = NetworkUtils2.getNetworkType(application);
            sBuilder4.append("MOA.CONN=").append(conn);
            cookies.add(sBuilder4.toString());

            syncCookiesAndLoad(cookies);
        } else if ("2".equals(webType)) {// MOA登录
            List<String> cookies = new ArrayList<>();
            StringBuilder sBuilder1 = new StringBuilder();
            // The value is URL-encoded before ";HttpOnly" is added, so the attribute is not
            // encoded with it.
            sBuilder1.append("MOA.SESSIONID=").append(URLEncoder.encode(sessionID) + ";HttpOnly");
            cookies.add(sBuilder1.toString());

            StringBuilder sBuilder2 = new StringBuilder();
            sBuilder2.append("MOA.SESSIONIDSM=").append(URLEncoder.encode(sessionIDSM) + ";HttpOnly");
            cookies.add(sBuilder2.toString());
            if (!TextUtils.isEmpty(nextAction)) {
                StringBuilder sBuilder3 = new StringBuilder();
                sBuilder3.append("MOA.NEXTACTION=").append(URLEncoder.encode(nextAction));
                cookies.add(sBuilder3.toString());
            }
            // The earlier sBuilder3 is scoped to the if block above, so this declaration does not
            // clash with it.
            StringBuilder sBuilder3 = new StringBuilder();
            sBuilder3.append("MOA.USID=").append( udb.getYstID());
            cookies.add(sBuilder3.toString());
            StringBuilder sBuilder4 = new StringBuilder();
            sBuilder4.append("MOA.ISOFFLINELOGIN=").append("N");
            cookies.add(sBuilder4.toString());
            StringBuilder sBuilder5 = new StringBuilder();
            String isWifi = NetworkUtils2.isNetworkConnected(application) ? (NetworkUtils2
                    .isWifiConnected(application) ? "1" : "0")
                    : "-1";
            sBuilder5.append("MOA.ISWIFI=").append(isWifi);
            cookies.add(sBuilder5.toString());
            StringBuilder sBuilder6 = new StringBuilder();
            String conn = NetworkUtils2.getNetworkType(application);
            sBuilder6.append("MOA.CONN=").append(conn);
            cookies.add(sBuilder6.toString());
            // 异步接口参数
            if (!TextUtils.isEmpty(asyncParams)) {
                StringBuilder sBuilder7 = new StringBuilder();
                sBuilder7.append("MOA.PARAMS=").append(URLEncoder.encode(asyncParams));
                cookies.add(sBuilder7.toString());
            }
            syncCookiesAndLoad(cookies);
        }
    }

    /**
     * Adds only asyncParams to the URL, using "?" or "&" as the URL requires, and sets the
     * MOA.CONN cookie; no user or session data is sent.
     */
    private void loadWithConnection() {
        // 没有web类型的时候，需要回去传入异步参数
        if (!TextUtils.isEmpty(asyncParams)) {
            StringBuilder sBuilder = new StringBuilder(webUrl);

            if (webUrl.indexOf("?") > -1)// 若URL有参数，则加“&”，否则加“?”
                sBuilder.append("&params=").append(URLEncoder.encode(asyncParams));
            else
                sBuilder.append("?params=").append(URLEncoder.encode(asyncParams));
            webUrl = sBuilder.toString();
        }

        List<String> cookies = new ArrayList<>();
        StringBuilder sBuilder5 = new StringBuilder();
        String conn = NetworkUtils2.getNetworkType(application);
        sBuilder5.append("MOA.CONN=").append(conn);
        cookies.add(sBuilder5.toString());
        syncCookiesAndLoad(cookies);
    }

    /**
     * Rewrites the MOA.ISWIFI and MOA.CONN cookies for the new network: "1" with "H" on an allowed
     * wifi, "1" with "W" on other wifi, "0" with "A" on mobile, "0" with "U" on other networks,
     * and "-1" with "O" when no network is available. Only the cookies change; the page is not
     * reloaded.
     */
    public void onConnectivityChanged(String action) {
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityMgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    List<String> cookies = new ArrayList<>();
                    StringBuilder sBuilder7 = new StringBuilder();
                    sBuilder7.append("MOA.ISWIFI=").append("1");
                    cookies.add(sBuilder7.toString());

                    if (NetworkUtils2.isConnectedToAllowedWifi(application)) {
                        StringBuilder sBuilder8 = new StringBuilder();
                        sBuilder8.append("MOA.CONN=").append("H");
                        cookies.add(sBuilder8.toString());
                    } else {
                        StringBuilder sBuilder8 = new StringBuilder();
                        sBuilder8.append("MOA.CONN=").append("W");
                        cookies.add(sBuilder8.toString());
                    }
                    syncCookies(cookies);
                } else {
                    List<String> cookies = new ArrayList<>();
                    StringBuilder sBuilder7 = new StringBuilder();
                    sBuilder7.append("MOA.ISWIFI=").append("0");
                    cookies.add(sBuilder7.toString());
                    if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        StringBuilder sBuilder8 = new StringBuilder();
                        sBuilder8.append("MOA.CONN=").append("A");
                        cookies.add(sBuilder8.toString());
                    } else {
                        StringBuilder sBuilder8 = new StringBuilder();
                        sBuilder8.append("MOA.CONN=").append("U");
                        cookies.add(sBuilder8.toString());
                    }
                    syncCookies(cookies);
                }
            } else {
                List<String> cookies = new ArrayList<>();
                StringBuilder sBuilder7 = new StringBuilder();
                sBuilder7.append("MOA.ISWIFI=").append("-1");
                cookies.add(sBuilder7.toString());
                StringBuilder sBuilder8 = new StringBuilder();
                sBuilder8.append("MOA.CONN=").append("O");
                cookies.add(sBuilder8.toString());
                syncCookies(cookies);
            }
        }
    }

    /**
     * A workbench badge update refreshes the float view with true, while a system message caches
     * the push data and refreshes it with false. An unread-change action does nothing here. Every
     * action still ends with a quick-entry red-dot refresh.
     */
    public void onPushMessage(String action, PushMessageInfoBean data) {
        if (action.equals("update_workbench_superscripts_action")) {// 接收到更新工作台角标的广播
            activity.updateFloatView(true);
        } else if (action.equals("notify_sys_msg_action")) {
            MsgCntCache.getInstance().setPushMessageInfo(data);
            activity.updateFloatView(false);
        }else if (action.equals("unread_msg_change_action")) {
        }

        activity.updateQuickEnterReddot();
    }

    /**
     * Stores the count. Unless id is empty or one of "0003" to "0006", it caches a push info with
     * sysID "0008" and refreshes the float view. The red dot is refreshed in every case.
     */
    public void onUnreadChanged(int count){
        unreadCount = count;
        if(!TextUtils.isEmpty(id)&&!id.equals("0005")&&!id.equals("0003")&&!id.equals("0004")&&!id.equals("0006")){
            //非消息类应用全量去更新消息角标
            PushMessageInfoBean pushData = new PushMessageInfoBean();
            pushData.setSysID("0008");
            MsgCntCache.getInstance().setPushMessageInfo(pushData);
            activity.updateFloatView(true);
        }

        activity.updateQuickEnterReddot();
    }

    /**
     * The count is read only while the SDK reports a login; otherwise the last stored value
     * remains.
     */
    public void refreshUnreadCount() {
        if (SDKApi.inst().isLogged()) {
            unreadCount = SessionCache.inst().getTotalUnmaskedUnreadCount();
        }
    }

    /**
     * Cookies are written before the handler is signalled, so the load triggered by message 1
     * already has them.
     */
    private void syncCookiesAndLoad(List<String> cookies) {
        syncCookies(cookies);
        handler.sendEmptyMessage(1);
    }

    /**
     * Returns the parsed value, or the fallback on any failure: "12" gives 12, while "" or "1.5"
     * gives the fallback.
     */
    private int parseIntOr(String value, int receiver) {
        try {
            receiver = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return receiver;
    }

    private boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private boolean hasCamera() {
        return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns UnreadBadgeUtil's unread count for the activity.
     */
    public int getScreenInfo(){
        return UnreadBadgeUtil.getUnreadCount(activity);
    }

    public CacheDataBean.UserDataBean getUserData(){
        return SessionHelper.getCurrentUser();
    }

    /**
     * Fetches the message count and stores a true or false "feedbackReplyUnread" flag keyed by the
     * user's id, with an empty suffix when there is no current user. It then refreshes the
     * quick-entry red dot.
     */
    public void refreshFeedbackRedDot() {
        SessionHelper.fetchMsgCount(activity, new SessionHelper.MsgCountCallback() {
            @Override
            public void onMsgCountReady(int unreadCount) {
                String ystId = "";
                CacheDataBean.UserDataBean udb = SessionHelper.getCurrentUser();
                if (udb != null) {
                    ystId = udb.getYstID();
                }
                if (unreadCount > 0) {
                    SharedPrefUtils.putSharedPreference(activity, "feedbackReplyUnread" + ystId, true);//修改关联的已读或未读标志
                } else {
                    SharedPrefUtils.putSharedPreference(activity, "feedbackReplyUnread" + ystId, false);//修改关联的已读或未读标志
                }
                activity.updateQuickEnterReddot();
            }
        });
    }
}
