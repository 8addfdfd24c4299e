/*
 * Carries out page requests for one web view screen through the WebViewView it is built with,
 * which supplies the Context and every UI action. Calls that touch views are posted to the main
 * looper and report from there, so their callback arrives later; the rest reply on the calling
 * thread. Bad parameters are reported as {"code","msg"}, with the text looked up in
 * JSConfig.messages by code. Link sharing first downloads the image and copies it locally, then
 * either adds a favorite or opens the share picker. Votes are parsed into VoteContent, given their
 * plugin's icon and handed to SelectForShareActivity.
 */
package com.meltara.zh.yst.api.js;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountListActivity;
import com.meltara.zh.yst.common.forward.ForwardVote;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ImgLoadManager;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.favorite.FavoriteListActivity;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.VoteContent;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.spaceclean.SpaceCleanActivity;
import com.meltara.zh.yst.videochat.widget.BottomUpMenu;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.WebViewContract.WebViewView;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebJsApi extends BaseJsApi {

    /**
     * Same keys as the default failures in the base class, so the page sees one error shape
     * whether or not an operation is implemented.
     */
    private final String codeKey = "code";
    private final String msgKey = "msg";

    /**
     * Set only by the constructor; every operation reads its Context from it, so it must not be
     * null.
     */
    private WebViewView webView;


    public WebJsApi(WebViewView webView) {
        this.webView = webView;
    }


    @Override
    public void setWebOptions(final int navBar, final int webClose, final int multi, @NonNull final Callback2 callback) {
        // A Handler bound to the main looper runs the view changes on the UI thread; the callback
        // also fires there, after the view calls.
        Handler handler = new Handler(webView.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each flag follows one rule: 0 or less leaves the setting unchanged, 2 turns it
                // on, and any other positive value turns it off. Example: navBar=1 calls
                // showNavBar(false), navBar=2 calls showNavBar(true), and navBar=0 skips it.
                if (navBar > 0) {
                    webView.showNavBar(navBar == 2);
                }

                if (webClose > 0) {
                    webView.setWebCloseShow(webClose == 2);
                }

                if (multi > 0) {
                    webView.showMulti(multi == 2);
                }

                callback.onSuccess(new JSONObject().toString());
            }
        });
    }

    @Override
    public void closeBrowser(@NonNull final Callback2 callback) {
        Handler handler = new Handler(webView.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.closeBrowser();
                callback.onSuccess(new JSONObject().toString());
            }
        });
    }

    @Override
    public void getAppInfo(@NonNull Callback2 callback) {
        // Built and returned synchronously with four entries; this method never reports failure.
        Map<String, String> map = new HashMap<>(4);
        SystemInterface sys = ZhServiceLocator.getService(SystemInterface.class);
        map.put("userOpenID", sys.getOpenId());
        map.put("AppVersion", PackageUtils.getVersionName(webView.getContext()));
        // Fixed protocol version string, independent of the app version above.
        map.put("ApiVersion", "JS_API_2.0");
        map.put("systemVersion", "Android " + Build.VERSION.RELEASE);
        callback.onSuccess(new JSONObject(map).toString());
    }

    @Override
    public void showToast(final String text, @NonNull Callback2 callback) {
        // A null or empty text fails with code "101"; otherwise the toast is shown on the calling
        // thread and success is reported at once.
        if (TextUtils.isEmpty(text)) {
            Map<String, String> map = new HashMap<>(2);
            map.put(msgKey, JSConfig.messages.get("101"));
            map.put(codeKey, "101");
            callback.onFailure(new JSONObject(map).toString());
        } else {
            ToastUtils.showLongToast(webView.getContext(), text);
            callback.onSuccess(new JSONObject().toString());
        }
    }

    @Override
    public void saveLinkToFavorite(String title, String subject, String url, String imgUrl, @NonNull Callback2 callback) {
        // true selects the favorite path of shareWebLink; shareLinkToContact below passes false
        // for the share path.
        shareWebLink(true, title, subject, url, imgUrl, callback);
    }

    @Override
    public void shareLinkToContact(String title, String subject, String url, String imgUrl, @NonNull Callback2 callback) {

        shareWebLink(false, title, subject, url, imgUrl, callback);

    }

    @Override
    public void playAudio(final String sessionId, final String title, final String url, final String imgUrl, final int streaming, final int duration, final String nonce, @NonNull final Callback2 callback) {
        // Only url and nonce are required; sessionId, title and imgUrl are passed on even when
        // empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(nonce)) {
            Map<String, String> map = new HashMap<>(2);
            map.put(msgKey, JSConfig.messages.get("101"));
            map.put(codeKey, "101");
            callback.onFailure(new JSONObject(map).toString());
        } else {
            Handler handler = new Handler(webView.getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.playAudio(sessionId, title, url, imgUrl, streaming, duration, nonce);
                    callback.onSuccess(new JSONObject().toString());
                }
            });
        }
    }

    @Override
    public void stopAudio(@NonNull Callback2 callback) {
        // Runs on the calling thread, unlike playAudio, which posts to the main looper.
        webView.stopAudio();
        callback.onSuccess(new JSONObject().toString());
    }

    @Override
    public void showKeyBoard(final String title, final String content, final String favorite, final boolean isEmoji, final boolean isMore, final boolean isAt, final boolean isVoice, @NonNull final Callback2 callback) {
        Handler handler = new Handler(webView.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.showKeyBoard(title, content, favorite, isEmoji, isMore, isAt, isVoice);
                callback.onSuccess(new JSONObject().toString());
            }
        });

    }

    @Override
    public void dismissInputView(@NonNull final Callback2 callback) {
        Handler handler = new Handler(webView.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.dismissInputView();
                callback.onSuccess(new JSONObject().toString());
            }
        });
    }

    @Override
    public void forwardVote(String vote) {
        // No callback is available here, so a failure is shown to the user only as a toast inside
        // forwardVoteContent.
        forwardVoteContent(vote);
    }

    @Override
    public void openPage(final String taget, final JSONObject params, @NonNull final Callback2 jsCallBack) {
        // Failure body for missing or invalid parameters (code "3002"), prepared once and reused
        // by several cases below.
        Map<String, String> map = new HashMap<>(2);
        map.put(msgKey, JSConfig.messages.get("3002"));
        map.put(codeKey, "3002");

        // A null or empty target fails with "3001"; a target that no Channel matches fails with
        // "3003".
        if (TextUtils.isEmpty(taget)) {
            Map<String, String> map2 = new HashMap<>(2);
            map2.put(msgKey, JSConfig.messages.get("3001"));
            map2.put(codeKey, "3001");
            jsCallBack.onFailure(new JSONObject(map2).toString());
            return;
        }

        // getByValue returns null when the string matches no channel, which is handled just below.
        JSConfig.Channel target = JSConfig.Channel.getByValue(taget);

        if (target == null) {
            Map<String, String> map2 = new HashMap<>(2);
            map2.put(msgKey, JSConfig.messages.get("3003"));
            map2.put(codeKey, "3003");
            jsCallBack.onFailure(new JSONObject(map2).toString());
            return;
        }

        // Every case that reaches its break falls through to the shared success at the end; only
        // the synchronous FORWARD branch replies early, with its own success.
        switch (target) {
            case BROWSER:
                // A JSONObject's text is at least "{}", so this check passes for any existing
                // object; a missing URL is caught next, because optString returns an empty string
                // for an absent key.
                if (TextUtils.isEmpty(params.toString())) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }
                String url = params.optString("URL");
                if (TextUtils.isEmpty(url)) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }

                Context ctx = webView.getContext();
                Intent intent = new Intent(ctx, CommonWebViewActivity.class);
                intent.putExtra("URL", url);
                ctx.startActivity(intent);

                break;
            case PUBLIC_LIST:
                webView.getContext().startActivity(new Intent(webView.getContext(), PublicAccountListActivity.class));
                break;
            case PUBLIC_INFO:
                if (TextUtils.isEmpty(params.toString())) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }
                // optLong returns 0 for a missing or non-numeric value, so 0 is treated as "no
                // account" and fails with "3002".
                long accountID = params.optLong("accountID");
                if (accountID == 0L) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }
                ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(webView.getContext(), accountID, 1);
                break;
            case GROUP_LIST:
                webView.getContext().startActivity(new Intent(webView.getContext(), GroupListActivity.class));
                break;
            case MY_FAVORITES:
                webView.getContext().startActivity(new Intent(webView.getContext(), FavoriteListActivity.class));
                break;
            case CLEAR_STORAGE:
                webView.getContext().startActivity(new Intent(webView.getContext(), SpaceCleanActivity.class));
                break;
            case PHOTO_BROWSER:
                if (TextUtils.isEmpty(params.toString())) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }
                JSONArray jsonArray = params.optJSONArray("imageList");
                // optInt returns 0 when "index" is absent, so by default the first image is
                // opened.
                int index = params.optInt("index");
                String waterMark = params.optString("waterMark");
                if (jsonArray == null || jsonArray.length() == 0) {
                    jsCallBack.onFailure(new JSONObject(map).toString());
                    return;
                }
                ArrayList<String> imageList = new ArrayList<>();
                // Empty entries are dropped, so the index refers to the filtered list:
                // ["a","","b"] with index 1 opens "b", not "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    String temp = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(temp)) {
                        imageList.add(temp);
                    }
                }
                // An index past the end of the filtered list shows a short toast and fails with
                // code "999".
                if (index >= imageList.size()) {
                    ToastUtils.showShortToast(webView.getContext(), "服务端传递参数索引越界");
                    Map<String, String> map2 = new HashMap<>(2);
                    map2.put(msgKey, JSConfig.messages.get("999"));
                    map2.put(codeKey, "999");
                    jsCallBack.onFailure(new JSONObject(map2).toString());
                    return;
                }
                webView.intoWebViewImagePreviewActivity(imageList.get(index), imageList, waterMark);
                break;
            case FORWARD:
                // Only the exact string "true" selects the update path; any other value forwards
                // the whole params object as vote JSON.
                if ("true".equals(params.optString("issync"))) {
                    updateVoteMessage(params.optString("msgid"), params.optString("sessionid"));
                    jsCallBack.onSuccess(new JSONObject().toString());
                    return;
                } else {
                    forwardVoteContent(params.toString());
                }
                break;
        }

        // Reached by every case that did not return earlier; for FORWARD it means the forward was
        // started, not that it finished.
        jsCallBack.onSuccess(new JSONObject().toString());
    }

    private void forwardVoteContent(String vc) {
        // Parses the vote JSON, then looks up its plugin asynchronously. The icon must be set
        // before shareVoteToForward serializes the vote, which is why sharing happens inside the
        // success callback. A failed lookup only shows a toast and shares nothing.
        final VoteContent voteContent = GSON.fromJson(vc, VoteContent.class);
        HomeTabUtil.queryPlugin(voteContent.getPluginid(), new ResultCallback<FunctionMenuPlugin>() {
            @Override
            public void onSuccess(FunctionMenuPlugin plugin) {
                onPluginLoaded(plugin);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtils.showShortToast(webView.getContext(), webView.getContext().getString(R.string.group_qr_load_failed));
            }

            public void onPluginLoaded(FunctionMenuPlugin plugin) {
                voteContent.setIconurl(plugin.getMsgIcon());
                shareVoteToForward(voteContent);
            }
        });

    }

    private void shareVoteToForward(VoteContent voteContent) {
        // The vote goes out as JSON inside a ForwardVote. "mode"="vote" is sent twice, as a
        // top-level extra and inside the "param_map" map.
        String jsonString = GSON.toJson(voteContent);
        ForwardVote forward = new ForwardVote(jsonString);
        Intent intent = new Intent();
        intent.setClass(webView.getContext(), SelectForShareActivity.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("mode", "vote");
        intent.putExtra("param_map", hashMap);
        intent.putExtra("mode", "vote");
        intent.putExtra("iForward", forward);
        webView.getContext().startActivity(intent);
    }

    private void updateVoteMessage(String msgId, String sessionId) {
        // An empty sessionId becomes 0; a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        long tempSessionId = 0L;
        if (!TextUtils.isEmpty(sessionId)) {
            tempSessionId = Long.valueOf(sessionId);
        }
        IMessage msg = MsgCache.inst().findMessageDB(tempSessionId, msgId);
        // A message that is not found is skipped silently, and the caller still reports success.
        if (msg == null) {
            return;
        }
        // Assumes the stored message carries a custom payload; its content is passed through
        // VoteContent and written back in VoteContent's serialized form before saving.
        ICustomPayload payload = (ICustomPayload) msg.getPayload();
        VoteContent vc = GSON.fromJson(payload.getContent(), VoteContent.class);
        payload.setContent(GSON.toJson(vc));
        MsgCache.inst().updateMessage(msg, tempSessionId);

    }

    @Override
    public void chooseImage(final int maxNumber, @NonNull final Callback2 callback) {
        // Offers album or camera in a bottom menu. The callback is handed to the web view only
        // when an item is picked, and the web view reports the result later. maxNumber is used
        // only by the album option. Cancelling the menu calls neither callback method here.
        new BottomUpMenu(webView.getContext()).build().setCancelVisible(true).setCancelableOnOutsideTouch(true)
                .addItem(webView.getContext().getString(R.string.im_chat_more_picture), BottomUpMenu.SheetItemColor.Black, new BottomUpMenu.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        webView.setCallback(callback);
                        webView.intoAlbum(maxNumber);
                    }
                })
                .addItem(webView.getContext().getString(R.string.im_chat_more_camera), BottomUpMenu.SheetItemColor.Black, new BottomUpMenu.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        webView.setCallback(callback);
                        webView.intoCamera();
                    }
                }).show();
    }

    @Override
    public void setWaterMark(final String waterMark, @NonNull final Callback2 callback) {
        // An empty watermark fails with "101"; otherwise it is applied on the main thread and
        // success is reported from there.
        if (TextUtils.isEmpty(waterMark)) {
            Map<String, String> map = new HashMap<>(2);
            map.put(msgKey, JSConfig.messages.get("101"));
            map.put(codeKey, "101");
            callback.onFailure(new JSONObject(map).toString());
        } else {
            Handler handler = new Handler(webView.getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.setWaterMark(waterMark);
                    callback.onSuccess(new JSONObject().toString());
                }
            });
        }
    }

    /**
     * @param type    收藏或者转发
     * @param title   标题
     * @param subject 正文
     * @param url     url
     * @param imgUrl  图片url
     */
    private void shareWebLink(final boolean type, final String title, final String subject, final String url, final String imgUrl, @NonNull final Callback2 jsCallBack) {
        // Both url and imgUrl are required; if either is empty the request fails with "101" before
        // any download starts.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imgUrl)) {
            Map<String, String> map = new HashMap<>(2);
            map.put(msgKey, JSConfig.messages.get("101"));
            map.put(codeKey, "101");
            jsCallBack.onFailure(new JSONObject(map).toString());
        } else {
            // Progress dialog stays up while the image loads and is dismissed first in both the
            // success and the failure branches.
            webView.showDialog();
            ImgLoad.inst().load(imgUrl).fetchCallback(new ImgLoadManager.FileListener() {
                @Override
                public void onSuccess(File file) {

                    // Unique local name from the current time in milliseconds: a time of 123 gives
                    // DIR_DATA_IMAGE + "123.jpg".
                    String fileSaveFullName = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE + System.currentTimeMillis() + ".jpg";

                    webView.dismissDialog();

                    try {
                        // A failed copy ends the request with "999"; nothing is favorited or
                        // shared.
                        FileUtils.copyFile(file.getAbsolutePath(), fileSaveFullName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Map<String, String> map = new HashMap<>(2);
                        map.put(msgKey, JSConfig.messages.get("999"));
                        map.put(codeKey, "999");
                        jsCallBack.onFailure(new JSONObject(map).toString());
                        return;
                    }

                    // 收藏
                    if (type) {
                        // Favorites the link with the copied image path. The add runs
                        // synchronously and the result goes to the operation listener whatever it
                        // is; the page gets success only when the result is non-null and isSuc().
                        IMessage msg = MsgCache.inst().createWebLinkMsg(null, title, url, subject, "招乎内部",
                                fileSaveFullName);
                        Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                        webView.getOperationListener().onCollectResult(msg, result);
                        if (result != null && result.isSuc()) {
                            jsCallBack.onSuccess(new JSONObject().toString());
                        } else {
                            Map<String, String> map = new HashMap<>(2);
                            map.put(msgKey, JSConfig.messages.get("999"));
                            map.put(codeKey, "999");
                            jsCallBack.onFailure(new JSONObject(map).toString());
                        }
                    } else {
                        // 中台转发
                        Intent intent = new Intent();
                        // The class is resolved against the application context, but the activity
                        // is started from the web view's context. Success here means the share
                        // screen was opened, not that anything was sent.
                        intent.setClass(SDKApi.inst().getAppContext(), SelectForShareActivity.class);
                        intent.putExtra("isFromZH", true);
                        intent.putExtra("url", url);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra("file", fileSaveFullName);
                        webView.getContext().startActivity(intent);
                        jsCallBack.onSuccess(new JSONObject().toString());
                    }
                }

                @Override
                public void onFail() {
                    // A failed image download does not fail the request: the favorite is created
                    // with no image path, and the share screen opens without the "file" extra.
                    webView.dismissDialog();
                    ZLog.D("imgUrl download failed " + imgUrl);

                    if (type) {
                        IMessage msg = MsgCache.inst().createWebLinkMsg(null, title, url, subject, "招乎内部", null);
                        Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                        webView.getOperationListener().onCollectResult(msg, result);
                        if (result != null && result.isSuc()) {
                            jsCallBack.onSuccess(new JSONObject().toString());
                        } else {
                            Map<String, String> map = new HashMap<>(2);
                            map.put(msgKey, JSConfig.messages.get("999"));
                            map.put(codeKey, "999");
                            jsCallBack.onFailure(new JSONObject(map).toString());
                        }
                    } else {
                        // 中台转发
                        Intent intent = new Intent();
                        intent.setClass(SDKApi.inst().getAppContext(), SelectForShareActivity.class);
                        intent.putExtra("isFromZH", true);
                        intent.putExtra("url", url);
                        intent.putExtra(Intent.EXTRA_TITLE, title);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        webView.getContext().startActivity(intent);
                        jsCallBack.onSuccess(new JSONObject().toString());
                    }
                }
            });
        }
    }

}
