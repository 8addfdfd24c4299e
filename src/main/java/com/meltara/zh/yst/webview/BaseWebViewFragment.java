/*
 * Hosts a WebView inside an MVP fragment, configures it for scripts, zoom, storage, cookies and a
 * custom user agent, and exposes JavaScript bridges to pages: "zhAndroidAPI" and "native" from
 * init, plus "livePlayer" and "javascriptinterface" once addLivePlaySupport runs. Page and browser
 * events from WebPageClient and ChromeClient update shared fragment state, such as the SSL dialog
 * gate, fullscreen video, pending file-chooser callbacks and collected image URLs, and hand most
 * decisions to basePresenter, which gets this fragment as its actor in onInitPresenter. createView
 * must bind the views before init runs, because init uses mWebView at once. Loading goes through
 * setUrlLoadAdapter and then loadUrl(), which passes the URL to the presenter instead of the
 * WebView. onDestroy detaches and destroys the WebView, so no view call may follow it.
 */
package com.meltara.zh.yst.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.OrientationListener;
import com.meltara.zh.yst.api.js.BaseJsApi;
import com.meltara.zh.yst.api.js.JsBridge;
import com.meltara.zh.yst.api.js.WebJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.MVPBaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.view.DialogFactory;
import app.account.SystemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BaseWebViewFragment extends MVPBaseFragment implements WebViewContract.WebViewView {

    private static final String TAG = BaseWebViewActivity.class.getSimpleName();
    protected UIWebView mWebView;
    /**
     * Starts as an empty string and is set to null each time showError shows the error layer.
     */
    protected String lastUrl = "";
    /**
     * Image URLs reported by the injected page script through WebJsBridge.addImage, kept without
     * duplicates. The list is emptied whenever addImageClickListener reinjects the script, so it
     * only ever describes the last finished page.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * When true, the next onPageFinished clears the back/forward history once and resets the flag.
     * Clearing after the load finishes leaves the page just loaded as the only entry.
     */
    private boolean CLEAR_HISTORY = false;
    private boolean CLOSE_PAGE = false;
    protected boolean hasForwardFlag = false;//是否能转发
    /**
     * 文件选择控件付值回调
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the onShowFileChooser path, while mUploadMessage serves the older
     * openFileChooser path. At most one of each is pending: a new request answers the previous one
     * with null first.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Both chooser paths use this request code, and onActivityResult forwards every result to the
     * presenter whatever its code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 2;
    private Dialog sslErrDialog;
    /**
     * Gate so that only one SSL prompt is open at a time. While it is false, further certificate
     * errors are cancelled without asking. init sets it to true, and so does either dialog button.
     */
    private boolean isFirstSSLError;
    private ViewGroup inputTextViewGroup;
    /**
     * Created with the fragment, so it exists before onInitPresenter hands it this view and before
     * init calls handleIntent.
     */
    private WebViewContract.WebViewPresenter basePresenter = new WebViewPresenter();
    private WebViewInputLayer inputDialogView = null;
    /**
     * isForwardControl and isWebForwardControl are separate switches, and getForWardControl
     * reports true only while both are true.
     */
    protected boolean isForwardControl = true;
    protected boolean isWebForwardControl = true;
    private PopupMenuWindow popMenu;

    public void setIsHomeWebview(boolean visible) {
        if (basePresenter != null) {
            basePresenter.setCloseVisible(visible);
        }
    }

    /**
     * Binds every view field used later, so createView has to run before init or any show or load
     * method.
     */
    private void findViewById(View v) {
        mWebView = (UIWebView) v.findViewById(R.id.webview);
        mNoLoginView = (TextView) v.findViewById(R.id.login_tip);
        loadErrorView = v.findViewById(R.id.error_layout);
        mWebViewBackground = (FrameLayout) v.findViewById(R.id.webview_bg);
        inputTextViewGroup = (ViewGroup) v.findViewById(R.id.input_text_web_view);
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View rootView, Bundle savedInstanceState) {
        findViewById(rootView);
    }

    @SuppressLint({"NewApi", "AddJavascriptInterface"})
    @Override
    public void init(Bundle savedInstanceState) {
        // Resets the protected counter to 2 on every init.
        syncCount = new AtomicInteger(2);
        // The activity's intent goes to the presenter before any WebView setting is applied.
        basePresenter.handleIntent(getActivity().getIntent());
        // The initial scale is a percentage, so the first layout is drawn at 25%. Together with
        // the wide viewport and overview mode below, a wide page first appears zoomed out.
        mWebView.setInitialScale(25);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);//webView缩放控制按钮不可见
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowContentAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);//允许接受cookie

        //启用数据库
        String dir = this.getActivity().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置数据库路径
        webSettings.setDatabasePath(dir);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP sub-resources, such as images, while still blocking others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //启用缓存
        webSettings.setAppCacheEnabled(true);
        //设置缓存路径
        String appCacheDir = this
                .getActivity().getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        //缓存模式
        // LOAD_CACHE_ELSE_NETWORK,     只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        //  LOAD_NO_CACHE,              不使用缓存,只从网络获取数据.
        // LOAD_DEFAULT,                根据cache-control决定是否从网络上取数据
        //  LOAD_CACHE_ONLY             不使用网络,只读取本地缓存数据
        //  LOAD_CACHE_NORMAL,          设置缓存,在缓存未过期的情况下,直接使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        mWebView.setDrawingCacheEnabled(true);
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebPageClient());
        // Downloads are not handled in the WebView. The URL is passed to any activity that can
        // view it, and only a log line is written when none can.
        mWebView.setDownloadListener(((url, userAgent, contentDisposition, mimeType, contentLength)
                -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ZLog.I(TAG, e.toString());
            }
            // getCurrentIndex returns -1 when the history is empty, which happens when the
            // download was the very first navigation. In that case the activity closes rather than
            // leaving a blank page.
            int index = mWebView.copyBackForwardList().getCurrentIndex();

            if (-1 == index) {
                finish();
            }

        }));
        //长按监听
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String extra = result.getExtra();
                    ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                        @Override
                        public Object work() {
                            return decodeBitmap();
                        }

                        public Bitmap decodeBitmap() {
                            return basePresenter.decodeBitmap(extra);
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    }).resultOnUI()
                            .execute(new ZhTaskMaker.ITaskListener() {
                                @Override
                                public void onResult(Object o) {
                                    // The decoded bitmap may be null, and showPopMenu then shows
                                    // nothing.
                                    Bitmap bitmap = (Bitmap) o;
                                    showPopMenu(bitmap);
                                }

                                public void showPopMenu(final Bitmap bitmap) {
                                    if (bitmap != null) {
                                        // A new menu is built on each long press, and popMenu
                                        // keeps only the latest one. The numbers 1, 7 and 2 are
                                        // the type codes that onBitmapReady later receives;
                                        // addQueryBmpCodeItem can add code 6 to this same menu.
                                        popMenu = new PopupMenuWindow(getActivity(), true);
                                        popMenu.setAnchorView(mWebView);
                                        popMenu.addMenuItem(getString(R.string.forward), Color.BLACK, 1);
                                        popMenu.addMenuItem(getString(R.string.collect), Color.BLACK, 7);
                                        popMenu.addMenuItem(getString(R.string.general_savelocal), Color.BLACK, 2);
                                        popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                                            @Override
                                            public void onPopMenuItemClick(int type) {
                                                basePresenter.onBitmapReady(type, bitmap);
                                            }

                                        });
                                        popMenu.show();
                                        // The bitmap is passed to basePresenter.saveBitmap as soon
                                        // as the menu shows, whether or not an item is then
                                        // chosen.
                                        basePresenter.saveBitmap(bitmap);
                                    }
                                }
                            });
                }

                return false;
            }
        });

        // The user agent becomes the default string followed by " CinMessage", "
        // AppVersion:<version name>" and " openid:<open id>", so pages and servers can read the
        // app version and user id from every request.
        String openid = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
        String webUA = mWebView.getSettings().getUserAgentString();
        webUA += " CinMessage";
        webUA += " AppVersion:" + PackageUtils.getVersionName(getActivity());
        webUA += " openid:" + openid;
        mWebView.getSettings().setUserAgentString(webUA);
        //设置语言编码，用于文本处理
        mWebView.getSettings().setDefaultTextEncodingName("GBK");
        mWebView.initWebView();
        // Pages reach WebJsApi through the JsBridge wrapper as window.zhAndroidAPI.
        mWebView.addJavascriptInterface(new JsBridge(mWebView, new WebJsApi(this)), "zhAndroidAPI");
        // These three names are interfaces that some older platform versions register on their
        // own. Removing them leaves pages with only the bridges added in this class.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        isFirstSSLError = true;

        // The menu fragment takes the value operationListener holds right now, so an assignment
        // made after init is not passed on.
        moreFunctionsFrg = new MoreFunctionsFrg();
        moreFunctionsFrg.setOperationListener(operationListener);
        // Each time a touch on the WebView is released, basePresenter.onBack is called.
        mWebView.setScrollChange(new UIWebView.ScrollChangedListener() {
            @Override
            public void onTouchReleased() {
                basePresenter.onBack();
            }

            @Override
            public void onSwipeDetected(boolean swipe) {
            }
        });

        // Exposed as window.native. Bridge methods run on a WebView background thread, not the UI
        // thread, so the call is posted to the main looper before zhInfoCallBack receives the
        // string.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void setZHWebShareInfo(String info) {
                if (zhInfoCallBack != null) {
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            zhInfoCallBack.onReceiveValue(info);
                        }
                    });

                }
            }
        }, "native");
    }

    @Override
    public boolean getForWardControl() {
        // Both switches start true. Example: setWebForwardControl(false) makes this false even
        // while isForwardControl stays true.
        return isForwardControl && isWebForwardControl;
    }

    /**
     * Shows the background frame, clears its color to transparent, then draws a WatermarkDrawable
     * built from mark behind the WebView.
     */
    @Override
    public void setWaterMark(String mark) {
        mWebViewBackground.setVisibility(View.VISIBLE);
        mWebViewBackground.setBackgroundColor(0);
        mWebViewBackground.setBackgroundDrawable(new WatermarkDrawable(getContext(), mark));
    }

    /**
     * Handles fullscreen HTML5 video, JavaScript alert and confirm dialogs, page titles and file
     * choosers for this fragment's WebView.
     */
    public class ChromeClient extends WebChromeClient {
        private View customView;
        private FrameLayout customViewContainer;
        private WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view is kept at a time, so a second request is told at once that
            // it has been hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewCallback = callback;
            Window window = getActivity().getWindow();
            View decor_view = window.getDecorView();
            if (decor_view instanceof ViewGroup) {
                // The black container is created on first use and reused for every later
                // fullscreen session.
                if (customViewContainer == null) {
                    customViewContainer = new FrameLayout(mWebView.getContext());
                    customViewContainer.setBackgroundColor(Color.BLACK);
                }


                customViewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) decor_view).addView(customViewContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The WebView is hidden while the video covers the decor view, and
                // onHideCustomView shows it again.
                mWebView.setVisibility(View.INVISIBLE);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The configuration orientation is compared with
                // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, whose value 1 equals
                // Configuration.ORIENTATION_PORTRAIT, so this branch runs when the screen is in
                // portrait. It then forces landscape and tells any registered OrientationListener.
                if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ZLog.D("ORIENTATION--设备竖屏setRequestedOrientation-SCREEN_ORIENTATION_LANDSCAPE");
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    OrientationListener listener = SDKApi.inst().getOrientationListener();
                    if (listener != null) {
                        listener.onNotifyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    ZLog.D("ORIENTATION--设备本身就是横屏");
                    // Remembers that no rotation was forced, so onHideCustomView leaves the
                    // orientation alone.
                    isDeviceIsLandscape = true;//本身是横屏
                }

            }
        }

        /**
         * Reverses onShowCustomView: it detaches the container from the decor view, removes the
         * video view, tells the stored callback once, shows the WebView and clears the fullscreen
         * flag.
         */
        @Override
        public void onHideCustomView() {
            if (customView != null) {
                ViewParent parent = customViewContainer.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(customViewContainer);
                }
                customViewContainer.removeView(customView);
                customView = null;
            }

            if (null != customViewCallback) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            mWebView.setVisibility(View.VISIBLE);
            // setFlags with value 0 and mask FLAG_FULLSCREEN clears only that bit and leaves the
            // other window flags unchanged.
            getActivity().getWindow().setFlags(0x00000000, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //因为视频横屏了，这时候应该恢复竖屏显示
            if (!isDeviceIsLandscape) {
                ZLog.D("ORIENTATION--设备先前是竖屏setRequestedOrientation-ORIENTATION_PORTRAIT");
                OrientationListener listener = SDKApi.inst().getOrientationListener();
                if (listener != null) {
                    listener.onNotifyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ZLog.D("ORIENTATION--设备先前就是横屏");
            }
            // Reset after every exit, so the next fullscreen session checks the orientation again.
            isDeviceIsLandscape = false;

        }

        /**
         * getContext here returns the host Activity. While it is alive, the message is shown in a
         * warning dialog unless the presenter treats it as a supported type, and in both cases the
         * alert is confirmed at once without waiting for the dialog. Returning true stops the
         * WebView's own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if ((getContext() != null && !getContext().isFinishing())) {
                if (!basePresenter.isSupportedType(message)) {
                    DialogFactory.createWarningDialog(getContext(), message, null,
                        getString(R.string.general_ok), "", 0, null);
                }

                result.confirm();
            } else {
                result.cancel();
            }

            return true;
        }

        /**
         * Unlike the alert, the JavaScript result is settled only by the dialog buttons: OK
         * confirms and Cancel cancels, and the page's confirm() waits until one is pressed.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            DialogFactory.createWarningDialog(getContext(), message, null,
                    getString(R.string.general_ok),
                    getString(R.string.general_cancel), 0, new DialogFactory.WarningDialogListener() {
                        @Override
                        public void onWarningDialogOK() {
                            result.confirm();
                        }

                        @Override
                        public void onWarningDialogMiddle() {

                        }

                        @Override
                        public void onWarningDialogCancel() {
                            result.cancel();
                        }
                    });
            return true;
        }

        /**
         * The share info gets the page title when it is non-empty, and otherwise mTitle when that
         * is set. Example: title "" and mTitle "News" gives "News"; title "Home" gives "Home"
         * whatever mTitle holds.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String tT = title;
            if (mTitle != null && !mTitle.equals("")) {
                tT = mTitle;
            } else {
                tT = title;
            }
            if (!TextUtils.isEmpty(title)) {
                moreFunctionsFrg.setShareInfo(title);
            } else {
                moreFunctionsFrg.setShareInfo(tT);
            }
        }


        public void openFileChooser(ValueCallback callback, String s) {
            // Answering the earlier request with null releases the page's previous file input
            // before it is replaced.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = callback;
            startActivityForResult(basePresenter.buildIntent(s), FILE_CHOOSER_RESULT_CODE);

        }

        public void openFileChooser(ValueCallback<Uri> callback, String s, String s1) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = callback;
            startActivityForResult(basePresenter.buildIntent(s), FILE_CHOOSER_RESULT_CODE);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            String acceptType = null;
            if (Build.VERSION.SDK_INT >= 21 && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            startActivityForResult(basePresenter.buildIntent(acceptType), FILE_CHOOSER_RESULT_CODE);
            return true;
        }

        // 进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    }

    /**
     * Every result goes to the presenter, which can reach the pending callbacks through
     * getmUploadMessage and getmFilePathCallback and reset them with valueCallbackClear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        basePresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    @Override
    public ValueCallback<Uri[]> getmFilePathCallback() {
        return mFilePathCallback;
    }

    /**
     * Drops both callbacks without calling them, so the next chooser request will not answer them
     * with null.
     */
    @Override
    public void valueCallbackClear() {
        mUploadMessage = null;
        mFilePathCallback = null;
    }



    @Override
    public void showNavBar(boolean display) {

    }

    /**
     * The function name is placed into the script text as it is, so it must be a plain JavaScript
     * identifier. Example: "initLiveVod" becomes a script that returns when typeof(initLiveVod) is
     * 'undefined' and otherwise calls initLiveVod().
     */
    protected void loadJS(String functionName) {
        mWebView.loadUrl("javascript:(function(){" +
                "   if (typeof(" + functionName + ") == 'undefined')" +
                "  return; " +
                functionName + "();})()");
    }

    /**
     * Inside the element with id js_content, the script reports each img src, or its data_src
     * attribute, to addImage. It also makes each image that is not the direct child of a link open
     * the preview through openImage. Both calls need the "javascriptinterface" bridge from
     * addLivePlaySupport.
     */
    protected void addImageClickListener() {
        mImageUrls.clear();
        mWebView.loadUrl("javascript:(function(){" //Js 方法
                + "   var contentArea = document.getElementById(\"js_content\");" //js_content
                + "   if (!contentArea) return; " //判断是contentArea id 节点否存在，如果不存在不需要运行后面js
                + "   var objs = contentArea.getElementsByTagName(\"img\"); "
                + "   for(var i=0;i<objs.length;i++) {"
                + "   var varurl = objs[i].src || objs[i].attributes[\"data_src\"].value;"
                + "   window.javascriptinterface.addImage(varurl);  " //收集图片
                + "   if(\"A\" == objs[i].parentNode.nodeName)"
                + "   {   } else {"
                + "   \tobjs[i].onclick=function(){ "// 调用本地方法
                + "   \t\twindow.javascriptinterface.openImage(this.src || this.attributes[\"data_src\"].value);;"
                + "   \t};"
                + "   } }"
                + "})()");

    }

    /**
     * The script expects an element with id post-user and sends its href to intoPublicCard when it
     * is clicked.
     */
    protected void addPublicNameClicker() {
        mWebView.loadUrl("javascript:" +
                "(function(){" +
                    "var obj = document.getElementById('post-user');"
                + "obj.onclick = function(){"
                + "window.javascriptinterface.intoPublicCard(obj.href);}})()");
    }


    /**
     * Registered as window.javascriptinterface by addLivePlaySupport. Its methods run on a WebView
     * background thread.
     */
    public class WebJsBridge {

        @JavascriptInterface
        public void addImage(String imageUrl) {
            if (imageUrl.startsWith("https://")) {
                imageUrl = imageUrl.replace(":443", "");
            }
            if (mImageUrls.contains(imageUrl))
                return;
            mImageUrls.add(imageUrl);
            ZLog.D(imageUrl);
        }

        @JavascriptInterface
        public void openImage(String img) {
            basePresenter.openImagePreview(img, mImageUrls, "");
        }

        /**
         * The value is split on ":" and the second part is parsed as a long. Example: "card:12345"
         * gives 12345. A value with no ":" or a part that is not a number throws.
         */
        @JavascriptInterface
        public void intoPublicCard(String openId) {
            String[] groupOpenId = openId.split(":");
            SDKApi.inst().intoPublicCardActivity(getContext(), Long.valueOf(groupOpenId[1]), 1);
        }

    }


    public class WebPageClient extends WebViewClient {


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * After every page load, the URL goes to the presenter, the image script is injected
         * again, CLOSE_PAGE is reset and history is cleared if it was requested.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ZLog.I(TAG, "页面加载完成 " + url);
            basePresenter.copyText(url);
            addImageClickListener();

            CLOSE_PAGE = false;

            if (CLEAR_HISTORY) {
                mWebView.clearHistory();
                CLEAR_HISTORY = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ZLog.I(TAG, "页面加载开始 " + url);
            // Hiding the error layer at every page start means a retry that loads successfully
            // also removes the earlier failure view.
            showError(false, "", -1);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * super is not called, so every certificate error waits for the user's choice in the
         * dialog instead of being refused by default.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            showSslErrorDialog(handler);
        }

        /**
         * The first error while no prompt is pending opens the dialog and closes any older one.
         * Each later error is cancelled until a button sets the gate back to true.
         */
        private void showSslErrorDialog(SslErrorHandler handler) {
            if (isFirstSSLError) {
                isFirstSSLError = false;
                if (sslErrDialog != null && sslErrDialog.isShowing()) {
                    sslErrDialog.dismiss();
                }

                if (BaseWebViewFragment.this.isAdded()) {
                    sslErrDialog = DialogFactory.createWarningDialog(getContext(), getString(R.string.https_visit_error),
                            getString(R.string.https_error_notice),
                            getString(R.string.https_continue_visit),
                            getString(R.string.common_cancel), 0, new DialogFactory.WarningDialogListener() {
                                @Override
                                public void onWarningDialogOK() {
                                    handler.proceed();
                                    isFirstSSLError = true;
                                }

                                @Override
                                public void onWarningDialogCancel() {
                                    handler.cancel();
                                    // a declined certificate error must not be accepted silently later
                                    isFirstSSLError = true;
                                }

                                @Override
                                public void onWarningDialogMiddle() {

                                }
                            });
                    // Touching outside does not close the dialog, so one of its buttons has to
                    // settle the handler.
                    sslErrDialog.setCanceledOnTouchOutside(false);
                    sslErrDialog.show();
                }
            } else
                handler.cancel();
        }

        /**
         * With this WebView callback, true stops the WebView from loading url itself and false
         * lets it load the URL. The presenter's answer is returned as it is.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return basePresenter.isLinkAllowed(url);
        }

        /**
         * This older form of the callback reports the code and description, which go to
         * basePresenter.handleItemAction.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ZLog.I(TAG, "页面加载错误 " + errorCode + "   description:" + description + "  failingUrl:" + failingUrl);
            basePresenter.handleItemAction(errorCode, description);
        }
    }

    /**
     * copyBackForwardList returns a snapshot, so later navigation does not change the returned
     * list.
     */
    @Override
    public WebBackForwardList getWebBackForwardList() {
        return mWebView.copyBackForwardList();
    }

    /**
     * Registered as window.livePlayer by addLivePlaySupport.
     */
    public class LivePlayBridge {

        /**
         * 视频播放
         *
         * @param roomId   room id
         * @param token    token
         * @param replay   type
         * @param streamId streamId
         */
        @android.webkit.JavascriptInterface
        public void play(final String roomId, final String token, final String replay, final String streamId) {
            // Bridge calls arrive off the UI thread, so the WebView and activity work is moved
            // onto it.
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebView) {
                        mWebView.stopLoading();
                        // A replay value of "vod" in any letter case opens the room in mode 1; any
                        // other value opens it in mode 0.
                        Intent intent = ActLiveRoom.createIntent(getContext(), roomId, token, streamId, ("vod".equalsIgnoreCase(replay)) ? 1 : 0);
                        // When there is history, the WebView steps back and stays open under the
                        // live room. When there is none, the activity finishes after starting the
                        // room, since there is no page to return to.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            startActivity(intent);
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own onPause.
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes hidden, the page's initLiveVod runs if the page defines it.
        if (!isVisibleToUser) {
            if (null != mWebView) {
                loadJS("initLiveVod");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * The presenter calls run before clearWebView, so anything they do with the view happens while
     * it still exists. Any open SSL dialog is then closed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroy() {
        basePresenter.onResume();
        basePresenter.reloadPage();
        clearWebView(mWebView);
        if (sslErrDialog != null && sslErrDialog.isShowing()) {
            sslErrDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The WebView is removed from its parent before it is stopped, cleared and destroyed, so
     * destroy runs on a view that is no longer attached to a window.
     */
    private void clearWebView(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {

                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }




    /**
     * Closes the whole host activity, not only this fragment, and needs the fragment to be
     * attached.
     */
    public void finish() {
        getActivity().finish();
    }

    protected View loadErrorView;
    protected TextView mNoLoginView;
    /**
     * Holds the URL, POST data and auth id used by loadUrl(), and by the retry taps in the error
     * layer.
     */
    WebViewParams mUrlLoadAdapter;
    private FrameLayout mWebViewBackground;


    void setUrlLoadAdapter(WebViewParams loadAdapter) {
        this.mUrlLoadAdapter = loadAdapter;
    }

    /**
     * Does nothing without an adapter or when the URL is empty. Otherwise it hides the login tip
     * and error layer, shows the WebView and passes the url, the value 5, the auth id, the
     * optional data and true to basePresenter.sendMessage. It does not load anything into the
     * WebView directly.
     */
    void loadUrl() {
        if (mUrlLoadAdapter != null) {
            String url = mUrlLoadAdapter.getUrl();
            if (!TextUtils.isEmpty(url)) {
                mNoLoginView.setVisibility(View.GONE);
                loadErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                byte[] data = mUrlLoadAdapter.getData();
                basePresenter.sendMessage(url, 5, mUrlLoadAdapter.getAuthId(), data, true);
            }
        }
    }

    @Override
    public void loadNoAuth(String url, byte[] data) {
        // Without data the URL is loaded with a GET; with data it is POSTed with the bytes as the
        // body.
        if (data == null) {
            mWebView.loadUrl(url);
        } else {
            mWebView.postUrl(url, data);
        }

    }

    @Override
    public void showError(boolean shouldShown, String reason, int iconId) {

        // Does nothing when the error view was not found. A visible login tip takes priority: the
        // error layer is not shown and the WebView is left as it is.
        if (loadErrorView != null) {
            if (shouldShown) {
                lastUrl = null;
                if (mNoLoginView.getVisibility() == View.VISIBLE) {
                   return;
                }
                loadErrorView.setVisibility(View.VISIBLE);
                ImageView errorIcon = (ImageView) loadErrorView.findViewById(R.id.webview_load_error);
                // The retry listeners are created again on each call and replace the earlier ones.
                // They only reload when an adapter is set.
                errorIcon.setOnClickListener(new ZHClickListener() {
                    @Override
                    public void singleTap(View v) {
                        if (mUrlLoadAdapter != null) {
                            loadUrl();
                        }
                    }
                });
                // An iconId of -1 keeps the icon from the layout.
                if (iconId != -1) {
                    errorIcon.setImageResource(iconId);
                }

                TextView errorTip = (TextView) loadErrorView.findViewById(R.id.tv_tip);
                if (errorTip != null) {
                    errorTip.setText(getString(R.string.home_tab_loaderror));
                    errorTip.setOnClickListener(new ZHClickListener() {

                        @Override
                        public void singleTap(View v) {
                            if (mUrlLoadAdapter != null) {
                                loadUrl();
                            }
                        }
                    });
                }

                // The reason is logged under the WebView widget error code before the WebView is
                // hidden behind the error layer.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_WEBVIEW).content(reason));
                mWebView.setVisibility(View.GONE);
            } else {
                loadErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void gotoWebPage(String url, byte[] data) {
        // Always POSTs, while loadNoAuth chooses between GET and POST.
        mWebView.postUrl(url, data);
    }

    /**
     * Shows the tips layout in the center as a focusable popup. It closes on any touch in it, on
     * the back key, or 2000 ms later, whichever comes first. new Handler() uses the calling
     * thread's looper, so this has to be called on the UI thread.
     */
    protected void showPopWindowCenter(View parent) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_tips, null, false);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });

        window.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        /**
         * 监听keydown事件
         */
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing avoids dismissing a popup that a touch or the back key
                // already closed.
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Receives the string from the "native" bridge's setZHWebShareInfo on the main thread. It is
     * null unless assigned.
     */
    protected ValueCallback<String> zhInfoCallBack;
    /**
     * Set while fullscreen video started with the screen already in landscape, and reset each time
     * the video exits.
     */
    private boolean isDeviceIsLandscape = false;
    protected MoreFunctionsFrg moreFunctionsFrg;
    protected MoreFunctionsFrg.OperationListener operationListener;
    /**
     * Fallback share title, used only when the page reports an empty title.
     */
    protected String mTitle;
    protected AtomicInteger syncCount;

    @Override
    public MoreFunctionsFrg.OperationListener getOperationListener() {
        return operationListener;
    }

    /**
     * Ignored until init has created moreFunctionsFrg.
     */
    @Override
    public void setWebViewURL(String shareUrl) {
        if (moreFunctionsFrg != null) {
            moreFunctionsFrg.setContentId(shareUrl);
        }
    }

    @Override
    protected void onInitPresenter() {
        basePresenter.setActor(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * Narrows Fragment.getContext to the host Activity, so it is null while the fragment is
     * detached.
     */
    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void playAudio(String audioUrl, String title, String shareurl, String avatar, int uniqueId, int duration, String ksid) {

    }

    @Override
    public void pauseAudio() {

    }

    @Override
    public void stopAudio() {

    }

    @Override
    public void setAudioAvatar(String avatar) {

    }

    @Override
    public void setWebCloseShow(boolean show) {

    }

    public void setForwardControl(boolean show) {
        isForwardControl = show;
    }


    @Override
    public void setWebForwardControl(boolean show) {
        isWebForwardControl = show;
    }

    /**
     * The AND can only clear the flag. Example: true & false gives false, and a later true leaves
     * it false.
     */
    @Override
    public void showMulti(boolean show) {
        hasForwardFlag &= show;
    }

    @Override
    public void showDialog() {
        showProgressDialog(0, true, null);
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void initTitle(NavBarLayout navBar) {

    }


    @Override
    public void showKeyBoard(String hint, String initial, String mSendButton, boolean mShowKeyboard, boolean mBarefoot, boolean mClearInput, boolean mDisableOverlay) {
        // Each call builds a new input layer over inputTextViewGroup. Sent text goes to shareText
        // as JSON like {"sendText":"hi"}, and each edit goes to downloadFile as
        // {"draftText":"hi"}.
        inputDialogView = new WebViewInputLayer(getActivity(), inputTextViewGroup, hint, initial, mSendButton, mShowKeyboard, mBarefoot, mClearInput, mDisableOverlay);
        inputDialogView.show();
        inputDialogView.setListener(new WebViewInputLayer.InputListener() {
            @Override
            public void onSend(String content) {
                Map mapColor = new HashMap();
                mapColor.put("sendText", content);
                String statuInfos = new JSONObject(mapColor).toString();
                basePresenter.shareText(statuInfos);
            }

            @Override
            public void onTextChanged(String content) {
                Map map = new HashMap();
                map.put("draftText", content);
                String statuInfos = new JSONObject(map).toString();
                basePresenter.downloadFile(statuInfos);
            }
        });

    }

    /**
     * 关闭软键盘输入框
     */
    @Override
    public void dismissInputView() {
        // Does nothing when no input layer is showing. Dropping the reference means a second call
        // also does nothing.
        if (inputDialogView != null) {
            inputDialogView.hide();
            inputDialogView = null;
        }
    }

    /**
     * 展示键盘
     */
    @Override
    public void showInputView(String hint, String initial, String mSendButton, boolean mShowKeyboard, boolean mBarefoot, boolean mClearInput, boolean mDisableOverlay) {
        // Builds the same layer as showKeyBoard, but passes the raw text, not JSON, to saveImage
        // on send and to openUrl on each change.
        inputDialogView = new WebViewInputLayer(getActivity(), inputTextViewGroup, hint, initial, mSendButton, mShowKeyboard, mBarefoot, mClearInput, mDisableOverlay);
        inputDialogView.show();
        inputDialogView.setListener(new WebViewInputLayer.InputListener() {
            @Override
            public void onSend(String content) {
                basePresenter.saveImage(content);
            }

            @Override
            public void onTextChanged(String content) {
                basePresenter.openUrl(content);
            }
        });
    }


    /**
     * Adds the "livePlayer" and "javascriptinterface" bridges. The second is what the scripts from
     * addImageClickListener and addPublicNameClicker call. An interface added after a page has
     * loaded is visible to pages only from the next load.
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    public void addLivePlaySupport() {
        LivePlayBridge bridge = new LivePlayBridge();
        mWebView.addJavascriptInterface(bridge, "livePlayer");
        WebJsBridge bridgeNew = new WebJsBridge();
        mWebView.addJavascriptInterface(bridgeNew, "javascriptinterface");
    }

    @Override
    public void loadUrl(String shareUrl) {
        // Loads the URL straight into the WebView with a GET, without the presenter and without
        // the error or login views that loadUrl() resets.
        mWebView.loadUrl(shareUrl);
    }

    @Override
    public void setCallback(BaseJsApi.Callback2 callback2) {
        basePresenter.setJsCallback(callback2);
    }

    @Override
    public void intoAlbum(int send) {
        basePresenter.onPageChanged(send);
    }

    @Override
    public void intoCamera() {
        basePresenter.openCamera();
    }

    @Override
    public void toastSaveFailed() {

    }

    @Override
    public void closeBrowser() {
        // Only passes to basePresenter.clearCache; the activity itself is not closed here.
        basePresenter.clearCache();
    }

    @Override
    public void intoWebViewImagePreviewActivity(String url, ArrayList<String> images, String sourceUrl) {
        basePresenter.openImagePreview(url, images, sourceUrl);
    }

    @Override
    public void addQueryBmpCodeItem() {
        // Appends item type 6 to the menu from the latest image long press, and does nothing
        // before the first one.
        if (popMenu != null) {
            popMenu.addMenuItem(getString(R.string.decode_qrcode), getResources().getColor(R.color.black), 6);
        }
    }
}
