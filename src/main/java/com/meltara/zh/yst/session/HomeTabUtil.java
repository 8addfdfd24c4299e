/*
 * Builds the home screen's tab list and opens or looks up plugin pages. loadHomeTabs works on a
 * background task: it parses the tab JSON picked by environment in the static block, appends
 * per-user extra tabs from shared preferences, takes URL overrides from the remote title-menu
 * config, and hands the filtered list to the UI thread. Parsed JSON is cached by its exact string,
 * and callers only ever get deep copies, so changing a returned bean leaves the cache untouched.
 * The plugin methods read the plugin list from ServiceConfigCache first and fall back to
 * authenticated requests against the server-configured plugin base URL; fresh lists are saved with
 * a timestamp that expires after twelve hours.
 */
package com.meltara.zh.yst.session;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenCallback;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseFragment;
import com.meltara.zh.yst.common.util.SPUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.manager.ServiceConfigCache;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.CommonWebViewFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.meltara.zh.moonold.PageRouter;

public class HomeTabUtil {

    /**
     * Assigned once in the static block below. parseTabs turns null into an empty list.
     */
    private static String defaultTabsJson = null;

    //本地json只加载一次
    private static Map<String, List<HomeTabUtil.HomeTabBean>> tabCache = new HashMap<>();

    private static String workflowTabsJson = null;

    /**
     * Set by the loadHomeTabs background task: true when the user id is zero or negative, false
     * otherwise.
     */
    public static boolean isGuestUser = false;

   /**
    * Maps a tab type code to a new fragment: "1" gives the session list and "2" a web view
    * fragment. Any other code returns null, and a null code throws NullPointerException in the
    * string switch.
    */
   public static Fragment createTabFragment(String type) {
        MVPBaseFragment fragment = null;
        switch (type) {
            case "1":  //消息
                fragment = new SessionListFragment();
                break;
            case "2": //图文、视频
                fragment = new CommonWebViewFragment();
                break;
        }
        return fragment;
    }


    /**
     * Null or empty input gives a new empty list. A parse failure is logged and also gives an
     * empty list. Otherwise the caller gets copies of the cached or freshly parsed beans.
     */
    private static List<HomeTabBean> parseTabs(String json) {
        List<HomeTabBean> tabs;
        if (TextUtils.isEmpty(json)) {
            tabs = new ArrayList<>();
        } else {
            // A cache hit still returns copies, because loadHomeTabs calls setUrl and addAll on
            // what it gets back.
            List<HomeTabBean> cache = tabCache.get(json);
            if (cache != null) {
                tabs = copyTabs(cache);
            } else {
                try {
                    Type type = new TypeToken<List<HomeTabBean>>() {
                    }.getType();
                    List<HomeTabBean> list = GSON.global().fromJson(json, type);
                    // The original parsed list is kept here; only copies of it leave this method.
                    tabCache.put(json, list);
                    tabs = copyTabs(list);
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).stack(e).content("首页json数据解析异常").level(ErrLevel.ERROR));
                    tabs = new ArrayList<>();
                }
            }
        }
        return tabs;
    }

    /**
     * Preserves order and size; each element is copied through the bean's serialization round
     * trip.
     */
    private static List<HomeTabBean> copyTabs(List<HomeTabBean> src) {
        List<HomeTabBean> dst = new ArrayList<>(src.size());
        for (HomeTabBean homeTabBean : src) {
            dst.add(homeTabBean.deepCopy());
        }
        return dst;
    }

    /**
     * queryTabs runs off the main thread via ZhTaskMaker, and resultOnUI makes recall receive the
     * list on the UI thread.
     */
    public static void loadHomeTabs(final Context context, ZhTaskMaker.ITaskListener<List<HomeTabBean>> recall) {
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task<List<HomeTabBean>>() {
            @Override
            public List<HomeTabBean> work() {
                return queryTabs();
            }

            public List<HomeTabBean> queryTabs() {
                List<HomeTabBean> tabs = new ArrayList<>();

                long userID = ZhServiceLocator.getService(SystemInterface.class).getUserId();

                if (userID > 0){
                    isGuestUser = false;
                }else {
                    isGuestUser = true;

                    ZLog.I("homeBean","首页用户：" + userID);
                }

                // defaults is this call's own copy, so adding to it and rewriting URLs below never
                // reaches tabCache.
                List<HomeTabBean> defaults = parseTabs(defaultTabsJson);

                //工作墙首页
                String tabName = "MoreAtHomeTab_" + userID;

                // The key is built per user, so user 42 reads "MoreAtHomeTab_42" and every guest
                // with id 0 shares "MoreAtHomeTab_0".
                String moreAt = SPUtil.getString(context, tabName);
                if (!TextUtils.isEmpty(moreAt)) {
                    defaults.addAll(parseTabs(moreAt));
                }

                // The remote config uses the same JSON shape as the tab lists, but here it only
                // supplies replacement URLs.
                String webTitleMenu = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.HOME_CONFIG_TITLE_MENU);

                List<HomeTabBean> titleMenus = parseTabs(webTitleMenu);

                // Only beans flagged isShowHome are kept, in the order of the defaults followed by
                // the extra tabs. Because equals compares titles only, a later tab whose title is
                // already in the result is dropped and the first one wins.
                for (HomeTabBean bean : defaults) {
                    if (bean.getIsShowHome()) {
                        //确认需要在首页显示
                        if (titleMenus.contains(bean)) {
                            //已经配置远端映射
                            int index = titleMenus.indexOf(bean);
                            // contains and indexOf match by title, so the remote entry with the
                            // same title supplies the URL. An empty remote URL keeps the default.
                            HomeTabBean newTitleMenu = titleMenus.get(index);
                            String newUrl = newTitleMenu.getUrl();
                            if (!TextUtils.isEmpty(newUrl)) {
                                bean.setUrl(newUrl);
                            }
                        }
                        if (!tabs.contains(bean)) {
                            tabs.add(bean);
                        }
                    }
                }
                return tabs;
            }

            @Override
            public void onError(Exception e) {

            }
        }).resultOnUI().execute(recall);
    }

    /**
     * Must stay Serializable for deepCopy. equals looks only at the title, so type, url and the
     * flags play no part in contains or indexOf.
     */
    public static class HomeTabBean implements Serializable {

        private String title;
        private String type;
        private String url;
        private boolean isShowHome;//判断首页tab标签是否加载显示或更新
        /**
         * Starts true; none of the JSON in this file sets it.
         */
        private boolean isShowed = true;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean getIsShowHome() {
            return isShowHome;
        }

        public void setIsShowHome(boolean isShow) {
            this.isShowHome = isShow;
        }

        public boolean isShowed() {
            return isShowed;
        }

        public void setShowed(boolean showed) {
            isShowed = showed;
        }

        @Override
        public boolean equals(Object obj) {
            // Two beans whose titles are both null count as equal under TextUtils.equals.
            if (obj instanceof HomeTabBean) {
                return TextUtils.equals(((HomeTabBean) obj).getTitle(), title);
            }
            return false;
        }

        /**
         * Copies the bean by writing it to a byte array and reading it back. On any exception it
         * prints the stack trace and returns null.
         */
        HomeTabBean deepCopy() {
            HomeTabBean dst = null;
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(byteOut);
                out.writeObject(this);
                ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
                ObjectInputStream in = new ObjectInputStream(byteIn);
                dst = (HomeTabBean) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dst;
        }
    }


    static {
        // Chosen once, when the class loads: every environment other than PRD gets the test set.
        // Both sets list four tabs, one of type 1 and three of type 2, all with isShowHome true.
        // The workflow set holds the wall tab with isShowHome false.
        if (SDKApi.inst().getEnv() != ZHEnvironment.PRD) {
            defaultTabsJson = "[{\"title\":\"消息\",\"type\":1,\"url\":\"\",\"isShowHome\":true},{\"title\":\"图文\",\"type\":2,\"url\":\"http://203.0.113.10:8099/recommend/index\",\"isShowHome\":true},{\"title\":\"视频\",\"type\":2,\"url\":\"https://test.portal.example/live/liveIndex\",\"isShowHome\":true},{\"title\":\"招乎墙\",\"type\":2,\"url\":\"http://203.0.113.10:8099/recommend/index_workflow\",\"isShowHome\":true}]";

            //灰度工作招乎首页
            workflowTabsJson = "[{\"title\":\"招乎墙\",\"type\":2,\"url\":\"http://203.0.113.10:8099/recommend/index_workflow\",\"isShowHome\":false}]";
        } else {
            defaultTabsJson = "[{\"title\":\"消息\",\"type\":1,\"url\":\"\",\"isShowHome\":true},{\"title\":\"图文\",\"type\":2,\"url\":\"https://portal.example/recommend/index\",\"isShowHome\":true},{\"title\":\"视频\",\"type\":2,\"url\":\"https://portal.example/live/liveIndex\",\"isShowHome\":true},{\"title\":\"招乎墙\",\"type\":2,\"url\":\"https://portal.example/recommend/index_workflow\",\"isShowHome\":true}]";

            //灰度工作招乎首页
            workflowTabsJson = "[{\"title\":\"招乎墙\",\"type\":2,\"url\":\"https://portal.example/recommend/index_workflow\",\"isShowHome\":false}]";
        }
    }

    /**
     * A null plugin, a failed token lookup or an exception all show the same toast. When the
     * plugin does not need auth, or the ZhAuthOn switch is anything but "true", the plain URL
     * opens through the router. Otherwise the page opens via the auth URL. Example: plugin id p1
     * and url "a/b?x=1" give base + "?appId=p1&redirect_uri=a%2Fb%3Fx%3D1&mode=base&state=STATE".
     */
    public static void openPluginPage(String pluginUrl, FunctionMenuPlugin mFunctionMenuPlugin, Context context) {
        if(mFunctionMenuPlugin == null){
            ToastUtils.showShortToast(context, context.getString(R.string.group_qr_load_failed));
            return;
        }

        Result<String> result = ZHOpenSDK.getManager(SystemManagerExt.class).getAcpToken();
        if (result.isSuc()) {
            try {
                Result<String> pluginAuthOn = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("ZhAuthOn");
                Result<String> pluginAuthUrl = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("ZhAuthUrl");

                // If either server config lookup fails, no page opens and no toast is shown.
                if(pluginAuthOn.isSuc() && pluginAuthUrl.isSuc()) {
                    if (!mFunctionMenuPlugin.isAuth() || !TextUtils.equals(pluginAuthOn.result(), "true")) {
                        PageRouter.getInstance().route("commonwebview").param("URL", pluginUrl).param("TRANSMIT_FLAG", false).build().start(context);
                    } else {
                        String encodeUrl = URLEncoder.encode(pluginUrl, "UTF-8");

                        String url = pluginAuthUrl.result() + "?appId=" + mFunctionMenuPlugin.getPluginId() + "&redirect_uri=" + encodeUrl + "&mode=base&state=STATE";

                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("URL", url);

                        // The web view receives these headers as a Serializable extra: the token
                        // from getAcpToken, the user's openid and client type "2".
                        Map<String, String> header = new HashMap<>();
                        header.put("token", result.result());
                        header.put("openid", ZhServiceLocator.getService(SystemInterface.class).getOpenId());
                        header.put("clientType", "2");

                        intent.putExtra("TRANSMIT_FLAG", false);

                        intent.putExtra("WEBVIEW_HEADER", (Serializable) header);

                        context.startActivity(intent);
                    }
                }
            } catch (Exception e){
                // Covers both a failed URL encoding and a failed activity start.
                ToastUtils.showShortToast(context, context.getString(R.string.group_qr_load_failed));
            }
        } else {
            ToastUtils.showShortToast(context, context.getString(R.string.group_qr_load_failed));
        }
    }

    /**
     * Searches the cached plugin list first. The first plugin whose id matches goes to onSuccess
     * and ends the search. With no match, the plugin is requested from the server. If
     * PluginManageUrl is not configured, the callback is never called.
     */
    public static void queryPlugin(String pluginId, ResultCallback<FunctionMenuPlugin> callback) {
        //先拿本地缓存
        FunctionMenuBeanList mFunctionMenuBeanList = GSON.fromJson(ServiceConfigCache.getInstance().getConfig("plugin_list"), FunctionMenuBeanList.class);

        boolean isFindSuc = false;
        List<FunctionMenuPlugin> plugins = mFunctionMenuBeanList == null ? null : mFunctionMenuBeanList.getPlugins();
        if (plugins != null) {
            for (FunctionMenuPlugin plugin : plugins) {
                if (TextUtils.equals(plugin.getPluginId(), pluginId)) {
                    isFindSuc = true;
                    if(callback != null){
                        callback.onSuccess(plugin);
                    }

                    break;
                }
            }
        }

        if(!isFindSuc){
            Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("PluginManageUrl");
            if (result.isSuc()) {
                // The endpoint name is appended directly to the configured base with nothing in
                // between.
                String mRequestUrl = result.result() + "getPlugin";

                // Gson turns this bean into the JSON body, so the field names of PluginAuthBean
                // become the request keys.
                PluginAuthBean mPluginAuthBean = new PluginAuthBean();
                mPluginAuthBean.setOpenid(ZhServiceLocator.getService(SystemInterface.class).getOpenId());
                mPluginAuthBean.setClientType("2");
                mPluginAuthBean.setPluginId(pluginId);

                AuthManager.getInstance().newAuthRequest(mRequestUrl)
                        .body("application/json; charset=utf-8", GSON.toJson(mPluginAuthBean))
                        .enqueue(OutSysId.FUNCTION_MENU, new TokenCallback() {
                            @Override
                            public void onFailed(String message) {
                                if(callback != null){
                                    callback.onFailed(-1, "请求失败");
                                }
                            }

                            @Override
                            public void onResponse(ResponseBody body, int requestId) {
                                try {
                                    if(callback != null){
                                        // The whole response body is parsed as a single plugin
                                        // object.
                                        callback.onSuccess(GSON.fromJson(body.string(), FunctionMenuPlugin.class));
                                    }
                                } catch (Exception e){
                                    callback.onFailed(-1, "请求结果解析失败，body:" + body);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The cached list is used if it is under twelve hours old. Example: saved at time T, a call at
     * T+11h returns the cache and a call at T+13h goes to the network. A missing timestamp leaves
     * time at 0, so the cache always counts as expired. A non-numeric timestamp makes parseLong
     * throw.
     */
    public static void loadPluginList(ResultCallback<FunctionMenuBeanList> callback) {
        //先拿本地缓存
        long time = 0;
        String timeStr = ServiceConfigCache.getInstance().getConfig("plugin_list_time");
        if(!TextUtils.isEmpty(timeStr)){
            time = Long.parseLong(timeStr);
        }

        boolean isOutDate = System.currentTimeMillis() - time > 1000 * 60 * 60 * 12; //12小时失效

        if(!isOutDate) {
            String json = ServiceConfigCache.getInstance().getConfig("plugin_list");
            if(!TextUtils.isEmpty(json)){
                // callback is used here without a null check, so callers must pass one.
                callback.onSuccess(GSON.fromJson(json, FunctionMenuBeanList.class));
                return;
            }
        }

        // As in queryPlugin, a missing PluginManageUrl means no request is sent and no callback is
        // made.
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("PluginManageUrl");
        if (result.isSuc()) {
            String mRequestUrl = result.result() + "getPlugins";

            Map<String, String> map = new HashMap<>();
            map.put("openid", ZhServiceLocator.getService(SystemInterface.class).getOpenId());
            map.put("clientType", "2");

            AuthManager.getInstance().newAuthRequest(mRequestUrl)
                    .body("application/json; charset=utf-8", new Gson().toJson(map))
                    .enqueue(OutSysId.FUNCTION_MENU, new TokenCallback() {
                @Override
                public void onFailed(String message) {
                    if(callback != null){
                        callback.onFailed(-1, "请求失败");
                    }
                }

                @Override
                public void onResponse(ResponseBody body, int requestId) {
                    try {
                        if(callback != null){
                            String json = body.string();
                            FunctionMenuBeanList data = new Gson().fromJson(json, FunctionMenuBeanList.class);
                            // The callback gets the parsed data before the cache is written,
                            // whatever the status. Only status 0 is stored, together with the
                            // current time, which restarts the twelve-hour window.
                            callback.onSuccess(data);
                            if(data != null && data.getStatus() == 0){
                                ServiceConfigCache.getInstance().putConfig("plugin_list", json);
                                ServiceConfigCache.getInstance().putConfig("plugin_list_time", String.valueOf(System.currentTimeMillis()));
                            }
                        }
                    } catch (Exception e){
                        callback.onFailed(-1, "请求结果解析失败，body:" + body);
                    }
                }
            });
        }
    }
}
