/*
 * Hosts an H5 page in a UIWebView and connects it to native features. Link policy, caching,
 * images, input and error handling are delegated to a WebViewContract presenter, which calls back
 * into the WebViewView methods here. initTitle reads intent extras and builds the nav bar.
 * initData then configures the WebView: JavaScript bridges, download and long-press handlers, the
 * user agent, orientation tracking and swipe-driven full screen. PageWebViewClient and
 * CustomViewChromeClient handle loading, SSL errors, JS dialogs, file choosers and fullscreen
 * views, sharing flags such as isInjection, CLEAR_HISTORY, mIsFullScreen and isShowNavbar with the
 * activity. Audio is played by AudioPlayService, which this class starts or signals by broadcast,
 * and whose broadcasts it turns into JavaScript calls on the page.
 */
package com.meltara.zh.yst.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.OrientationListener;
import com.meltara.zh.yst.api.js.BaseJsApi;
import com.meltara.zh.yst.api.js.JsBridge;
import com.meltara.zh.yst.api.js.WebJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.audio.AudioPlayService;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.view.DialogFactory;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseWebViewActivity extends MVPBaseActivity implements WebViewContract.WebViewView {
    /**
     * Broadcast actions that registerAudioReceiver listens for; the other audio_* strings name the
     * extras read from those broadcasts.
     */
    public static final String AUDIO_OPERATION_ACTION = "audioPlay_operation_action";
    public static final String AUDIO_OP_BUDLEKEY = "audio_op";
    public static final String AUDIO_OP_CODE = "audio_code";
    public static final String AUDIO_OP_STATE = "audio_state";
    /**
     * Operation codes carried in the AUDIO_OP_BUDLEKEY extra. The receiver passes each one to
     * onaudiocallback as the same digit, quoted. A missing extra (read as 0) or any other value
     * reports nothing.
     */
    public static final int AUDIO_PAUSE = 3;
    public static final int AUDIO_PAUSE_FAILED = 4;
    public static final int AUDIO_PLAY_COMPLETE = 5;
    public static final int AUDIO_PLAY_FAILED = 2;
    public static final int AUDIO_PLAY_SUC = 1;
    public static final String AUDIO_PROCESS_ACTION = "audioPlay_process_action";
    public static final String AUDIO_PROCESS_PERCENT = "audio_percent";
    public static final String AUDIO_PROCESS_POSITION = "audio_process_position";
    /**
     * Request code for every file chooser launch in CustomViewChromeClient; the result comes back
     * through onActivityResult to the presenter.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 2;
    private static final String TAG = BaseWebViewActivity.class.getSimpleName();
    private ProgressBar mProgressbar;
    protected UIWebView mWebView;
    private FrameLayout mWebViewBackground;
    private WebViewInputLayer inputDialogView;//输入框的弹出布局
    /**
     * Set to true in initData, so only the first SSL error of each activity instance reaches the
     * user; handleSslError clears it.
     */
    private boolean isFirstSSLError;
    /**
     * Pending file chooser callbacks: the array form comes from onShowFileChooser, the single-Uri
     * form from openFileChooser. A new request answers any older one with null first, and
     * valueCallbackClear drops both.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    protected OrientationEventListener mOrientationEventListener;
    /**
     * Load parameters given by setUrlLoadAdapter; loadNoAuth reads its header when there is no
     * post body, so it must be set before such a load.
     */
    WebViewParams mUrlLoadAdapter;
    BroadcastReceiver musicReceiver;
    protected MoreFunctionsFrg.OperationListener operationListener;
    /**
     * Receives share info that the page posts through the 'native' bridge; while it is null those
     * calls do nothing.
     */
    protected ValueCallback<String> zhInfoCallBack;
    /**
     * Image URLs reported by ImageJsBridge.addImage for the current page, in report order and
     * without duplicates. addImageClickListener empties it before each scan, and openImage hands
     * it to the preview.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    /**
     * Set together with CLOSE_PAGE when toggleShare returns true in onKeyDown; the next first page
     * finish clears the WebView history once and resets it. CLOSE_PAGE is the argument passed to
     * toggleShare and returns to false on that same page finish.
     */
    private boolean CLEAR_HISTORY = false;//是否清除H5的历史记录
    private boolean CLOSE_PAGE = false;
    protected MoreFunctionsFrg moreFunctionsFrg;//更多页面
    protected boolean hasForwardFlag = true;//用于区分转发按钮锁定无法点开
    private WebViewContract.WebViewPresenter basePresenter = new WebViewPresenter();
    private ViewGroup inputTextViewGroup;//输入框包含的布局

    private boolean isShowWebClose = true;//h5页面的关闭按钮是否显示
    private boolean isAllowGoBack = false;
    private boolean isForwardControl = true;
    private boolean isNotAllowLongClick = true;//是否允许长按识别


    private boolean isWebForwardControl = true;
    protected boolean isShowNavbar = true;
    /**
     * Records that the device was already landscape when a fullscreen view started, so
     * onHideCustomView does not force portrait back.
     */
    private boolean isDeviceIsLandscape = false;
    /**
     * True once the current page has had its local JS injected; onPageStarted clears it and
     * onPageFinished sets it, so a page reporting finished more than once is injected only once.
     */
    private boolean isInjection = false;
    /**
     * Shared by changeScreen and the fullscreen view callbacks to track whether FLAG_FULLSCREEN is
     * currently set on the window.
     */
    private boolean mIsFullScreen = false;

    @Override
    public boolean getForWardControl() {
        return isForwardControl && isWebForwardControl;
    }

    @Override
    public void setWaterMark(String waterMark) {
        // The watermark is drawn on the background layer behind the WebView; the layer is made
        // visible and its plain color is then replaced by the drawable.
        mWebViewBackground.setVisibility(View.VISIBLE);
        mWebViewBackground.setBackgroundColor(Color.TRANSPARENT);
        Drawable drawable = new WatermarkDrawable(getContext(), waterMark);
        mWebViewBackground.setBackgroundDrawable(drawable);
    }

    @Override
    public MoreFunctionsFrg.OperationListener getOperationListener() {
        return operationListener;
    }

    @Override
    public void setWebViewURL(String url) {
        // moreFunctionsFrg is created in initData, so this must not be called earlier.
        moreFunctionsFrg.setContentId(url);
    }

    @Override
    protected void onInitPresenter() {
        basePresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void findViewById() {
        mProgressbar = (ProgressBar) findViewById(R.id.webview_progress);
        mWebView = (UIWebView) findViewById(R.id.webview);
        mWebViewBackground = (FrameLayout) findViewById(R.id.webview_bg);
        inputTextViewGroup = (ViewGroup) findViewById(R.id.input_text_web_view);
    }


    @Override
    public void setWebCloseShow(boolean closeShow) {
        this.isShowWebClose = closeShow;
    }

    /**
     * Caller side of the pair that getForWardControl combines.
     */
    public void setForwardControl(boolean forwardControl) {
        isForwardControl = forwardControl;
    }

    @Override
    public void setWebForwardControl(boolean forwardControl) {
        this.isWebForwardControl = forwardControl;
    }

    private boolean isJsShow = true;//页面内控制是否显示按钮

    @Override
    public void showMulti(boolean show) {
        // Stored so that onPageFinished applies the page's choice again after each load. The
        // button is shown only when forwarding isn't locked, the page asks for it and the nav bar
        // is enabled.
        isJsShow = show;
        if (hasForwardFlag && show && isShowNavbar) {
            mNavBarLayout.setRightBtnVisibility(View.VISIBLE);
            ZLog.D("testli","wo you pao zheli 5");
        } else {
            mNavBarLayout.setRightBtnVisibility(View.GONE);
        }
    }

    @Override
    public void showDialog() {
        showProgressDialog(0, true, null);
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    protected String mTitle;

    @Override
    protected void initTitle(NavBarLayout navBar) {
        // Reads display options from the intent; a missing intent finishes the activity before any
        // nav bar setup.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            isShowNavbar = intent.getBooleanExtra("is_show_bar", true);
            isAllowGoBack = intent.getBooleanExtra("is_allow_go_back", false);
            // Long-press recognition stays off unless the intent sets is_allow_long_click to true.
            isNotAllowLongClick = !intent.getBooleanExtra("is_allow_long_click", false);
            // With the bar hidden no listeners are attached and registerAudioReceiver is not
            // called, so audio status broadcasts are not passed to such pages.
            if (!isShowNavbar) {
                navBar.setVisibility(View.GONE);
            } else {
                mTitle = intent.getStringExtra("TITLE");
                navBar.setTitle(mTitle != null ? mTitle : "");
                navBar.setHomeAsUp(this);

                navBar.setHomeBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow walks the WebView history first, turning sharing off for
                        // the page being left, and closes the activity only when there is nothing
                        // to go back to.
                        if (mWebView.canGoBack()) {
                            basePresenter.toggleShare(false);
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                });

                navBar.setCloseIcon(R.string.common_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The close icon starts hidden; onPageFinished shows it once the page has back
                // history.
                navBar.setCloseIconVisibility(View.GONE);
                navBar.setOnClickListener(new View.OnClickListener() {
                    // Two taps on the bar less than 1000 ms apart call openLink("0"). Both times
                    // start at 0, so a first tap never counts. For example, taps at t and t+600
                    // trigger it, while t and t+1200 don't.
                    long previousClickTime;
                    long currentClickTime;

                    @Override
                    public void onClick(View v) {
                        currentClickTime = System.currentTimeMillis();
                        if (currentClickTime - previousClickTime < 1000) {
                            basePresenter.openLink("0");
                        }
                        previousClickTime = currentClickTime;
                    }
                });
                navBar.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // moreFunctionsFrg is created in initData, which must have run before this
                        // button is tapped.
                        moreFunctionsFrg.show(getFragmentManager(), "more_function");
                    }
                });
                // The right button starts hidden; showMulti and onPageFinished decide when it
                // appears.
                navBar.setRightBtnVisibility(View.GONE);
                registerAudioReceiver();
            }
        }
    }


    @Override
    public WebBackForwardList getWebBackForwardList() {
        return mWebView.copyBackForwardList();
    }

    private PopupMenuWindow popMenu;

    @SuppressLint({"NewApi", "AddJavascriptInterface"})
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter reads the intent before the WebView is configured.
        basePresenter.handleIntent(getIntent());
        mWebView.initWebView();
        // Registers the main bridge as 'zhAndroidAPI'. 'loadAssert' and 'native' are added further
        // down, and addLivePlaySupport adds 'livePlayer' and 'javascriptinterface'.
        JsBridge instance = new JsBridge(mWebView, new WebJsApi(this));
        mWebView.addJavascriptInterface(instance, "zhAndroidAPI");
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setWebChromeClient(new CustomViewChromeClient());
        mWebView.setWebViewClient(new PageWebViewClient());

        // Downloads are handed to any app that can view the URL; if none exists the error is only
        // logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ZLog.I(TAG, e.toString());
                }
                // An index of -1 means the history holds no page, so the activity would be left
                // with nothing to show.
                if (-1 == mWebView.copyBackForwardList().getCurrentIndex()) { // identify error page to back
                    finish();
                }
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits are handled. The presenter decodes the getExtra value off the UI
                // thread, and the menu is built on the UI thread once the bitmap arrives.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                        ) {
                    final String extra = hitTestResult.getExtra();
                    ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                        @Override
                        public Object work() {
                            return loadBitmap();
                        }

                        public Bitmap loadBitmap() {
                            return basePresenter.decodeBitmap(extra);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
                        @Override
                        public void onResult(Object data) {
                            showPopMenu((Bitmap) data);
                        }

                        public void showPopMenu(final Bitmap bitmap) {
                            // A null bitmap, for example a failed decode, shows no menu at all.
                            if (bitmap != null) {
                                popMenu = new PopupMenuWindow(BaseWebViewActivity.this, true);
                                popMenu.setAnchorView(mWebView);
                                // Menu ids 1, 7 and 2 are passed to onBitmapReady as the chosen
                                // item; addQueryBmpCodeItem may later add id 6 to this same menu.
                                popMenu.addMenuItem(getString(R.string.forward), Color.BLACK, 1);
                                popMenu.addMenuItem(getString(R.string.collect), Color.BLACK, 7);
                                popMenu.addMenuItem(getString(R.string.general_savelocal), Color.BLACK, 2);
                                popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                                    @Override
                                    public void onPopMenuItemClick(int menuId) {
                                        basePresenter.onBitmapReady(menuId, bitmap);
                                    }
                                });
                                popMenu.show();
                                // saveBitmap runs as soon as the menu is shown, before and
                                // regardless of any item choice.
                                basePresenter.saveBitmap(bitmap);
                            }
                        }
                    });
                }
                // Returning false lets the WebView's own long-press handling run as well.
                return false;
            }
        });


        // The user agent gains a marker, the app version and the open id, as in "<default UA>
        // CinMessage AppVersion:<version> openid:<id>".
        String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
        WebSettings set = mWebView.getSettings();
        String userAgent = set.getUserAgentString();
        String subAgent = "CinMessage";
        set.setUserAgentString(userAgent.concat(" " + subAgent) + " AppVersion:" + PackageUtils.getVersionName(this) + " openid:" + openId);
        ZLog.I(TAG, openId);
        // Reset for each activity instance; see handleSslError.
        isFirstSSLError = true;
        moreFunctionsFrg = new MoreFunctionsFrg();
        // The fragment receives the listener held at this moment; a later assignment to
        // operationListener is not passed on.
        moreFunctionsFrg.setOperationListener(operationListener);
        // Acts only while the system auto-rotate setting is on; onResume enables the listener and
        // onPause disables it.
        mOrientationEventListener = new OrientationEventListener(this, 3) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    // 重力感应自动旋转
                    Configuration config = getResources().getConfiguration();
                    // Ranges are in degrees. 0–44 requests portrait with no config check, and
                    // values above 315 request it only when not already portrait. 226–314 requests
                    // landscape, 46–134 reverse landscape and 136–224 reverse portrait. The
                    // boundaries 45, 135, 225 and 315, and the unknown value -1, match nothing.
                    // For example, 270 while in portrait requests landscape.
                    if (((rotation >= 0) && (rotation < 45))
                            || ((rotation > 315) && config.orientation != Configuration.ORIENTATION_PORTRAIT)) {
                        ZLog.D(" SCREEN_ORIENTATION_PORTRAIT");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if ((rotation > 225) && (rotation < 315)
                            && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        ZLog.D(" SCREEN_ORIENTATION_LANDSCAPE");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ((rotation > 45) && (rotation < 135)
                            && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        ZLog.D(" SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if ((rotation > 135) && (rotation < 225)
                            && config.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        ZLog.D(" SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                }
            }
        };


        // A touch release goes to the presenter's onBack; a detected vertical swipe goes to
        // changeScreen, with true for up.
        mWebView.setScrollChange(new UIWebView.ScrollChangedListener() {
            @Override
            public void onTouchReleased() {
                basePresenter.onBack();
            }

            @Override
            public void onSwipeDetected(boolean up) {
                changeScreen(up);
            }
        });

        mWebView.addJavascriptInterface(new IndexJsBridge(), "loadAssert");
        // The 'native' bridge is called on a JavaScript thread, so the share callback is posted to
        // the main looper; the null check is made before posting.
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void setZHWebShareInfo(final String shareInfo) {
                if (zhInfoCallBack != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            zhInfoCallBack.onReceiveValue(shareInfo);
                        }
                    });//在主线程执行
                }
            }
        }, "native");
    }

    @Override
    public void addQueryBmpCodeItem() {
        if (popMenu != null) {
            popMenu.addMenuItem(getString(R.string.decode_qrcode), getResources().getColor(R.color.black), 6);
        }
    }

    @Override
    public void toastSaveFailed() {
        //保存失败
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseWebViewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the external storage root when storage is mounted.
     */
    private String getSDPath() {
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (hasSDCard) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

    @Override
    protected boolean getCurActivityImmerseStyle() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showInputView(String sessionId, String hint, String buttonText, boolean messageRed, boolean scrollToBottom, boolean ignoreBuildIn, boolean autoHideWhenSend) {
        // Each call builds a new input layer and replaces the reference to any earlier one. Sent
        // text goes to the presenter's saveImage, and every text change goes to openUrl without
        // filtering.
        inputDialogView = new WebViewInputLayer(this, inputTextViewGroup, sessionId, hint, buttonText, messageRed, scrollToBottom, ignoreBuildIn, autoHideWhenSend);
        inputDialogView.show();
        inputDialogView.setListener(new WebViewInputLayer.InputListener() {
            @Override
            public void onSend(String text) {
                basePresenter.saveImage(text);
            }

            @Override
            public void onTextChanged(String text) {
                basePresenter.openUrl(text);
            }
        });
    }

    @Override
    public void showKeyBoard(String sessionId, String hint, String overlayText, boolean disable, boolean showKeyBoard, boolean needShadow, boolean forceInputVisible) {
        inputDialogView = new WebViewInputLayer(this, inputTextViewGroup, sessionId, hint, overlayText, disable, showKeyBoard, needShadow, forceInputVisible);
        inputDialogView.show();
        inputDialogView.setListener(new WebViewInputLayer.InputListener() {
            // The last draft reported to the presenter, so repeated change events with the same
            // text are not sent again.
            String lastDraftText = "";

            @Override
            public void onSend(String text) {
                // Sent text is wrapped as a JSON object with the key sendText before it is passed
                // to shareText.
                Map<String, Object> map = new HashMap<>();
                map.put("sendText", text);
                JSONObject json = new JSONObject(map);
                basePresenter.shareText(json.toString());
            }

            @Override
            public void onTextChanged(String text) {
                // Empty text and unchanged text are skipped. For example, changes "a", "a", "",
                // "ab" produce two calls, carrying "a" and then "ab" under draftText.
                if (!TextUtils.isEmpty(text) && !text.equals(lastDraftText)) {
                    lastDraftText = text;
                    Map<String, Object> map = new HashMap<>();
                    map.put("draftText", lastDraftText);
                    JSONObject json = new JSONObject(map);
                    basePresenter.downloadFile(json.toString());
                }
            }
        });
    }

    @Override
    public void dismissInputView() {
        // Further calls after the first do nothing, because the reference is cleared.
        if (inputDialogView != null) {
            inputDialogView.hide();
            inputDialogView = null;
        }
    }

    private boolean checkAudioServiceAlive() {
        // Scans up to 200 running services for AudioPlayService by class name; an empty list or no
        // match yields false.
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);
        if (runningService.size() > 0) {
            boolean isServiceRunning = false;
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().toString().equals(AudioPlayService.class.getName())) {
                    isServiceRunning = true;
                    return isServiceRunning;
                }
            }
            return isServiceRunning;
        } else {
            return false;
        }
    }


    @Override
    public void playAudio(String title, String abstracts, String url, String imageUrl, int start_position, int duration, String audio_sign) {
        // If the service isn't running it is started with the track in intent extras; if it is
        // running, the same data goes out as a player_op_action broadcast. The two paths use
        // different extra keys.
        if (!checkAudioServiceAlive()) {
            ZLog.D("testli", "laile play 1");
            Intent intent = new Intent(this, AudioPlayService.class);
            intent.putExtra("webview_audio_url", url);
            intent.putExtra("webview_audio_start_position", start_position);
            intent.putExtra("webview_audio_start_title", title);
            intent.putExtra("webviwe_start_total", duration);
            intent.putExtra("webview_audio_start_abs", abstracts);
            intent.putExtra("webview_start_imageUrl", imageUrl);
            intent.putExtra("webview_audio_start_code", audio_sign);
            // Both paths also pass the page's original URL and the current session target id.
            intent.putExtra("URL", mWebView.getOriginalUrl());
            intent.putExtra("peerid", SessionCache.inst().getCurrentTargetId());
            startService(intent);
        } else {
            ZLog.D("testli", "laile play 2");
            Intent intent = new Intent("player_op_action");
            intent.putExtra("action_player_abstract", abstracts);
            intent.putExtra("action_player_image_url", imageUrl);
            intent.putExtra("action_player_position", start_position);
            intent.putExtra("action_player_title", title);
            intent.putExtra("action_player_duration", duration);
            intent.putExtra("action_player_url", url);
            intent.putExtra("bundle_player_code", audio_sign);
            intent.putExtra("URL", mWebView.getOriginalUrl());
            intent.putExtra("peerid", SessionCache.inst().getCurrentTargetId());
            sendBroadcast(intent);
        }
    }

    @Override
    public void pauseAudio() {
        ZLog.D("testli", "laile pasue");
        Intent intent = new Intent("action_player_pause");
        sendBroadcast(intent);
    }

    @Override
    public void stopAudio() {
        // Sends the same action_player_pause broadcast as pauseAudio.
        Intent intent = new Intent("action_player_pause");
        sendBroadcast(intent);
    }

    @Override
    public void setAudioAvatar(String avatar) {

    }

    private String getAudioAvatarName(String path) {
        // Returns the text after the last '/'. For example, "a/b/c.png" gives "c.png". A path
        // without '/' comes back whole, and one ending in '/' gives an empty string.
        String temp = path;
        int index = path.lastIndexOf("/");
        if (index >= 0) {
            temp = temp.substring(index + 1, temp.length());
        }
        return temp;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void addLivePlaySupport() {
        // Exposes the live play and image bridges; the script injected by addImageClickListener
        // and addPublicNameClicker relies on the 'javascriptinterface' name existing.
        LivePlayJsBridge livePlayJsBridge = new LivePlayJsBridge();
        mWebView.addJavascriptInterface(livePlayJsBridge, "livePlayer");
        mWebView.addJavascriptInterface(new ImageJsBridge(), "javascriptinterface");
    }

    private void registerAudioReceiver() {
        IntentFilter musicFilter = new IntentFilter();
        musicFilter.addAction(AUDIO_OPERATION_ACTION);
        musicFilter.addAction(AUDIO_PROCESS_ACTION);
        // The receiver is registered on the application context, so onDestroy unregisters it
        // there. It runs on the main thread and reports back into the page through loadUrl.
        musicReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String intentAction = intent.getAction();
                String audioCode = intent.getStringExtra(AUDIO_OP_CODE);
                // The op code is read with a default of 0; codes without a case fall out of the
                // switch with no call.
                if (AUDIO_OPERATION_ACTION.equals(intentAction)) {
                    int operationCode = intent.getIntExtra(AUDIO_OP_BUDLEKEY, 0);
                    switch (operationCode) {
                        case AUDIO_PLAY_SUC:
                            mWebView.loadUrl("javascript:onaudiocallback('1'," + toJsString(audioCode) + ")");
                            break;
                        case AUDIO_PAUSE:
                            mWebView.loadUrl("javascript:onaudiocallback('3'," + toJsString(audioCode) + ")");
                            break;
                        case AUDIO_PLAY_FAILED:
                            mWebView.loadUrl("javascript:onaudiocallback('2'," + toJsString(audioCode) + ")");
                            // A failed play is reported as '2' followed by the pause code '3', and
                            // a toast is shown as well.
                            mWebView.loadUrl("javascript:onaudiocallback('3'," + toJsString(audioCode) + ")");
                            ZHToast.create(BaseWebViewActivity.this).setText("播放失败").show();
                            break;
                        case AUDIO_PAUSE_FAILED:
                            mWebView.loadUrl("javascript:onaudiocallback('4'," + toJsString(audioCode) + ")");
                            break;
                        case AUDIO_PLAY_COMPLETE:
                            mWebView.loadUrl("javascript:onaudiocallback('5'," + toJsString(audioCode) + ")");
                            break;
                    }
                } else if (AUDIO_PROCESS_ACTION.equals(intentAction)) {
                    String percentValue = intent.getStringExtra(AUDIO_PROCESS_PERCENT);
                    int processPosition = intent.getIntExtra(AUDIO_PROCESS_POSITION, 0);
                    int audioPlayState = intent.getIntExtra(AUDIO_OP_STATE, 0);
                    // Progress is reported twice: once to updateprogress with four quoted
                    // arguments, and once to zhAPI.playAudio.progress with a JSON string holding
                    // code, percent, currentTime and playState.
                    mWebView.loadUrl("javascript:updateprogress(" + toJsString(percentValue) + ",'" + processPosition + "'," + toJsString(audioCode) + ",'" + audioPlayState + "')");

                    Map<String, Object> map = new HashMap<>(4);
                    map.put("code", audioCode);
                    map.put("percent", percentValue);
                    map.put("currentTime", processPosition);
                    map.put("playState", audioPlayState);

                    // The JSON text is passed through toJsString, so the page receives it as a
                    // string literal, not as an object.
                    String body = new JSONObject(map).toString();
                    mWebView.loadUrl("javascript:zhAPI.playAudio.progress(" + toJsString(body) + ")");
                    ZLog.D("WebView", body);

                    checkAudioServiceAlive();
                }

            }
        };
        getApplicationContext().registerReceiver(musicReceiver, musicFilter);
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    private void changeScreen(boolean bar_fullscreen) {
        // Acts only when the presenter's canGoBack is true, the nav bar is enabled and the bar's
        // visibility differs from the request. A qualifying call flips FLAG_FULLSCREEN from its
        // current state, shows the bar for true and hides it for false. For example, an up swipe
        // with the bar hidden shows the bar and flips the flag.
        if (basePresenter.canGoBack() && isShowNavbar && ((mNavBarLayout.getVisibility() == View.VISIBLE) != bar_fullscreen)) {
            if (mIsFullScreen) {
                mIsFullScreen = false;
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mIsFullScreen = true;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mNavBarLayout.setVisibility(bar_fullscreen ? View.VISIBLE : View.GONE);
            ZLog.D("testli","wo you pao zheli 4");
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused and the orientation listener disabled before super, so no rotation
        // requests arrive while the activity is in the background.
        if (mWebView != null) {
            mWebView.onPause();
        }
        ZLog.D("testli","jinru onpasue");
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        ZLog.D("testli","jinru onstop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        ZLog.D("testli","jinru resume");
        super.onResume();
        if(mWebView != null) {
            mWebView.onResume();
        }

        // There is no null check here, so this relies on initData having created the listener
        // before the first resume.
        mOrientationEventListener.enable();
    }

    @RequiresApi(api = 16)
    @Override
    protected void onDestroy() {
        ZLog.D("testli", "jinru destroy");
        // These presenter calls come before and after the WebView teardown, while the presenter is
        // still set; it is nulled a few lines later, so nothing may call into it after destroy.
        basePresenter.onResume();
        clearWebView(mWebView);
        basePresenter.reloadPage();

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        basePresenter = null;

        if (musicReceiver != null) {
            // Unregistered on the application context to match registerAudioReceiver; the field
            // stays null when the nav bar was hidden.
            getApplicationContext().unregisterReceiver(musicReceiver);
            musicReceiver = null;
        }

        super.onDestroy();
    }

    private void clearWebView(WebView webView) {
        if (webView != null) {
            // Detaches the view from its parent before destroy, then stops loading and clears
            // history and child views.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            mWebView.destroy();
        }
    }

    protected void addImageClickListener() {
        // The script scans the images inside #js_content and reports each src, or the data_src
        // attribute when src is empty, to addImage. Images not directly inside a link get an
        // onclick that calls openImage. A page without #js_content is left unchanged.
        mImageUrls.clear();
        String js = "javascript:(function(){" +
                "   var contentArea = document.getElementById(\"js_content\");" +
                "   if (!contentArea) return;" +
                "    var objs = contentArea.getElementsByTagName(\"img\");" +
                "    for(var i=0;i<objs.length;i++) {" +
                "   var varurl = objs[i].src || objs[i].attributes[\"data_src\"].value;" +
                "   window.javascriptinterface.addImage(varurl);" +
                "     if(\"A\" == objs[i].parentNode.nodeName)" +
                "   {" +
                "   } else {" +
                "   \tobjs[i].onclick=function(){" +
                "    \t\twindow.javascriptinterface.openImage(this.src || this.attributes[\"data_src\"].value);;" +
                "   \t};" +
                "   }" +
                " }" +
                "})()";
        mWebView.loadUrl(js);
    }

    protected void addPublicNameClicker() {
        // Makes the #post-user element pass its href to intoPublicCard when clicked.
        String js = "javascript:(function(){" +
                "var obj = document.getElementById('post-user');" +
                "obj.onclick = function(){" +
                "window.javascriptinterface.intoPublicCard(obj.href);" +
                "}" +
                "})()";
        mWebView.loadUrl(js);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 输入框弹出时按键只用于关闭输入框
        if (inputDialogView != null) {
            inputDialogView.hide();
            inputDialogView = null;
            return true;
        }
        // Back is handled here only when the key is BACK, the WebView has history, and either the
        // presenter's canGoBack is false or is_allow_go_back was set. Every other key event goes
        // to the superclass.
        if ((basePresenter.canGoBack() && !isAllowGoBack) || keyCode != KeyEvent.KEYCODE_BACK || !mWebView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        // When toggleShare returns true, the next first page finish clears history, leaving the
        // page reached by this goBack as the only entry.
        if (basePresenter.toggleShare(CLOSE_PAGE)) {
            CLEAR_HISTORY = true;
            CLOSE_PAGE = true;
        }
        mWebView.goBack();
        return true;
    }

    void setUrlLoadAdapter(WebViewParams mUrlLoadAdapter) {
        // Stores the params for loadNoAuth and asks the presenter to start the load with the url,
        // type, auth id, body and append-uid flag.
        this.mUrlLoadAdapter = mUrlLoadAdapter;
        if (this.mUrlLoadAdapter != null) {
            String url = this.mUrlLoadAdapter.getUrl();
            byte[] data = this.mUrlLoadAdapter.getData();
            boolean needAppendUid = this.mUrlLoadAdapter.isNeedAppendUid();
            basePresenter.sendMessage(url, this.mUrlLoadAdapter.getType(), this.mUrlLoadAdapter.getAuthId(), data, needAppendUid);
        }
    }

    @Override
    public void loadNoAuth(String url, byte[] postData) {
        // Without a body the page loads by GET, using the adapter's headers when it has any; with
        // a body it loads by POST.
        if (postData == null) {
            if (mUrlLoadAdapter.getHeader() == null) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, mUrlLoadAdapter.getHeader());
            }
        } else {
            mWebView.postUrl(url, postData);
        }
    }

    @Override
    public void showError(boolean show, String tip, int imageRes) {
        // The error layout comes from a ViewStub: the first show inflates it, and later calls find
        // it and toggle its visibility. If neither the layout nor the stub is present, the call
        // returns without changing anything.
        View errorLayout = findViewById(R.id.layout_webview_error);
        if (show) {
            if (errorLayout == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.viewstub_load_error);
                if (stub == null) {
                    return;
                }
                stub.inflate();
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
            ImageView errorImage = (ImageView) findViewById(R.id.webview_load_error);
            // An imageRes of -1 keeps the layout's default image.
            if (imageRes != -1) {
                errorImage.setImageResource(imageRes);
            }
            // Tapping the error image asks the presenter to refresh; onPageStarted hides the
            // layout again once a load begins.
            errorImage.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    basePresenter.refresh();
                }
            });
            TextView tipView = (TextView) findViewById(R.id.tv_tip);
            if (tipView != null) {
                tipView.setText(tip);
            }
            mWebView.setVisibility(View.GONE);
        } else {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotoWebPage(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    /**
     * Shows layout_pop_tips centred over parent. It closes on any touch, on BACK, or after 2000
     * ms, whichever comes first. Both listeners return false, so the events still propagate.
     */
    protected void showPopWindowCenter(View parent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_tips, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 两秒后自动关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 2000L);
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!BaseWebViewActivity.this.isFinishing()) {
                File file = basePresenter.resolveCacheFile(url);
                if (file != null && file.exists()) {
                    WebResourceResponse webResourceResponse;
                    try {
                        webResourceResponse = new WebResourceResponse("image/*", "UTF-8", new FileInputStream(file));
                        return webResourceResponse;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!BaseWebViewActivity.this.isFinishing()) {
                ZLog.I(TAG, "页面加载完成 " + url);
                basePresenter.copyText(url);
                // Title changed? update NavBar
                if (isShowNavbar) {
                    // A non-empty title from the intent takes priority over the page title.
                    String title = (mTitle != null && !mTitle.equals("")) ? mTitle : view.getTitle();
                    if (null != mNavBarLayout) {
                        if (view.canGoBack()) {
                            if (isShowWebClose) {
                                mNavBarLayout.setCloseIconVisibility(View.VISIBLE);
                            }
                        } else {
                            mNavBarLayout.setCloseIconVisibility(View.GONE);
                        }

                        if (hasForwardFlag && isJsShow) {
                            mNavBarLayout.setRightBtnVisibility(View.VISIBLE);
                        } else {
                            mNavBarLayout.setRightBtnVisibility(View.GONE);
                        }
                        mNavBarLayout.setTitle(title);
                    }
                    // When the presenter's canGoBack is true, this overrides the choices above and
                    // hides both the right button and the close icon.
                    if (basePresenter.canGoBack()) {
                        mNavBarLayout.setRightBtnVisibility(View.GONE);
                        mNavBarLayout.setCloseIconVisibility(View.GONE);
                        mNavBarLayout.setHomeAsUp(BaseWebViewActivity.this);
                    }
                    ZLog.D("testli","wo you pao zhe li showle 1 ");
                }
                // Runs on every finish, collecting image URLs again for the new page.
                addImageClickListener();

                // Only the first finish after each onPageStarted injects the local JS, resets
                // CLOSE_PAGE and applies a pending history clear.
                if (!isInjection) {
                    mWebView.onJsLocal();//跳转间不需要再加入H5的js

                    isInjection = true;
                    CLOSE_PAGE = false;
                    // Clear browser' history
                    if (CLEAR_HISTORY) {
                        mWebView.clearHistory();
                        CLEAR_HISTORY = false;
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!BaseWebViewActivity.this.isFinishing()) {
                ZLog.I(TAG, "页面加载开始 " + url);
                // Each new load hides any earlier error layout and allows injection again.
                showError(false, "", -1);
                if (isInjection) {
                    isInjection = false;
                }
            }
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (!BaseWebViewActivity.this.isFinishing()) {
                handleSslError(handler);
            }
        }

        private void handleSslError(final SslErrorHandler handler) {
            // The dialog can't be dismissed by touching outside it, so the handler is settled by
            // its buttons; cancel also closes the activity.
            if (isFirstSSLError) {
                isFirstSSLError = false;
                Dialog dialog = DialogFactory.createWarningDialog(BaseWebViewActivity.this, getString(R.string.https_visit_error), getString(R.string.https_error_notice), getString(R.string.https_continue_visit), getString(R.string.common_cancel), 0, new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        handler.proceed();
                    }

                    @Override
                    public void onWarningDialogCancel() {
                        handler.cancel();
                        finish();
                    }

                    @Override
                    public void onWarningDialogMiddle() {

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // 只有第一次证书错误交给用户决定，之后的一律拒绝
                handler.cancel();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!BaseWebViewActivity.this.isFinishing()) {
                // Returns the presenter's answer, where true tells the WebView not to load the URL
                // itself; once finishing, the default applies.
                return basePresenter.isLinkAllowed(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logged in every case; the presenter receives the error code and description only
            // while not finishing.
            ZLog.I(TAG, "页面加载错误 " + errorCode + "   description:" + description + "  failingUrl:" + failingUrl);
            if (!BaseWebViewActivity.this.isFinishing()) {
                basePresenter.handleItemAction(errorCode, description);
            }
        }

    }

    /**
     * These methods run on a JavaScript thread and are called by the scripts from
     * addImageClickListener and addPublicNameClicker.
     */
    public class ImageJsBridge {
        @JavascriptInterface
        public void addImage(String url) {
            if (url.startsWith("https://")) {
                //去掉https地址中的443端口
                url = url.replace(":443", "");
            }
            if (!mImageUrls.contains(url)) {//防止重复传同一个UI

                mImageUrls.add(url);
                ZLog.D(url);
            }
        }

        @JavascriptInterface
        public void openImage(String url) {
            // Opens the preview at the tapped image, with every URL collected so far and an empty
            // description.
            basePresenter.openImagePreview(url, mImageUrls, "");

        }

        /**
         * 打开公众号信息页面
         */
        @JavascriptInterface
        public void intoPublicCard(String openId) {

            // The part after the first ':' is parsed as the account id; for example, "card:12345"
            // gives 12345.
            String[] webs = openId.split(":");
            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(BaseWebViewActivity.this, Long.valueOf(webs[1]), 1);
        }
    }

    public class IndexJsBridge {

        @JavascriptInterface
        public void loadIndex(Boolean success) {

        }
    }

    public class CustomViewChromeClient extends WebChromeClient {
        /**
         * A black container added to the decor view over all content while a custom view is shown;
         * it is created once and reused across shows.
         */
        private FrameLayout customViewContainer;
        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is shown at a time; a second request is closed at once through
            // its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customView.setKeepScreenOn(true);
            customViewCallback = callback;
            Window window = getWindow();
            View decorView = window.getDecorView();
            if (decorView instanceof ViewGroup) {
                if (customViewContainer == null) {
                    customViewContainer = new FrameLayout(mWebView.getContext());
                    customViewContainer.setBackgroundColor(Color.BLACK);
                }
                customViewContainer.addView(view, -1, -1);
                ((ViewGroup) decorView).addView(customViewContainer, -1, -1);
                mWebView.setVisibility(View.INVISIBLE);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mIsFullScreen = true;
                // A portrait device is switched to landscape and the SDK orientation listener is
                // told. A device already in landscape is only recorded, so onHideCustomView leaves
                // its orientation alone.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ZLog.D("ORIENTATION--设备竖屏setRequestedOrientation-SCREEN_ORIENTATION_LANDSCAPE");

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    OrientationListener orientationListener = SDKApi.inst().getOrientationListener();
                    if (orientationListener != null) {
                        orientationListener.onNotifyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                } else {
                    ZLog.D("ORIENTATION--设备本身就是横屏");
                    //设备本身就是横屏
                    isDeviceIsLandscape = true;
                }

            }
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: removes the container from the decor view, releases
            // keep-screen-on and tells the WebView the view is hidden.
            if (customView != null) {
                ViewParent parent = customViewContainer.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(customViewContainer);
                }
                customView.setKeepScreenOn(false);
                customViewContainer.removeView(customView);
                customView = null;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            mWebView.setVisibility(View.VISIBLE);
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIsFullScreen = false;
            // Portrait is restored only when onShowCustomView forced landscape; the flag is then
            // reset for the next show.
            if (!isDeviceIsLandscape) {
                ZLog.D("ORIENTATION--设备先前是竖屏setRequestedOrientation-ORIENTATION_PORTRAIT");


                OrientationListener orientationListener = SDKApi.inst().getOrientationListener();
                if (orientationListener != null) {
                    orientationListener.onNotifyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                ZLog.D("ORIENTATION--设备先前就是横屏");
            }

            isDeviceIsLandscape = false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // While finishing, the alert is cancelled. Otherwise a warning dialog is created
            // unless the presenter claims the message, and the result is confirmed at once, so the
            // page's alert returns without waiting for any dialog.
            if (BaseWebViewActivity.this.isFinishing()) {
                result.cancel();
                return true;
            } else {
                if (!basePresenter.isSupportedType(message)) {
                    DialogFactory.createWarningDialog(BaseWebViewActivity.this, message, null, getString(R.string.general_ok), "", 0, null);
                }
                result.confirm();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The result is settled only through the dialog's OK and cancel callbacks; returning
            // true tells the WebView that this code handles the confirm.
            DialogFactory.createWarningDialog(BaseWebViewActivity.this, message, null, getString(R.string.general_ok), getString(R.string.general_cancel), 0, new DialogFactory.WarningDialogListener() {
                @Override
                public void onWarningDialogMiddle() {

                }

                @Override
                public void onWarningDialogOK() {
                    result.confirm();
                }

                @Override
                public void onWarningDialogCancel() {
                    result.cancel();
                }

            });
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!BaseWebViewActivity.this.isFinishing()) {
                // Uses the same title rule as onPageFinished. The share title takes the page title
                // when there is one and falls back to titles otherwise.
                String titles = (mTitle != null && !mTitle.equals("")) ? mTitle : title;
                if (null != mNavBarLayout && isShowNavbar) {
                    mNavBarLayout.setTitle(titles);
                    ZLog.D("testli","wo you pao zheli 2");
                }

                //公中号分享标题
                if (!TextUtils.isEmpty(title)) {
                    moreFunctionsFrg.setShareInfo(title);
                } else {
                    moreFunctionsFrg.setShareInfo(titles);
                }
            }
        }

        /**
         * Any pending single-file callback is answered with null so the page isn't left waiting.
         * The new one is then kept, readable through getmUploadMessage, until valueCallbackClear
         * drops it.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            startActivityForResult(basePresenter.buildIntent(acceptType), FILE_CHOOSER_RESULT_CODE);
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            startActivityForResult(basePresenter.buildIntent(acceptType), FILE_CHOOSER_RESULT_CODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            String acceptType = null;
            // Only the first accept type is passed to buildIntent; it stays null when none are
            // given or below API 21.
            if (Build.VERSION.SDK_INT >= 21 && fileChooserParams != null) {
                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    acceptType = fileChooserParams.getAcceptTypes()[0];
                }
            }
            startActivityForResult(basePresenter.buildIntent(acceptType), FILE_CHOOSER_RESULT_CODE);
            // Returning true means the WebView waits for mFilePathCallback to be answered.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!isFinishing() && mProgressbar != null) {
                // A value of 100 hides the bar; any lower value shows it if hidden and sets the
                // progress.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                } else {
                    if (mProgressbar.getVisibility() == View.GONE)
                        mProgressbar.setVisibility(View.VISIBLE);
                    mProgressbar.setProgress(newProgress);
                }
            }
        }
    }

    public class LivePlayJsBridge {
        @JavascriptInterface
        public void play(final String id, final String title, final String type, final String url) {
            // Runs on a JavaScript thread, so the work moves to the UI thread. Type 'vod', in any
            // letter case, opens the room with 1; any other type opens it with 0. If the page has
            // history it goes back and stays open behind the room; if not, the activity finishes
            // after starting the room.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.stopLoading();
                        Intent intent = ActLiveRoom.createIntent(BaseWebViewActivity.this, id, title, url,
                                "vod".equalsIgnoreCase(type) ? 1 : 0);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, including FILE_CHOOSER_RESULT_CODE, is handed to the presenter.
        basePresenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void showNavBar(boolean show) {
        // isShowNavbar also gates showMulti, changeScreen and the title and button updates made on
        // page load.
        isShowNavbar = show;
        if (!show) {
            mNavBarLayout.setVisibility(View.GONE);
            ZLog.D("testli","wo you pao zheli 3.5");
        } else {
            mNavBarLayout.setVisibility(View.VISIBLE);
            ZLog.D("testli","wo you pao zheli 3");
        }
    }

    @Override
    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    @Override
    public ValueCallback<Uri[]> getmFilePathCallback() {
        return mFilePathCallback;
    }

    @Override
    public void valueCallbackClear() {
        // Drops both pending file chooser callbacks without answering them.
        mUploadMessage = null;
        mFilePathCallback = null;
    }

    @Override
    public void closeBrowser() {
        basePresenter.clearCache();
    }

    @Override
    public void intoWebViewImagePreviewActivity(String url, ArrayList<String> urls
            , String desc) {
        basePresenter.openImagePreview(url, urls, desc);
    }

    @Override
    public void setCallback(BaseJsApi.Callback2 loadCacheListener) {
        basePresenter.setJsCallback(loadCacheListener);
    }

    @Override
    public void intoAlbum(int count) {
        basePresenter.onPageChanged(count);
    }

    @Override
    public void intoCamera() {
        basePresenter.openCamera();
    }


}
