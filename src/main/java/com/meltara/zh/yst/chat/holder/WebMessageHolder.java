/*
 * Shows a chat message whose custom payload holds an HTML fragment, by wrapping it in a shared
 * head and tail template and loading it into a WebView, and lets the page's script call back into
 * the app through alert() messages carrying JSON. setMessage drives binding: it draws the bubble
 * as a foreground, binds touch handling, configures the WebView (which loads the template first),
 * applies any stored height and finally loads the content. initWebSettings must run before
 * messageStatus, since messageStatus concatenates the static htmlHead and htmlTail that
 * loadHtmlTemplate fills. The firstLoad flag ties the height path together: the first
 * onPageFinished asks the page for its content height, and only after that are func 6 height
 * reports stored and applied.
 */
package com.meltara.zh.yst.chat.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.PayloadParser;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.template.HtmlTemplate;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import app.chat.ChatNavigator;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMessageHolder extends AnalyticsTracker {
    /**
     * Template text before the placeholder. It is static, so it is filled once by loadHtmlTemplate
     * and shared by every holder instance, together with htmlTail.
     */
    private static String htmlHead;
    private static String htmlTail;
    /**
     * Stays true until the first onPageFinished. Until then, height reports from the page are
     * ignored.
     */
    private boolean firstLoad = true;
    /**
     * Message currently bound by setMessage. The JavaScript callbacks read and change it.
     */
    protected IMessage message2;
    private View webContentView;
    WebView webView;
    /**
     * Drawable drawn over the web frame. It keeps 0, meaning no bubble, for display type 2 and for
     * unknown display types.
     */
    int backgroundRes = 0;
    /**
     * Copied from the bound message in setMessage. It is used to look up the session and to update
     * the cache.
     */
    long targetId;
    private int webPadding;
    private Dialog warningDialog;

    public WebMessageHolder(Context context, IMessage message) {
        super(context, message);
        applyDisplayType(message);
        webPadding = DipPixUtil.dip2px(context, 0.0F);
        setMsgOnLongClickFunction(513);
    }

    private WebMessageHolder() {
        this(null, null);
    }

    /**
     * Maps payload display type 0 to the normal bubble chosen by side, 1 to widescreen with a
     * fixed bubble, and 2 to no avatar with no bubble. Any other value leaves disPlayType and
     * backgroundRes unchanged.
     */
    private void applyDisplayType(IMessage imsg) {
        ICustomPayload payload = (ICustomPayload) imsg.getPayload();
        if (payload.getDisplayType() == 0) {
            disPlayType = DISPLAY_NORMAL;
            if (isLeft()) {
                backgroundRes = R.drawable.bg_inbox__normal_left_white;
            } else {
                backgroundRes = R.drawable.bg_inbox__normal_right_white;
            }
        } else if (payload.getDisplayType() == 1) {
            disPlayType = DISPLAY_WIDESCREEN;
            backgroundRes = R.drawable.bg_inbox__normal_left_top;
        } else if (payload.getDisplayType() == 2) {
            disPlayType = DISPLAY_NOAVATAR;
        }
    }

    @Override
    public void setMessage(IMessage imsg) {
        targetId = imsg.getTargetId();
        message2 = imsg;
        // The content layout is made transparent because the bubble is drawn as the foreground of
        // the web frame instead.
        mContentLayout.setBackgroundResource(R.drawable.transparent);
        if (backgroundRes != 0) {
            setForegroundBackground((FrameLayout) webContentView, backgroundRes);
        }
        bindTouchListeners(webView);
        // Must come before messageStatus, because it fills the template strings that messageStatus
        // wraps the content in.
        initWebSettings();
        initStaticPoints();
        messageStatus(imsg);
    }

    @Override
    protected View getChildMsgView() {
        View cv = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_user_defined, null);
        webContentView = cv.findViewById(R.id.rl_session_item_left_web_content);
        webView = (WebView) cv.findViewById(R.id.wv_session_item_left_web);
        // The normal display adds 9 dp of left padding. All other types use webPadding on every
        // side.
        if (disPlayType == DISPLAY_NORMAL) {
            webContentView.setPadding(DipPixUtil.dip2px(mContext, 9.0F), webPadding, webPadding, webPadding);
        } else {
            webContentView.setPadding(webPadding, webPadding, webPadding, webPadding);
        }
        return cv;
    }

    /**
     * Applies a nonzero web height from the payload as the WebView's pixel height, so the row has
     * its stored size before the page reports one. A height of 0 leaves the layout height as
     * inflated.
     */
    void initStaticPoints() {
        ICustomPayload payload = (ICustomPayload) message2.getPayload();
        if (null != message2 && payload.getWebHeight() != 0) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = (int) payload.getWebHeight();
            webView.setLayoutParams(params);
        }
    }

    public void updateWebHeight(int height, String id) {
        // The height is applied only when the id matches the currently bound message. Otherwise
        // the call does nothing.
        if (id.equals(message2.getId())) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = height;
            webView.setLayoutParams(params);
        }
    }

    /**
     * Runs zhGetContentHeight inside the loaded page. It is called only once per holder, from the
     * first onPageFinished.
     */
    private void requestContentHeight() {
        webView.loadUrl("javascript:zhGetContentHeight()");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    void initWebSettings() {
        // Loaded here so the template exists before messageStatus builds the page.
        loadHtmlTemplate();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);// as like as pc browser, load wide viewport
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses cached resources even when they are stale, and goes to the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDatabaseEnabled(true);
        // The app cache path is set only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            settings.setAppCachePath(mContext.getExternalCacheDir().getAbsolutePath() + "/webCache");
        }
        settings.setAppCacheEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Before KitKat, images are held back during loading. onPageFinished turns them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            // images are switched on again once the page has finished loading
            settings.setLoadsImagesAutomatically(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the URL and the WebView stays on the
                // current page. False lets the WebView load it.
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (firstLoad) {
                    // Cleared before requestContentHeight, so the height the page reports back
                    // passes the !firstLoad check in updateHeightFromJs.
                    firstLoad = false;
                    requestContentHeight();
                }
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The page's alert text is used as a command channel shaped like {"func": n,
                // "params": ...}. Text that is not JSON is cancelled and logged. A missing func
                // reads as 0 and, like any unlisted func, matches no case.
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(message);
                } catch (JSONException e) {
                    result.cancel();
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON字符串解析错误"));
                    return true;
                }
                int func = jsonObject.optInt("func");
                switch (func) {
                    case 1://发送消息
                        sendMessageFromJs(jsonObject, func);
                        break;
                    case 2://更新消息内容
                        updateContentFromJs(jsonObject, func);
                        break;
                    case 3://跳转url
                        handleUrlFromJs(jsonObject);
                        break;
                    case 5://应用弹框
                        showDialogFromJs(jsonObject, func);
                        break;
                    case 6://设置显示高度
                        updateHeightFromJs(jsonObject);
                        break;
                    case 7://toast信息
                        showToastFromJs(jsonObject);
                        break;
                }
                // Cancelling and returning true keeps any native alert dialog from showing and
                // lets the page's alert() call return.
                result.cancel();
                return true;
            }

            private void updateHeightFromJs(JSONObject jsonObject) {
                // The page reports height in dp, and DipPixUtil converts it to pixels before
                // comparing it with the stored height.
                int dipHeight = jsonObject.optInt("params");
                int pixHeight = DipPixUtil.dip2px(mContext, dipHeight);
                ICustomPayload payload = (ICustomPayload) message2.getPayload();
                // If the payload already holds the same pixel height, nothing happens, so repeated
                // reports of an unchanged height cause no re-layout or notification.
                if (!firstLoad && payload.getWebHeight() != pixHeight) {
                    // Stores the height on the message through MsgManager, applies it to this
                    // view, then notifies the cache's holder callback for the target.
                    ZHOpenSDK.getManager(MsgManager.class).setCustomHeight(message2, pixHeight);
                    updateWebHeight(pixHeight, message2.getId());
                    MsgCache.inst().notifyHolderCallback(message2.getTargetId(), 8, null);
                }
            }

            private void showToastFromJs(JSONObject jsonObject) {
                String content = jsonObject.optString("params");
                Dialog toastDialog = DialogFactory.createToastStyleDialog(mContext, R.drawable.icon_toast_warning, content);
                toastDialog.show();
            }

            private void showDialogFromJs(JSONObject jsonObject, int func) {
                // Expects params to hold callbackFunc and a toast object with type, title, content
                // and an optional options object of okButton and cancelButton. Without options,
                // both button labels stay null.
                JSONObject params = jsonObject.optJSONObject("params");
                if (null != params) {
                    JSONObject toast = params.optJSONObject("toast");
                    if (null != toast) {
                        String callbackFunc = params.optString("callbackFunc");
                        int type = toast.optInt("type");
                        String title, content, ok, cancel;
                        title = toast.optString("title");
                        content = toast.optString("content");
                        JSONObject options = toast.optJSONObject("options");
                        ok = null;
                        cancel = null;
                        if (null != options) {
                            ok = options.optString("okButton");
                            cancel = options.optString("cancelButton");
                        }
                        showWarningDialog(type, title, content, ok, cancel, callbackFunc);
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON解析，参数不正确：" + func));
                    }
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON解析，参数不正确：" + func));
                }
            }

            private void handleUrlFromJs(JSONObject jsonObject) {
                String url = jsonObject.optString("params");
                // The boolean result is ignored, so a URL that handleUrl does not recognise just
                // does nothing.
                handleUrl(url);
            }

            private void updateContentFromJs(JSONObject jsonObject, int func) {
                JSONObject paramsData = jsonObject.optJSONObject("params");
                if (null != paramsData) {
                    String content = paramsData.optString("content");
                    // optBoolean gives false when ifSave is absent. Empty content is dropped
                    // without logging.
                    boolean ifSave = paramsData.optBoolean("ifSave");
                    if (!TextUtils.isEmpty(content)) {
                        updateContent(content, ifSave);
                    }
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("JSON解析，参数不正确：" + func));
                }
            }

            private void sendMessageFromJs(JSONObject jsonObject, int func) {
                // Flattens params into a string map. Type "1" sends a text message built by
                // PayloadParser. Any other non-empty type sends the whole map as a user-defined
                // message. A missing type throws into the catch, where it is logged.
                JSONObject paramsData = jsonObject.optJSONObject("params");
                if (null != paramsData) {
                    try {
                        String json = paramsData.toString();
                        if (!TextUtils.isEmpty(json)) {
                            UISession session = SessionCache.inst().findSession(targetId);
                            Map<String, String> map = HailUtils.parseStringMap(json);
                            String type = map.get("type");
                            if (!TextUtils.isEmpty(type)) {
                                if ("1".equals(type)) {
                                    String content = PayloadParser.getDisplayContent(targetId, map);
                                    MsgCache.inst().sendTextMessage(session, content);
                                } else {
                                    MsgCache.inst().sendUserDefineMessage(session, map);
                                }
                            } else {
                                throw new Exception("参数异常：不支持的消息类型");
                            }
                        } else {
                            throw new Exception("参数异常：json为空");
                        }
                    } catch (Exception e) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("自定义消息发送失败") .stack(e).level(ErrLevel.ERROR));
                    }
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("JSON解析，参数不正确："));
                }
            }
        });
    }

    /**
     * Returns true only for the three recognised forms; anything else, including an empty URL,
     * returns false. Matching runs on a lowercased copy, but the replacements and the id parse use
     * the original text.
     */
    private boolean handleUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)){
            String lowerUrl = url.toLowerCase(Locale.getDefault());
            if (lowerUrl.contains("popup=true")) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // Removes the popup flag in any position. "page?popup=true&id=7" becomes
                // "page?id=7", "page?id=7&popup=true" becomes "page?id=7", and "page?popup=true"
                // becomes "page".
                String popupUrl = url.replace("popup=true&", "");
                popupUrl = popupUrl.replace("?popup=true", "");
                popupUrl = popupUrl.replace("&popup=true", "");
                intent.putExtra("TRANSMIT_FLAG", true);
                intent.putExtra("URL", popupUrl);
                mContext.startActivity(intent);
                result = true;
            } else if (lowerUrl.startsWith("publickinfo")) {
                // The text after the first colon is parsed as the account id, so "publickinfo:42"
                // opens card 42.
                ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(mContext, Long.valueOf(url.split(":")[1]), 1);
                result = true;
            } else if (lowerUrl.startsWith("cmbmobileoa://")) {
                if (mContext instanceof Activity) {
                    BaseActivityBridge.urlJump((Activity) mContext, url);
                }
                // Returns true even when the context is not an Activity, so the WebView never
                // loads such a URL itself.
                result = true;
            }
        }
        return result;
    }

    /**
     * Changes only the in-memory payload content and does not reload the WebView. MsgCache
     * persists the change only when ifSave is true.
     */
    private void updateContent(String content, boolean ifSave) {
        ((ICustomPayload) message2.getPayload()).setContent(content);
        if (ifSave) {
            MsgCache.inst().updateMessage(message2, targetId);
        }
    }

    private void showWarningDialog(int type, @Nullable String title, @Nullable String content, @Nullable final String okButton, @Nullable String cancelButton,final String callbackFunc) {
        // Type 1 shows content as a short toast, type 2 shows a yes/no dialog, and any other type
        // shows nothing.
        switch (type) {
            case 1:
                ToastUtils.showShortToast(mContext, content);
                break;
            case 2:
                warningDialog = DialogFactory.createYesOrNoDialog(mContext, title, content, okButton, cancelButton, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogMiddle() {

                    }

                    @Override
                    public void onWarningDialogOK() {
                        // Calls the page's callback with the OK label as a quoted JS string. For
                        // example, callbackFunc "onOk" with okButton "Yes" gives
                        // javascript:onOk("Yes"). A null label becomes the string "null".
                        webView.loadUrl("javascript:" + callbackFunc + "(" + JSONObject.quote(String.valueOf(okButton)) + ");");
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        warningDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Sends every touch on the view through a gesture detector. A long press opens the holder's
     * own long-press handling, scroll gestures are consumed, and the long-click listener returns
     * true to suppress the WebView's default long-click behaviour.
     */
    void bindTouchListeners(View view) {
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                longPress(null);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports an event as consumed, the WebView's own touch handling
                // does not receive it.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void loadHtmlTemplate() {
        // Runs only while either half is empty, so the template is read once per process and then
        // reused by every holder.
        if (TextUtils.isEmpty(htmlHead) || TextUtils.isEmpty(htmlTail)) {
            String url = ZHOpenSDK.getManager(ConfigManager.class).getValue(ConfigKey.HTML_TEMPLATE_URL);
            // The template file is named after the last path segment of the configured URL and is
            // read from the app's files directory. The built-in HtmlTemplate.HTML is used when no
            // such file exists.
            String fileName = getFileName(url);
            //从文件获取html模板
            String html = HtmlTemplate.HTML;
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(mContext.getFilesDir() + File.separator + fileName);
                if (file.exists()) {
                    html = FileUtils.readFile(file);
                }
            }
            // Splits at the first placeholder. For example, "<a>$PLACEHOLDER#<b>" gives head "<a>"
            // and tail "<b>".
            int start = html.indexOf("$PLACEHOLDER#");
            int end = start + "$PLACEHOLDER#".length();
            htmlHead = html.substring(0, start);
            htmlTail = html.substring(end, html.length());
        }
    }

    /**
     * Returns the text after the last slash: "a/b/tpl.html" gives "tpl.html", a URL with no slash
     * is returned whole, and null or empty gives "".
     */
    private String getFileName(String url) {
        String filename;
        if (!TextUtils.isEmpty(url)) {
            int start = url.lastIndexOf("/");
            if (start >= 0) {
                filename = url.substring(start + 1, url.length());
            } else {
                filename = url;
            }
        } else {
            filename = "";
        }
        return filename;
    }

    void messageStatus(IMessage imsg) {
        // The payload content is inserted raw between head and tail.
        String content = ((ICustomPayload) imsg.getPayload()).getContent();
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append(htmlHead).append(content).append(htmlTail);
        // Stops any page still loading, so a previous page does not finish after the new one is
        // loaded.
        webView.stopLoading();
        webView.loadDataWithBaseURL(null, htmlBuilder.toString(), null, "UTF-8", null);
    }

    void setForegroundBackground(FrameLayout view, @DrawableRes int ids) {
        // A resource that carries a nine-patch chunk becomes a stretchable NinePatchDrawable. Any
        // other resource is drawn as a plain bitmap over the frame.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ids);
        byte[] chunk = bitmap.getNinePatchChunk();
        boolean result = NinePatch.isNinePatchChunk(chunk);
        if (!result) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            view.setForeground(drawable);
        } else {
            NinePatchDrawable drawable = new NinePatchDrawable(mContext.getResources(), bitmap, chunk, new Rect(), null);
            view.setForeground(drawable);
        }
    }

    @Override
    public void recycler() {
        super.recycler();
        if(null != webView){
            webView.stopLoading();
            // Loads an empty document, so the recycled WebView no longer shows the old message
            // content.
            webView.loadDataWithBaseURL(null,"","","UTF-8",null);
        }
    }
}
