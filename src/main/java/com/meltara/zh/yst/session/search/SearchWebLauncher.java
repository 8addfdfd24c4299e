/*
 * Opens the web message search page in a web view screen after fetching an auth token for the
 * cloud search system. Once the token arrives, it collects the login user name, open id and SDK
 * login key, then picks a mode from the peer id. A zero or negative id means global search. A
 * positive id needs a cached session, whose name is used, and its chat id is either the peer
 * user's open id, fetched asynchronously, or the group id itself. launchSearchPage encodes these
 * values into the configured search URL and starts CommonWebViewActivity. A static list of
 * IMsgSearchItem results is also held for other code to set and read.
 */
package com.meltara.zh.yst.session.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面启动工具类
 */
public class SearchWebLauncher {
    /**
     * Shared across the process; the setter replaces the list reference rather than copying its
     * contents.
     */
    private static List<IMsgSearchItem> cachedResults = new ArrayList<IMsgSearchItem>();

    public static List<IMsgSearchItem> getCachedResults() {
        return cachedResults;
    }

    public static void setCachedResults(List<IMsgSearchItem> cachedResults) {
        SearchWebLauncher.cachedResults = cachedResults;
    }

    /**
     * 启动搜索页面
     *
     * @param keyword may be null or "" when no keyword is given
     * @param peerId  get session in session list since we need session name
     */
    public static void openSearchWeb(final Context context, final String keyword, final long peerId) {
        // Everything below runs inside the token callback; if fetching the token fails, only a
        // toast is shown.
        AuthManager.getInstance().fetchAuthToken(OutSysId.CLOUD_SEARCH, new TokenResultCallback() {
            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showShortToast(context, "获取token失败");
            }

            @Override
            public void onSuccess(String authToken) {
                String ztoken = authToken;
                String loginUserName = ZhServiceLocator.getService(SystemInterface.class).getLoginUserName();
                String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                // Falls back to an empty string when the SDK cannot supply the key, so the URL
                // still carries a ytoken field.
                String loginKey = "";
                Result<String> loKeyResult = ZHOpenSDK.getManager(SystemManagerExt.class).getLoginKey();
                if (loKeyResult.isSuc()) {
                    loginKey = loKeyResult.result();
                }

                // A non-positive peer id means global search, so no session name or chat id is
                // passed.
                if (peerId <= 0) {
                    launchSearchPage(peerId, context, loginUserName, openId, null, null, ztoken, loginKey, keyword);
                } else {
                    final UISession session = SessionCache.inst().findSession(peerId);
                    // A positive peer must have a cached session, because its name becomes the
                    // URL's name parameter; otherwise only a toast is shown.
                    if (session != null && session.getSession() != null) {
                        final String sessionName = session.getSession().getName();
                        //find user info by targetId if session targetId is a user id
                        if (ZHUtils.isUserId(peerId)) {
                            // loginKey is reassigned above, so a final copy is needed for the
                            // anonymous callback to capture it.
                            final String finalLoginKey = loginKey;
                            ZHOpenSDK.getManager(UserManager.class).
                                    fetchUserInfo(peerId, new ResultCallback() {

                                        @Override
                                        public void onSuccess(Object result) {
                                            launchWithUser((IUser) result);
                                        }

                                        @Override
                                        public void onFailed(int errorCode, String msg) {
                                            ToastUtils.showShortToast(context, "用户不存在");
                                        }

                                        public void launchWithUser(IUser user) {
                                            //找到用户信息后，传入对方的openId
                                            launchSearchPage(peerId, context, loginUserName, openId, sessionName, user.getOpenId(), ztoken, finalLoginKey, keyword);
                                        }
                                    });
                        } else if (ZHUtils.isGroupId(peerId)) {
                            // For groups the chat id is the peer id itself; a peer that is neither
                            // a user nor a group opens nothing.
                            launchSearchPage(peerId, context, loginUserName, openId, sessionName, String.valueOf(peerId), ztoken, loginKey, keyword);
                        }
                    } else {
                        ToastUtils.showShortToast(context, "会话不存在");
                    }
                }
            }
        });
    }

    /**
     * ztoken receives the fetched auth token and ytoken the SDK login key.
     */
    private static void launchSearchPage(long peerId,
                                         Context context,
                                         String loginUserName,
                                         String openId,
                                         String sessionName,
                                         String chatId,
                                         String ztoken,
                                         String ytoken,
                                         String keyword) {
        try {
            loginUserName = URLEncoder.encode(loginUserName, "UTF-8");
            ztoken = URLEncoder.encode(ztoken, "UTF-8");
            ytoken = URLEncoder.encode(ytoken, "UTF-8");
            // Keyword and session name are optional, so they are encoded only when non-empty; the
            // user name and both tokens are always encoded.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = URLEncoder.encode(keyword, "UTF-8");
            }
            if (!TextUtils.isEmpty(sessionName)) {
                sessionName = URLEncoder.encode(sessionName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }

        //搜索H5地址
        String searchWebUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MSGSEARCHURL);
        //拼接地址--会话页
        if (peerId > 0) {
            // Session mode rebuilds the URL from the configured base and ignores keyword,
            // producing for example base + mobsession?id=42&name=Team& before the shared
            // parameters.
            searchWebUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MSGSEARCHURL)
                    + "mobsession?" + "id=" + chatId + "&name=" + sessionName + "&";
        } else {
            // Global mode with keyword abc, for example, produces base + mobmain?kwd=abc& before
            // the shared parameters.
            searchWebUrl = searchWebUrl + "mobmain?";
            //全局搜索，keyword不为空
            if (!TextUtils.isEmpty(keyword)) {
                searchWebUrl += "kwd=" + keyword + "&";
            }
        }
        // Both modes leave the query ending in ? or &, so the shared parameters can be appended
        // directly; channelid comes from the SDK config.
        searchWebUrl = searchWebUrl
                + "cid=" + openId
                + "&cname=" + loginUserName
                + "&ztoken=" + ztoken
                + "&ytoken=" + ytoken
                + "&channelid=" + ZHOpenSDK.config().channel;

        // The URL already carries every parameter, so IS_APPEND_USER_ID is passed as false; the
        // remaining extras are display flags for the web view screen.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("URL", searchWebUrl);
        intent.putExtra("IS_APPEND_USER_ID", false);
        intent.putExtra("is_show_bar", false);
        intent.putExtra("is_allow_go_back", true);
        intent.putExtra("is_allow_long_click", true);
        intent.putExtra("is_allow_origentation", false);
        context.startActivity(intent);
    }

}
