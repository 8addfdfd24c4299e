/*
 * Reads live-streaming settings from the SDK ConfigManager and turns them into URLs and a detail
 * request. Each getter falls back when the configured value is empty: the app id and secret to
 * fixed literal strings, and the page and API URLs to an empty string. buildChatRoomUrl assembles
 * the chat-room page query. requestLiveInfo posts a JSON body, parses the reply into a title and a
 * playable URL, and invokes its callbacks on the main thread.
 */
package com.meltara.zh.yst.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.SystemInterface;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LiveUrls
{
    /**
     * Returns the configured live app id, or the fixed literal when the config is null or empty.
     */
    public static String getLiveAppId()
    {
        String liveAppId = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_APP_ID);
        if (TextUtils.isEmpty(liveAppId))
        {
            liveAppId = "YOUR_LIVE_APP_ID";
        }

        return liveAppId;
    }

    /**
     * Same fallback rule as getLiveAppId, applied to the app secret.
     */
    public static String getLiveAppSecret()
    {
        String liveAppSecret = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_APP_SECRET);
        if (TextUtils.isEmpty(liveAppSecret))
        {
            liveAppSecret = "YOUR_LIVE_APP_SECRET";
        }
        return liveAppSecret;
    }

    /**
     * Builds host?from=uno&to=peerId&name=...&token=..., adding &openid=... when the service
     * reports an open id. Only userName is URL-encoded, and a null name becomes empty. For
     * example, uno 42, peer p1, name A B and token t give the host followed by
     * ?from=42&to=p1&name=A+B&token=t. The result is empty when no chat page is configured.
     */
    public static String buildChatRoomUrl(long uno, String peerId, String userName, String token)
    {
        String url;
        try
        {
            String host = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_CHAT_ROOM_PAGE);
            if (!TextUtils.isEmpty(host))
            {
                String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                if (!TextUtils.isEmpty(openId))
                {
                    // Locale.US keeps the %d digits in ASCII whatever the device locale is.
                    url = String.format(Locale.US, "%s?from=%d&to=%s&name=%s&token=%s&openid=%s",
                            host,
                            uno,
                            peerId,
                            (userName == null ? "" : URLEncoder.encode(userName, "UTF-8")),
                            token,
                            openId
                    );
                } else
                {
                    url = String.format(Locale.US, "%s?from=%d&to=%s&name=%s&token=%s",
                            host,
                            uno,
                            peerId,
                            (userName == null ? "" : URLEncoder.encode(userName, "UTF-8")),
                            token
                    );
                }
            }
            else
            {
                url = "";
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();

            url = "";
        }

        return url;
    }

    /**
     * An empty string signals that no list page is configured.
     */
    public static String getLiveListPage()
    {
        String liveListPage = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_LIST_PAGE);
        if (TextUtils.isEmpty(liveListPage))
        {
            liveListPage = "";
        }

        return liveListPage;
    }

    /**
     * ActLiveRoom passes this to requestLiveInfo. An unconfigured value comes back as an empty
     * string, not null.
     */
    public static String getLiveDetailApi()
    {
        String liveDetailApi = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_DETAIL_API);
        if (TextUtils.isEmpty(liveDetailApi))
        {
            liveDetailApi = "";
        }

        return liveDetailApi;
    }

    /**
     * As with the other page getters, a missing value becomes an empty string.
     */
    public static String getLiveTokenApi()
    {
        String liveTokenApi = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.LIVE_TOKEN_API);
        if (TextUtils.isEmpty(liveTokenApi))
        {
            liveTokenApi = "";
        }
        return liveTokenApi;
    }

    public static void requestLiveInfo(String apiUrl, String token, String liveId, final LiveInfoCallback successCallback, final LiveInfoCallback failedCallback)
    {
        // A null apiUrl fails at once. The failure callback, if any, is posted to the main looper,
        // so callers see the same thread as for network results.
        if (apiUrl == null)
        {
            if (failedCallback != null)
            {
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        failedCallback.onLiveInfo("apiUrl is null", null);
                    }
                });
            }
            return;
        }

        final JSONStringer stringer = new JSONStringer();
        try
        {
            // The body is a single JSON object, for example {"token":"t","id":"p1"}.
            stringer.object().key("token").value(token).key("id").value(liveId).endObject();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Each outcome is re-posted through a main-looper Handler, so the LiveInfoCallbacks run on
        // the main thread whatever thread HttpHandler calls back on.
        HttpHandler.inst().postBody(apiUrl).addBody(stringer.toString()).enqueue(new IHttpResult()
        {
            @Override
            public void onFailed(final String errorMsg)
            {
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (failedCallback != null)
                        {
                            failedCallback.onLiveInfo(errorMsg, null);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBody body, int code)
            {
                // Three layers must pass: HTTP status 200, a JSON code field of 200, and parsing
                // of ret. Each failure goes to onFailed with its own text; HTTP 500, for example,
                // gives "code:500".
                if (code == 200)
                {
                    try
                    {
                        JSONObject response = new JSONObject(body.string());
                        if (200 == response.getInt("code"))
                        {
                            JSONObject ret = response.getJSONObject("ret");
                            final String title = ret.getString("name");
                            final String url;
                            // For type vod, vodUrl is always used. For other types, rtmpPullUrl is
                            // used only when status is 1; otherwise url is null, which ActLiveRoom
                            // shows as not yet streaming.
                            if ("vod".equals(ret.getString("type")))
                            {
                                url = ret.getString("vodUrl");
                            } else
                            {
                                if (1 == ret.getInt("status"))
                                {
                                    url = ret.getString("rtmpPullUrl");
                                } else
                                {
                                    url = null;
                                }
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (successCallback != null)
                                    {
                                        successCallback.onLiveInfo(title, url);
                                    }
                                }
                            });
                        } else
                        {
                            // A server-side error: its msg field becomes the failure text passed
                            // to failedCallback.
                            onFailed(response.getString("msg"));
                        }
                    } catch (Exception e)
                    {
                        // Any read or parse failure, such as a missing key, is reported as bad
                        // json followed by the exception message.
                        onFailed("bad json:" + e.getMessage());
                    }
                } else
                {
                    onFailed("code:" + code);
                }
            }
        });
    }
}
