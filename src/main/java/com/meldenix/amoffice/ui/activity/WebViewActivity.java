/*
 * Hosts one business web page inside a CustomWebView and links it to native features. doOnCreate
 * builds the views, configures the WebView and starts the load. Most per-page state lives in the
 * shared WebViewHelper instance, which every part reads or writes: parsed intent values, the
 * loaded flag, cached JSAPI objects and the service controller. Page navigation is routed by
 * handleUrlLoading. Requests with the ystmo scheme reach handleWebRequest, which runs the matching
 * JSAPI. Native results go back to the page by evaluating JavaScript callbacks. Lifecycle methods
 * pair the registrations: receivers are added in onStart and removed in onStop, the orientation
 * listener is enabled in onResume and disabled in onPause, and the observer and WebView are torn
 * down in onDestroy.
 */
package com.meldenix.amoffice.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.jsapi.BaseJsapi;
import com.meldenix.amoffice.jsapi.ChangeOrientation;
import com.meldenix.amoffice.jsapi.JsapiManager;
import com.meldenix.amoffice.jsapi.OpenZHVideo;
import com.meldenix.amoffice.jsapi.WebWaterMark;
import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.ui.customview.CustomWebView;
import com.meldenix.amoffice.ui.customview.MsgNotifyView;
import com.meldenix.amoffice.ui.customview.WatermarkDrawable;
import com.meldenix.amoffice.ui.service.LogForSsoLoginService;
import com.meldenix.amoffice.ui.service.MigrateService;
import com.meldenix.amoffice.ui.service.ServiceController;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.presenter.WebViewHelper;

import app.util2.ActivityUtils;
import app.util2.AppLogUtils;
import app.util2.ConfigRepository;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.PushHelper;
import app.util2.SessionHelper;
import app.util2.UrlRouter;
import app.util2.WebApiUtils;
import app.util2.WebViewMenu;

import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 承载业务网页的WebView页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, LogInfo {

    private static Logger logger = Logger.getLogger(WebViewActivity.class);

    /**
     * Runs loadUrl for a message with what == 1, on the thread that created this handler. Any
     * other message code is ignored. The handler is public, so code holding the activity can
     * trigger the load this way.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadUrl();
                    break;
            }
        }
    };

    /**
     * Parent container for the CustomWebView. initViews inserts the view at index 0, below any
     * siblings from the layout, and onDestroy removes it before destroying it.
     */
    private FrameLayout fl_webview;

    /**
     * menu is the draggable floating button that is shown when the navigation bar is hidden.
     * iv_sub_nb_right is the right-hand navigation bar button, which switches between a
     * stop-loading icon and a more icon.
     */
    private ImageView
            iv_sub_nb_left,
            iv_sub_nb_right,
            iv_anim,
            menu;

    private TextView tv_sub_nb_center;

    private ProgressBar loadingBar, loading_pb;

    private MsgNotifyView rl_msg_notify;

    private View
            webview_nav_bar,
            ll_sub_msg_notify,
            framel,
            nVideoView,
            webview_ll;

    /**
     * systemOrientation holds the ACCELEROMETER_ROTATION system setting, where 1 means auto-rotate
     * is on. currentOrientation holds the Configuration orientation recorded in
     * onConfigurationChanged.
     */
    private int
            guideTime,
            systemOrientation,
            currentOrientation;

    /**
     * lastOrientationResult is the last band (P, R, D or L) sent to the page, so each band is
     * reported once per change. orientationForBiz is the last value passed to changeOrientation
     * and stays null until the page asks for one.
     */
    private String lastOrientationResult = "", orientationForBiz;

    /**
     * Created in initViews. Every later WebView call goes through this field.
     */
    private CustomWebView webview = null;

    private FullScreenChromeClient mCustomWebChromeClient;

    private SystemOrientationObserver mOrientationObserver;

    private OrientationEventListener mOrientationListener;

    private PopupWindow quickEnterPopup;

    /**
     * Holds the per-page state parsed from the intent, such as id, name, webUrl, webNavBar,
     * openType and the jsApis cache. It also receives forwarded activity results and broadcasts.
     */
    private WebViewHelper webViewActivityP = new WebViewHelper(this);

    // 是否正在播放视频，全屏
    private boolean isPlayVideoFullScreen;

    /**
     * Stops at once with a toast while the migration service runs. Otherwise it builds the views,
     * configures and loads the WebView, and then starts the device-orientation tracking that
     * reports to the page.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void doOnCreate() {
        // While MigrateService is running the activity finishes before initViews, so webview is
        // never created on this path.
        if (AppUtils.isServiceRunning(this, MigrateService.class.getName())) {
            ToastUtil.showToast(this, getString(R.string.migration));
            finish();
        } else {
            initViews();

            // initWebView and loadWebUrl both need the views and the parsed intent that initViews
            // sets up, so they must come after it.
            initWebView(webview);
            loadWebUrl();

            // When the helper flags the voice business open, a second activity is started above
            // this one with the same config bean and this screen's log id as fromView.
            if (webViewActivityP.bdvoiceIsOpenBiz) {
                Intent mIntent = new Intent(this, BDVoiceOpenBizAcitivty.class);
                mIntent.putExtra("ConfigDataBean", webViewActivityP.configBean);
                mIntent.putExtra("fromView", getLogViewId());
                startActivity(mIntent);
            }

            // Reads whether auto-rotate is on. If the setting is missing, the error is logged and
            // systemOrientation keeps its default of 0, which disables the orientation reports to
            // the page.
            try {
                systemOrientation = Settings.System.getInt(
                        getContentResolver(), Settings.System.ACCELEROMETER_ROTATION
                );
            } catch (Settings.SettingNotFoundException e) {
                logger.error(e.getMessage(), e);
            }

            // The observer keeps systemOrientation current when the user toggles auto-rotate while
            // this page is open.
            mOrientationObserver = new SystemOrientationObserver(new Handler());
            getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, mOrientationObserver
            );

            // Maps the sensor angle in degrees to one of four narrow bands and ignores the angles
            // between them, so small tilts near a boundary do not flood the page with events.
            mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // ORIENTATION_UNKNOWN is reported when the device lies flat, so it produces no
                    // band.
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }

                    String result;

                    // The band limits are exclusive. 355 or 5 gives P, 95 gives R, 180 gives D and
                    // 270 gives L, while 45 or exactly 80 returns with nothing sent.
                    if (orientation > 350 || orientation < 10) {
                        result = "P";
                    } else if (orientation > 80 && orientation < 100) {
                        result = "R";
                    } else if (orientation > 170 && orientation < 190) {
                        result = "D";
                    } else if (orientation > 260 && orientation < 280) {
                        result = "L";
                    } else {
                        return;
                    }

                    // 系统开启自动旋转时，将设备方向变化通知到web端
                    if (systemOrientation == 1 && !lastOrientationResult.equals(result)) {
                        // Only a change of band is sent, and only while auto-rotate is on. Turning
                        // the phone from 95 to 97 degrees stays in R and sends nothing.
                        // lastOrientationResult starts empty, so the first band found is always
                        // sent.
                        lastOrientationResult = result;

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("orientation", result);
                        String json = new Gson().toJson(map);
                        // The call sent is onDeviceOrientationChanged({"orientation":"R"}). The
                        // page must define that global function, and the result is ignored.
                        webview.evaluateJavascript("javascript:onDeviceOrientationChanged(" + json + ")", null);
                    }

                }
            };
            // The listener is only enabled when the device can sense orientation. onResume repeats
            // this check before it re-enables the listener.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }

        }
    }

    /**
     * Refreshes the red dots and page notices each time the page returns to the foreground, turns
     * the sensor back on and delivers any payment result that is waiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webViewActivityP.refreshFeedbackRedDot();
        updateFloatView(true);
        updateQuickEnterReddot();

        // Asks the page to reload its notices. The page must define refreshNotices globally.
        webview.evaluateJavascript("javascript:refreshNotices()", null);
        if (mOrientationListener != null && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }

        // 处理支付事件
        Uri payResultUri = MainApplication.getInstance().getPendingUri();
        // A pending URI stored on the application object carries the payment result. Its callback
        // query value names the page function to call, with a JSON object such as
        // {"retCode":0,"retMsg":"…","asyncData":"…"}.
        if (payResultUri != null) {
            String jsonAsyncData = payResultUri.getQueryParameter("asyncData");
            String cb = payResultUri.getQueryParameter("callback");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("retCode", 0);
            map.put("retMsg", getString(R.string.return_msg_pay_complete));
            map.put("asyncData", jsonAsyncData);
            String json = new Gson().toJson(map);
            webview.evaluateJavascript("javascript:" + cb + "(" + json + ")", null);
        }
        // Cleared after every resume, whether or not a URI was present, so one payment result is
        // delivered only once.
        MainApplication.getInstance().setPendingUri(null);
    }

    @Override
    protected void onPause() {
        // The sensor listener is turned off while the page is in the background and turned back on
        // in onResume.
        super.onPause();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * onStart 注册广播接受者 接受网络变化消息 工作台角标更新消息 推送的消息
     */
    @Override
    protected void onStart() {
        // These receivers live from onStart to onStop. Network changes and push actions are
        // forwarded to the helper.
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, filter);

        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("update_workbench_superscripts_action");
        pushFilter.addAction("notify_sys_msg_action");
        pushFilter.addAction("unread_msg_change_action");
        registerReceiver(mPushReceiver, pushFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each unregister has its own try block, so a failure on the first receiver is logged and
        // the second one is still removed.
        try {
            unregisterReceiver(myNetReceiver);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        try {
            unregisterReceiver(mPushReceiver);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is non-null only on the normal create path, so the migration path skips
        // this step. The orientation listener is disabled here as well.
        if (mOrientationObserver != null) {
            getContentResolver().unregisterContentObserver(mOrientationObserver);
            mOrientationListener.disable();
        }
        // The WebView is detached from its parent and its child views are removed before destroy
        // is called on it.
        if (fl_webview != null) {
            fl_webview.removeView(webview);
        }

        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }

        // Removes the unread-count listener that initFloatView registered on the shared
        // SessionCache, then clears the field so it is not removed twice.
        if (listener != null) {
            SessionCache.inst().removeUnReadCountChangeListener(listener);
            listener = null;
        }
        // The helper is released last, before the base class finishes its own teardown.
        webViewActivityP.release();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        webViewActivityP.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        {
            // Only the message-notify float view has a click action here. Clicks from other views
            // are ignored.
            final int viewId = v.getId();
            if (viewId == R.id.ll_sub_msg_notify) {

                clickMsgNotify();
            } else {
            }
        }
    }

    /**
     * Acts on the latest push message held in MsgCntCache. Depending on the message's system id,
     * it opens the session list, switches to another system, or refreshes this page's notices. It
     * then clears the stored message and redraws the float view.
     */
    private void clickMsgNotify() {
        PushMessageInfoBean bean = MsgCntCache.getInstance().getPushMessageInfo();
        // A sysID of "0008" always opens the session list, whatever page is showing.
        if ("0008".equals(bean.getSysID())) {
            ActivityJumper.intoSessionListActivity(this, 10);
        } else {
            String sysId = bean.getSysID();
            // A message for a different system first tries to return to an open instance of it.
            // Only when that fails is the push handled as a new open. An empty id, or this page's
            // own id, only refreshes the notices in place.
            if (!TextUtils.isEmpty(sysId) && !sysId.equals(webViewActivityP.id)) {
                if (!ActivityUtils.backToSystem(sysId)) {
                    PushHelper.handlePushMessage(this, bean);
                }
            } else {
                webview.evaluateJavascript("javascript:refreshNotices()", null);
            }
        }

        // The message is cleared so the notify view does not act on it again.
        MsgCntCache.getInstance().setPushMessageInfo(null);
        updateFloatView(true);
    }

    @Override
    public void onBackPressed() {

        // Back leaves full-screen video first, then steps back through the WebView history, and
        // only when there is no history does it quit the system through quitSys.
        if (isPlayVideoFullScreen) {
            isPlayVideoFullScreen = false;
            mCustomWebChromeClient.onHideCustomView();
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            quitSys();
        }
    }

    @Override
    public void backToFront() {
        // Reopens the business system with this page's safety level and timeout, and with no
        // intent of its own.
        WebApiUtils.openBusinessSys(this, webViewActivityP.safeLevel, webViewActivityP.timeOut,
                null, false, -1);
    }

    /**
     * 初始化UI控件
     */
    @SuppressLint("NewApi")
    protected void initViews() {

        // Inflates the layout and parses the intent first, because later steps read the helper's
        // parsed flags such as needRightMenu.
        setContentView(R.layout.webview);
        webViewActivityP.parseIntent(getIntent());

        fl_webview = (FrameLayout) findViewById(R.id.fl_webview);
        mVideoLayout = (FrameLayout) findViewById(R.id.fl_video);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built in code and added to the container, instead of being declared in
        // the layout.
        webview = new CustomWebView(this);

        fl_webview.addView(webview, 0, params);

        // The user's locale is applied to both the activity and the application context, so
        // resources from either one resolve in the same language.
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());

        iv_anim = (ImageView) findViewById(R.id.iv_anim);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progress);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        webview_nav_bar = findViewById(R.id.webview_nav_bar);
        webview_ll = findViewById(R.id.webview_ll);
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        iv_sub_nb_right = (ImageView) findViewById(R.id.iv_sub_nb_right);
        // INVISIBLE keeps the button's space in the bar, so the centred title does not shift.
        if (webViewActivityP.needRightMenu) {
            iv_sub_nb_right.setVisibility(View.VISIBLE);
        } else {
            iv_sub_nb_right.setVisibility(View.INVISIBLE);
        }
        framel = findViewById(R.id.framel);
        menu = (ImageView) findViewById(R.id.menu);
        // Runs on every layout pass, so the helper restores the saved menu position after each
        // re-layout. Without it the button would fall back to its layout position after a layout.
        menu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webViewActivityP.restoreWebLocation(menu);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap opens the quick menu only when the finger moved less than 20 px on both
                // axes. Larger movement counts as a drag and is handled on ACTION_UP.
                if (Math.abs(singleMoveDiffY) < 20 && Math.abs(singleMoveDiffX) < 20) {
                    // The menu is anchored on the side where the button sits. A button in the left
                    // half of the frame passes false, and a button in the right half passes true.
                    if (menu.getX() < framel.getWidth() / 2) {
                        quickEnterPopup = WebViewMenu.showQuickMenu(WebViewActivity.this, v, webViewActivityP.openType, webViewActivityP.webNavBar, false,
                                framel.getHeight());
                    } else {
                        quickEnterPopup = WebViewMenu.showQuickMenu(WebViewActivity.this, v, webViewActivityP.openType, webViewActivityP.webNavBar, true,
                                framel.getHeight());
                    }
                }
            }
        });
        // Drags the floating menu button within the framel bounds. A drag of more than 20 px on
        // release snaps the button to the nearer edge.
        menu.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private float downX;

            /**
             * rawX,rawY表示原始坐标
             * deltaX，deltaY表示原始坐标偏移量
             */
            private float rawX, rawY, deltaX, deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_DOWN and ACTION_UP return false, so the view's click handling still runs.
                // Only a move that actually repositions the view consumes the event.
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the start point and resets the accumulated movement that the
                        // click and release checks read.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        singleMoveDiffX = 0;
                        singleMoveDiffY = 0;

                        break;
                    case MotionEvent.ACTION_UP:
                        // At exactly 20 px the release neither snaps the button nor counts as a
                        // tap, because the tap test needs less than 20 and the snap needs more
                        // than 20.
                        if (Math.abs(singleMoveDiffY) > 20 || Math.abs(singleMoveDiffX) > 20) {

                            handleMenuAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // The deltas are measured from the previous event, not from the first
                        // touch. Moving from rawX 100 to 112 shifts the view 12 px and adds 12 to
                        // singleMoveDiffX.
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        deltaX = rawX - downX;
                        deltaY = rawY - downY;
                        singleMoveDiffX += rawX - downX;
                        singleMoveDiffY += rawY - downY;
                        int top = v.getTop() + (int) deltaY;
                        int bottom = v.getBottom() + (int) deltaY;
                        int left = v.getLeft() + (int) deltaX;
                        int right = v.getRight() + (int) deltaX;
                        // A move that would push any edge outside framel is skipped whole, so the
                        // button stops at the border and does not slide along it.
                        if (top >= 0 && bottom <= framel.getHeight() && left >= 0 && right <= framel.getWidth()) {
                            v.layout(left, top, right, bottom);
                            result = true;
                        }
                        // Updated even when the move was rejected, so the next delta starts from
                        // the current finger position.
                        downX = rawX;
                        downY = rawY;

                        break;
                    default:
                        break;

                }
                return result;
            }
        });
    }

    /**
     * Accumulated drag distance in pixels for the current touch. It is reset on ACTION_DOWN and
     * read by both the click listener and ACTION_UP.
     */
    private float singleMoveDiffX, singleMoveDiffY;

    /**
     * Animates the menu button to the nearer horizontal edge of framel over 300 ms, leaving an
     * edge margin of 15 dp on tablets and 10 dp on other devices. The final position is saved
     * through the helper.
     */
    private void handleMenuAnimation() {
        final int left;
        left = (int) menu.getX();
        int menuLeft = menu.getLeft();
        int menuRight = menu.getRight();

        int edgeMargin = 0;
        if (AppUtils.isTablet(this)) {
            edgeMargin = DensityUtils.dpToPx(this, 15);
        } else {
            edgeMargin = DensityUtils.dpToPx(this, 10);
        }
        ValueAnimator anim;
        // Left side example: with left 40 px and a margin of 30 px, the value ends at 10, which
        // moves the button 10 px left so it rests 30 px from the edge.
        if (left < framel.getWidth() / 2) {
            // 左边
            anim = ValueAnimator.ofInt(left - edgeMargin);
            anim.removeAllUpdateListeners();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @SuppressLint("NewApi")
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer currentValue = (Integer) animation.getAnimatedValue();

                    // The offset is applied to the left and right edges read before the animation,
                    // not to the current edges, so each frame places the button at its start
                    // position minus the animated value.
                    menu.layout(menuLeft - currentValue, menu.getTop(), menuRight - currentValue, menu.getBottom());

                }
            });
        } else {
            // 右边

            anim = ValueAnimator.ofInt(framel.getWidth() - left - menu.getWidth() - edgeMargin);
            // Right side example: with framel width 1080, left 800, button width 150 and margin
            // 30, the target is 1080 − 800 − 150 − 30 = 100. The button moves 100 px right and its
            // right edge ends at 1050.
            anim.removeAllUpdateListeners();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @SuppressLint("NewApi")
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer currentValue = (Integer) animation.getAnimatedValue();

                    menu.layout(menuLeft + currentValue, menu.getTop(), currentValue + menuRight, menu.getBottom());

                }
            });

        }
        anim.removeAllListeners();
        // The button is disabled for the length of the animation, so a tap during the slide cannot
        // open the menu. The end callback turns it back on and saves the position.
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                menu.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                menu.setEnabled(true);
                // The saved location is what restoreWebLocation in the global-layout listener
                // applies on the next layout.
                webViewActivityP.saveWebLocation(menu);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // 300 ms with deceleration, so the button slows as it reaches the edge.
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

    }

    /**
     * 初始化WebView对象
     *
     * @param view 界面上的webView控件
     */
    @SuppressWarnings("deprecation")
    private void initWebView(WebView view) {
        // Sets up the WebView's settings, storage, cookies and user agent, then attaches the
        // page-load client, the chrome client and the download handler that hand events back to
        // this activity.
        WebSettings webSettings = view.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        // 初始化存储设置
        final String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // Database and DOM storage are enabled, and the database files go in the app-private
        // "database" directory.
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabasePath(dbPath);
        // 应用缓存设置
        webSettings.setAppCacheEnabled(true);
        // The application cache goes in the app-private "cache" directory. LOAD_DEFAULT here is
        // later replaced by loadUrl depending on network state.
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 × 1024 × 8 = 8,388,608 bytes, which is 8 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 允许WebView访问本地文件
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // 允许访问Content Provider的内容
        webSettings.setAllowContentAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // A fixed token is appended to the default user agent, so pages that read the user agent
        // can tell they run inside this app.
        final String webAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(webAgent + " ExampleMobileOA");

        // Mixed-content mode and the third-party cookie switch only exist from API 21, so they are
        // set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式下允许HTTPS页面加载部分HTTP资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // 第三方cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        }

        webViewActivityP.enableDebugging();

        // On the devices that this AppUtils check reports, the WebView is drawn with a software
        // layer.
        if (AppUtils.isXiaomiPad(this)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 用于控制web页面的加载事件
        view.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView the URL was handled natively. Returning false lets
            // it load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                return handleUrlLoading(url);

            }

            @SuppressWarnings({"deprecation"})
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch the resource normally. Only ystmo requests
                // may be answered locally.
                return handleInterceptRequest(url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading_pb.setVisibility(View.VISIBLE);
                webViewActivityP.loaded = true;
                setLoadingStatus();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handlePageFinished();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only the description text is shown. The error code and the failing URL are not
                // used.
                handleReceivedError(description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Cancelling stops the load of any resource or page whose certificate reports an
                // error.
                handler.cancel();
            }

        });
        // Kept in a field so onBackPressed can call onHideCustomView on the same instance to leave
        // full-screen video.
        mCustomWebChromeClient = new FullScreenChromeClient();
        view.setWebChromeClient(mCustomWebChromeClient);
        // Downloads are handed to an external app through ACTION_VIEW. Session cookies are added
        // to the query string so the app that opens the file can send them.
        view.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                logger.info("url=" + url);
                logger.info("userAgent=" + userAgent);
                logger.info("contentDisposition=" + contentDisposition);
                logger.info("mimetype=" + mimetype);
                logger.info("contentLength=" + contentLength);
                // Example: for url …/f.pdf with cookies "OA.USID=x; k=y; OA.SNID=z", the result is
                // …/f.pdf?OA.USID=x&OA.SNID=z. Other cookies are dropped, and & is used once a ?
                // is already present.
                String fileCookies = CookieManager.getInstance().getCookie(url);
                StringBuilder urlBuilder = new StringBuilder(url);

                if (!TextUtils.isEmpty(fileCookies)) {
                    String[] coks = fileCookies.split("; ");

                    for (String cookie : coks) {
                        if (cookie.indexOf("OA.USID") > -1) {
                            if (urlBuilder.indexOf("?") > -1) {
                                urlBuilder.append("&").append(cookie);
                            } else {
                                urlBuilder.append("?").append(cookie);
                            }
                        } else if (cookie.indexOf("OA.SNID") > -1) {
                            if (urlBuilder.indexOf("?") > -1) {
                                urlBuilder.append("&").append(cookie);
                            } else {
                                urlBuilder.append("?").append(cookie);
                            }
                        }
                    }
                }
                // Uses request code 7. If no app can open the URI, the error is logged and nothing
                // else happens.
                Uri uri = Uri.parse(urlBuilder.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivityForResult(intent, 7);
                } catch (ActivityNotFoundException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });

    }

    @Override
    public String getLogViewId() {
        return "WebView";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(getSysId())) {
            map.put("fromView", webViewActivityP.getFromView());
            map.put("webAppId", getSysId());
            if (HailStateHelper.isOptionDisabled(this)) {
                map.put("language", "zh");
            } else {
                map.put("language", "en");
            }

        }
        return map;
    }

    /**
     * Shows a dialog with the error text. Confirming it goes back in history when possible, or
     * else closes the activity.
     */
    private void handleReceivedError(String description) {
        MaterialDialog dialog = new MaterialDialog(this)
                .setTitle(getString(R.string.load_page_failed)).setMessage(description);
        dialog.setPositiveButton(getResources().getString(R.string.alert_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (webview.canGoBack()) {
                    webview.goBack();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }).show();
    }

    /**
     * Hides both progress indicators and resets the progress to 0 so the next load starts empty.
     * It then clears the loading state, sets up the notify float view and applies the watermark.
     */
    private void handlePageFinished() {
        loading_pb.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingBar.setProgress(0);

        webViewActivityP.loaded = false;
        setLoadingStatus();
        initFloatView();

        // If the page already called the webWaterMark JSAPI, its hidden parameter takes priority
        // and is read with the JSAPI meaning. Otherwise the configured webWatermark value is used.
        if (webViewActivityP.jsApis != null) {
            WebWaterMark w = (WebWaterMark) webViewActivityP.jsApis.get("webWaterMark");
            if (w == null) {
                dealWebWaterMark(webViewActivityP.webWatermark, false);
            } else {
                dealWebWaterMark(w.getHiddenParam(), true);
            }

        }

        if ("N".equals(webViewActivityP.webNavBar)) {
        }

    }

    /**
     * Answers ystmo sub-resource requests with an image stream from FilePreviewBridge, labelled
     * image/jpg. The call is logged as a JSAPI use. With no stream, or any other scheme, it
     * returns null.
     */
    private WebResourceResponse handleInterceptRequest(String url) {
        WebResourceResponse response = null;
        URI uri = SessionHelper.toUri(url);
        if (uri != null) {
            if ("ystmo".equalsIgnoreCase(uri.getScheme())) {
                HashMap<String, String> params = SessionHelper.parseQueryParams(uri.getRawQuery());
                String schema = SessionHelper.getMapValue(params, "schema");
                AppLogUtils.getInstance().logJsApi(WebViewActivity.this, schema, webViewActivityP.id, params);
                FilePreviewBridge b = new FilePreviewBridge(params, this, webViewActivityP.getUserData(), webViewActivityP.id);
                InputStream in = b.openImageStream();
                if (in != null) {
                    response = new WebResourceResponse("image/jpg", "UTF-8", in);
                }
            }

        }

        return response;
    }

    /**
     * Sends the URL by scheme, compared without case. ystmo goes to the JSAPI path, tel and sms
     * open the phone apps, thirdapp opens another app, and the app's own scheme goes to UrlRouter.
     * http and https return false so the WebView loads them. An unparseable URL also returns
     * false.
     */
    private boolean handleUrlLoading(String url) {
        boolean result = false;
        URI uri = SessionHelper.toUri(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("ystmo".equalsIgnoreCase(scheme)) {
                result = checkPhoneAndParams(uri);
            } else if ("tel".equalsIgnoreCase(scheme)) {
                result = turnToTel(url);
            } else if ("sms".equalsIgnoreCase(scheme)) {
                result = turnToSMS(url);
            } else if ("thirdapp".equalsIgnoreCase(scheme)) {
                result = turnToSelf(uri);
            } else if ("ExampleMobileOA".equalsIgnoreCase(scheme)) {
                UrlRouter.handleUrl(3, WebViewActivity.this, url);
                result = true;
            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {

            } else {

                // An unknown scheme that some installed app can open is launched with ACTION_VIEW
                // and counts as handled.
                if (AppUtils.canResolveUri(getApplicationContext(), Uri.parse(url))) {
                    Intent mIntent = new Intent();
                    mIntent.setData(Uri.parse(url));
                    mIntent.setAction(Intent.ACTION_VIEW);
                    startActivity(mIntent); // 启动外部应用
                    result = true;

                } else {
                    // When no app handles the scheme but it is in the known-app list, a toast asks
                    // the user to install that app. An unknown scheme outside the list returns
                    // false and is left to the WebView.
                    int idx = AppUtils.indexOfApp(scheme);
                    if (idx > -1) {

                        ToastUtil.showLongToast(this,
                                getString(R.string.install_special_out_app, AppUtils.appDisplayNames[idx]));
                        result = true;
                    }
                }

            }
        }
        return result;
    }

    /**
     * Builds a target URI from the query values scheme, host, path and query, and starts the app
     * that can open it. It always returns true, so the WebView never loads the thirdapp URL
     * itself.
     */
    private boolean turnToSelf(URI uri) {
        HashMap<String, String> params = SessionHelper.parseQueryParams(uri.getRawQuery());
        String schema = SessionHelper.getMapValue(params, "scheme");

        String host = SessionHelper.getMapValue(params, "host");
        String path = SessionHelper.getMapValue(params, "path");
        String query = SessionHelper.getMapValue(params, "query");
        if (TextUtils.isEmpty(schema)) {
            ToastUtil.showToast(this, R.string.url_scheme_empty);
        } else {
            StringBuilder sb = new StringBuilder(schema).append("://");
            if (!TextUtils.isEmpty(host)) {
                sb.append(host);
            }
            if (!TextUtils.isEmpty(path)) {
                sb.append(path);
            } else {
                sb.append("/");
            }
            if (!TextUtils.isEmpty(query)) {
                sb.append("?").append(query);
            } else {
                sb.append("?t=1");
            }
            final Uri appUri = Uri.parse(sb.toString());
            if (!AppUtils.canResolveUri(getApplicationContext(), appUri)) {
                ToastUtil.showToast(this, getString(R.string.install_out_app));
            } else {
                Intent mIntent = new Intent();
                mIntent.setData(appUri);
                mIntent.setAction(Intent.ACTION_VIEW);
                startActivity(mIntent); // 启动
            }
        }

        return true;
    }

    /**
     * Opens the SMS composer. Returns true once a toast or an intent has been issued, and false
     * only when the URL cannot be parsed.
     */
    private boolean turnToSMS(String url) {
        Uri uri = null;
        boolean isCmdRequest = false;
        uri = Uri.parse(url);
        if (uri == null) {
            isCmdRequest = false;
        } else {
            // Turning "sms:" into "sms=" makes the number a key–value pair, so the parser can
            // return it under the key "sms" next to "body".
            String params = url.replaceFirst("sms:", "sms=");
            HashMap<String, String> paramsMap = SessionHelper.parseQueryParams(params);

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // A null map shows the empty-number toast but still counts as handled, so the WebView
            // does not try to load the sms URL.
            if (paramsMap == null) {
                ToastUtil.showToast(this, getString(R.string.phone_number_or_sms_empty));

                isCmdRequest = true;
            } else {
                smsIntent.setData(Uri.parse("smsto:" + paramsMap.get("sms")));
                smsIntent.putExtra("sms_body", paramsMap.get("body"));
                startActivity(smsIntent);
                isCmdRequest = true;

            }
        }
        return isCmdRequest;
    }

    /**
     * Opens the dialer with the tel URI under request code 8. It returns true even when no dialer
     * exists, so the WebView never loads the tel URL.
     */
    private boolean turnToTel(String url) {
        boolean isTelRequest = false;
        Uri telUri = Uri.parse(url);
        if (telUri == null) {
            isTelRequest = false;
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 8);
            }

            isTelRequest = true;
        }
        return isTelRequest;
    }

    /**
     * 检查电话和参数
     *
     * @param uri 通过uri判断是否为授权的接口，是否需要拦截
     * @return 总是返回true
     */
    private boolean checkPhoneAndParams(URI uri) {
        // Runs the JSAPI only when a non-empty schema parameter exists and the helper accepts that
        // schema. It always returns true, so a ystmo URL is never loaded as a page.
        HashMap<String, String> paramsMap = SessionHelper.parseQueryParams(uri.getRawQuery());

        if (WebApiUtils.checkNotEmpty(WebViewActivity.this, webview, paramsMap, "schema")
                && webViewActivityP.checkSchema(paramsMap)) {
            handleWebRequest(paramsMap);
        }

        return true;
    }

    /*
     * WebView的文件上传操作
     *
     * acceptType的类型有：文件类型：任意类型文件  image/*：任意图片类型   audio/*  video/*
     * */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void doOpenFileChooser(String acceptType) {
        //调用系统文件选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Opens the system picker with request code 5. The result is forwarded through
        // onActivityResult to the helper, which holds uploadMessage.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            intent.setType("*/*");
        } else {
            if (acceptType.indexOf(",") > -1) {
                logger.info("进入doOpenFileChooser--->多个acceptType-->" + acceptType);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType.split(","));
            } else {
                logger.info("进入doOpenFileChooser--->单个个acceptType-->" + acceptType);
                intent.setType(acceptType);
            }
        }
        // Multiple selection is always allowed.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.operation_need)), 5);
    }

    /**
     * 设置导航栏、屏幕方向并加载网址
     */
    private void loadWebUrl() {

        // Fills the navigation bar from the parsed config and applies the requested orientation.
        // It then lets the helper choose how to load the page.
        tv_sub_nb_center.setText(webViewActivityP.name);

        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);

        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                quitSys();
            }
        });

        // webNavBar "N" hides the bar and shows the frame holding the draggable menu button. Any
        // other value keeps the bar and hides that frame.
        if ("N".equals(webViewActivityP.webNavBar)) {
            webview_nav_bar.setVisibility(View.GONE);
            framel.setVisibility(View.VISIBLE);
        } else {
            framel.setVisibility(View.GONE);
        }
        // P and L lock the screen. Any other value leaves the activity's current setting in place.
        if ("P".equals(webViewActivityP.webOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("L".equals(webViewActivityP.webOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setLoadingStatus();

        // The helper decides the load path. The code here that actually loads the URL is loadUrl,
        // reached through message 1 on mHandler.
        webViewActivityP.loadByType();
    }

    /**
     * Loads the helper's webUrl through AppHostImpl.url. The cache mode depends on connectivity,
     * and when online it also starts the SSO login log service for this system id. Any exception
     * is logged and the page stays unloaded.
     */
    private void loadUrl() {
        try {
            if (webview != null) {

                // Online, the network is used under the normal cache-control rules. Offline,
                // cached copies are preferred, so previously visited pages can still open.
                if (NetworkUtils2.isNetworkConnecting(WebViewActivity.this)) {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
                    // 上报SsoLogin的Service
                    Intent sessionIntent = new Intent(this, LogForSsoLoginService.class);
                    sessionIntent.putExtra("sysID", webViewActivityP.id);
                    AppUtils.startServiceCompat(this, sessionIntent);
                } else {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用本地缓存数据
                }
                // 追加页面锚点
                if (!TextUtils.isEmpty(webViewActivityP.hash)) {
                    // The anchor is written back into the helper's webUrl field. With webUrl
                    // …/index and hash "list" the URL becomes …/index#list.
                    webViewActivityP.webUrl = webViewActivityP.webUrl + "#" + webViewActivityP.hash;
                }
                webview.loadUrl(AppHostImpl.url(webViewActivityP.webUrl));
            }

        } catch (Exception e) {
            logger.error(getString(R.string.load_page_failed), e);
        }
    }

    public void updateFloatView(boolean isUpdateRef) {
    }

    /**
     * 更新红点的返回状态
     */
    public void updateQuickEnterReddot() {
        // Pages opened with openType 3, as feedBack and detail do, keep their menu icons
        // unchanged.
        if (3 == webViewActivityP.openType) {
            return;
        }

        int allMessageNumber = MsgCntCache.getInstance().getMsgCnt("0001");
        int allScreenCount = webViewActivityP.getScreenInfo();

        int unmaskedCnt = SessionCache.inst().getTotalUnmaskedUnreadCount();

        CacheDataBean.UserDataBean userData = SessionHelper.getCurrentUser();
        // The current user's id is added to the key, so each user has a separate feedback-reply
        // flag in shared preferences.
        String key = "feedbackReplyUnread" + (userData != null ? userData.getYstID() : "");
        boolean hasUnread = (Boolean) SharedPrefUtils.getSharedPreference(this, key, false);

        // The dot shows if any of these holds: count "0001" is positive and this page is not
        // "0001", the helper's screen info count is positive, SessionCache has unmasked unread
        // messages, or the feedback flag is set.
        if ((allMessageNumber > 0 && !"0001".equals(webViewActivityP.id)) || allScreenCount > 0 || unmaskedCnt > 0 || hasUnread) {

            menu.setImageResource(R.drawable.more2_reddot);
            iv_sub_nb_right.setImageResource(R.drawable.more1_reddot);
        } else {
            menu.setImageResource(R.drawable.more2);
            iv_sub_nb_right.setImageResource(R.drawable.nav_bar_more);
        }

        // An open quick menu gets its counts refreshed in place, so they match the icons just set.
        if (quickEnterPopup != null && quickEnterPopup.isShowing()) {
            WebViewMenu.refreshMenuCounts(quickEnterPopup, this);
        }

    }

    /**
     * Forwards unread-count changes from SessionCache to the helper. It is registered in
     * initFloatView and removed in onDestroy.
     */
    private SessionCache.UnReadCountChangeListener listener = new SessionCache.UnReadCountChangeListener() {

        @Override
        public void onUnReadCountChange(int sourceType, int unReadCount) {
            webViewActivityP.onUnreadChanged(unReadCount);
        }
    };

    // 初始化浮窗
    private void initFloatView() {

        // Runs after each page finishes. It binds the notify views, refreshes the unread count and
        // registers the unread listener again.
        rl_msg_notify = (MsgNotifyView) findViewById(R.id.rl_msg_notify);
        ll_sub_msg_notify = findViewById(R.id.ll_sub_msg_notify);
        ll_sub_msg_notify.setOnClickListener(this);

        webViewActivityP.refreshUnreadCount();

        // The notify view stays as the layout left it only for an empty id or the ids "0005",
        // "0003", "0004" and "0006". It is hidden for every other system.
        if (TextUtils.isEmpty(webViewActivityP.id) || webViewActivityP.id.equals("0005") || webViewActivityP.id.equals("0003")
                || webViewActivityP.id.equals("0004") || webViewActivityP.id.equals("0006")) {
        } else {
            rl_msg_notify.setVisibility(View.GONE);
        }
        SessionCache.inst().setUnReadCountChangeListener(listener);
    }

    /**
     * Passes the action and any sys_msg_data extra, which may be null, to the helper.
     */
    private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushMessageInfoBean msgItem = (PushMessageInfoBean) intent
                    .getSerializableExtra("sys_msg_data");

            webViewActivityP.onPushMessage(intent.getAction(), msgItem);
        }
    };
    /**
     * Only the action string is forwarded. The helper reads the network state itself.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webViewActivityP.onConnectivityChanged(intent.getAction());
        }
    };

    // 处理网页水印
    public void dealWebWaterMark(String hiddenParam, boolean callJsapi) {

        // Needs a signed-in user and otherwise does nothing. Y and N mean opposite things
        // depending on the source. From page config (callJsapi false), Y draws the watermark and N
        // clears it. From the JSAPI (callJsapi true), Y clears it and N draws it. Any other value
        // leaves the background unchanged. The watermark text is name/sapID plus the formatted
        // server time.
        CacheDataBean.UserDataBean userData = SessionHelper.getCurrentUser();
        if (userData != null) {
            if ("Y".equalsIgnoreCase(hiddenParam)) {
                if (callJsapi) {
                    findViewById(R.id.webviewbg).setBackgroundColor(Color.TRANSPARENT);
                } else {
                    findViewById(R.id.webviewbg).setBackground(
                            new WatermarkDrawable(getApplicationContext(), userData.getName() + "/" + userData.getSapID(), DateUtil.formatServerTime(this,
                                    true)));
                }
            } else {
                if ("N".equals(hiddenParam)) {
                    if (callJsapi) {
                        findViewById(R.id.webviewbg).setBackground(
                                new WatermarkDrawable(getApplicationContext(), userData.getName() + "/" + userData.getSapID(),
                                        DateUtil.formatServerTime(this, true)));
                    } else {
                        findViewById(R.id.webviewbg).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }

    }

    /**
     * Refreshes the right bar button. While loading it shows the close icon and stops the load
     * when tapped. When idle it shows the more icon with the red-dot check and opens the quick
     * menu when tapped.
     */
    private void setLoadingStatus() {

        if (webViewActivityP.needRightMenu) {
            iv_sub_nb_right.setVisibility(View.VISIBLE);
        } else {
            iv_sub_nb_right.setVisibility(View.INVISIBLE);
        }
        if (webViewActivityP.loaded) {
            iv_sub_nb_right.setImageResource(R.drawable.selector_close_all);
        } else {
            iv_sub_nb_right.setImageResource(R.drawable.nav_bar_more);
            updateQuickEnterReddot();
        }

        // A new click listener replaces the old one on every call, so a tap acts on the loaded
        // value at the moment of the tap.
        iv_sub_nb_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webViewActivityP.loaded) {
                    webview.stopLoading();// 停止加载
                } else {
                    quickEnterPopup = WebViewMenu.showQuickMenu(WebViewActivity.this, v,
                            webViewActivityP.openType, webViewActivityP.webNavBar, true,
                            framel.getHeight());
                }
            }
        });
    }

    /**
     * 处理网页端发送的schema请求
     *
     * @param paramsMap 解析schema后的参数MAP
     */
    private void handleWebRequest(HashMap<String, String> paramsMap) {
        // Finds the JSAPI named by the schema parameter, logs the call and runs it with this
        // page's user data, id and URL. An unknown schema only shows the unsupported-version
        // toast.
        String schema = SessionHelper.getMapValue(paramsMap, "schema");
        // The placeholder id is stored in the helper, so after this getSysId and later calls also
        // return it.
        if (TextUtils.isEmpty(webViewActivityP.id)) {
            webViewActivityP.id = "NoWebAppID";
        }
        AppLogUtils.getInstance().logJsApi(WebViewActivity.this, schema, webViewActivityP.id, paramsMap);

        if (!JsapiManager.getInstance(this).isJsapiExist(schema)) {
            ToastUtil.showLongToast(this, getString(R.string.version_unsupport));
        } else {
            try {
                // 优化：如果存在已实例化的JSAPI，就拿出来用
                BaseJsapi originJs = webViewActivityP.jsApis.get(schema);
                // One JSAPI object is kept per schema for the life of the page. Later calls reuse
                // it with new parameters, so state such as webWaterMark's hidden value stays
                // readable in handlePageFinished.
                if (originJs != null) {
                    originJs.setParamsMap(paramsMap);
                } else {
                    originJs = JsapiManager.getInstance(this).getJsapi(schema, paramsMap);
                    webViewActivityP.jsApis.put(schema, originJs);// 缓存
                }

                // The handler runs only if the JSAPI accepts its parameters. Any exception from
                // creating or running it is logged and the page gets no reply.
                if (originJs.checkParams(this)) {
                    originJs.handleJsapi(WebViewActivity.this, webViewActivityP.getUserData(), webViewActivityP.id,
                            webViewActivityP.webUrl);
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * Shows or hides the navigation bar as the page asks. With animate "N" the change is instant.
     * Otherwise the WebView container slides by the bar height. When a callback parameter is
     * present, the result string goes back to the page, after the animation if there is one.
     */
    public void handleNavBar(final HashMap<String, String> paramsMap, final String result) {
        String value = SessionHelper.getMapValue(paramsMap, "hidden");
        String animate = SessionHelper.getMapValue(paramsMap, "animate");

        // Only "Y" hides the bar. Any other value, missing included, shows it. A request for the
        // state the bar already has only sends the callback.
        if ("Y".equals(value)) {// hide
            if (webview_nav_bar.getVisibility() != View.VISIBLE) {// 已经是隐藏状态
                if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                    setResultToWebView(paramsMap, result);
                }
            } else {
                if ("N".equals(animate)) {
                    webview_nav_bar.setVisibility(View.GONE);
                    framel.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                        setResultToWebView(paramsMap, result);
                    }
                } else {
                    // The WebView uses a software layer during the slide and goes back to no layer
                    // when the final animation ends.
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    final int curheight = this.getResources().getDimensionPixelSize(R.dimen.bar_height);

                    webview_ll.clearAnimation();
                    // 设置平移动画，上移结束后再复位
                    Animation anim = new TranslateAnimation(0, 0, -curheight, 0);
                    // This second animation runs from −height back to 0. Its end callback is where
                    // the bar is really hidden, the menu frame shown and the callback sent.
                    anim.setFillAfter(true);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            webview_nav_bar.setVisibility(View.GONE);
                            framel.setVisibility(View.VISIBLE);
                            webview.setLayerType(View.LAYER_TYPE_NONE, null);
                            if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                                setResultToWebView(paramsMap, result);

                            }
                        }
                    });
                    final Animation a = anim;
                    // The first step slides the container up by the bar height over 300 ms and
                    // holds it there, so the bar scrolls out of view.
                    Animation an = new TranslateAnimation(0, 0, 0, -curheight);

                    an.setDuration(300);
                    an.setFillAfter(true);
                    an.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the slide-up ends, the return animation is attached to the
                            // container, so its end callback can finish the hide.
                            webview_ll.setAnimation(a);
                        }
                    });
                    // hide_framelayout
                    webview_ll.startAnimation(an);

                }

            }

        } else {// show
            // Show path. The bar is made visible before the slide, and the container then moves
            // from −height down to 0 so the content appears to move down with the bar.
            if (webview_nav_bar.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                    setResultToWebView(paramsMap, result);
                }
            } else {
                if ("N".equals(animate)) {
                    webview_nav_bar.setVisibility(View.VISIBLE);
                    framel.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                        setResultToWebView(paramsMap, result);
                    }
                } else {
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    final int curheight = this.getResources().getDimensionPixelSize(R.dimen.bar_height);// 获取当前标题栏的高度，得到偏移量
                    webview_ll.clearAnimation();
                    Animation anim = new TranslateAnimation(0, 0, -curheight, 0);
                    anim.setDuration(300);
                    anim.setFillAfter(true);
                    final Animation a = anim;

                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            webview.setLayerType(View.LAYER_TYPE_NONE, null);
                            if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                                setResultToWebView(paramsMap, result);
                            }
                        }
                    });

                    // The visibility switch happens before the animation starts, because the
                    // animation only moves the container and does not reveal the bar.
                    webview_nav_bar.setVisibility(View.VISIBLE);
                    framel.setVisibility(View.GONE);
                    webview_ll.startAnimation(a);

                }
            }
        }
    }

    @Override
    public void onLockListener() {

    }

    @Override
    public void unLockListener() {
        // Opens the business system again with this page's safety level and timeout, the same call
        // backToFront makes.
        WebApiUtils.openBusinessSys(this, webViewActivityP.safeLevel, webViewActivityP.timeOut, null, false, -1);
    }

    public void saveLastTimeLocation_takePhote(PoiInfo poiInfo) {
        // Keeps the last chosen place for the photo-taking flow in the helper, so a later
        // getLastTimeLocation_takePhote call returns it.
        webViewActivityP.poiInfo = poiInfo;
    }

    public PoiInfo getLastTimeLocation_takePhote() {
        return webViewActivityP.poiInfo;
    }

    public void refresh() {
        if (webview != null) {
            // Reloads the current page, and does nothing if the WebView was never created.
            webview.reload();
        }
    }

    public void quitSys() {
        // Finishes only when there is no service controller or stopServices returns false.
        // Otherwise the controller takes care of closing.
        if (webViewActivityP.workbenchService == null || !webViewActivityP.workbenchService.stopServices()) {
            finish();
        }
    }

    public void openAddress() {
        // Passes this page's system id to the contact shortcut screen.
        Intent contactIntent = new Intent(this, ContactShortcutActivity.class);
        contactIntent.putExtra("webAppId", getSysId());
        startActivity(contactIntent);
    }

    /**
     * Opens the feedback system, id "0005", in a new WebViewActivity through openBusinessSys. The
     * current system id is passed as a URL parameter and as the back target.
     */
    public void feedBack() {
        ConfigDataBean webCfg = ConfigRepository.findTopConfig("0005");
        // A built-in config is used when the repository has no top-level entry for "0005".
        if (webCfg == null) {
            webCfg = new ConfigDataBean();
            webCfg.setId("0005");
            webCfg.setName("反馈");
            webCfg.setWebType("2");
            webCfg.setWebUrl("https://feedback.example/mobilefeedback/feedback/index.html");
            webCfg.setWebNavBar("Y");
            webCfg.setWebToolBar("N");
        }
        // Example: for system id 0010 the parameter string is sysId=0010.
        StringBuilder webParams = new StringBuilder("sysId=").append(webViewActivityP.id);
        webCfg.setWebUrlParam(webParams.toString());
        Intent feedBack = new Intent(this, WebViewActivity.class);
        feedBack.putExtra("fromView", getLogViewId());
        // openType 3 stops the opened instance from updating its red dots in
        // updateQuickEnterReddot.
        feedBack.putExtra("openType", 3);
        feedBack.putExtra("backSysName", webViewActivityP.name);
        feedBack.putExtra("backSysId", webViewActivityP.id);
        feedBack.putExtra("ConfigDataBean", webCfg);
        WebApiUtils.openBusinessSys(this, webCfg.getSafeLevel(), webCfg.getTimeOut(), feedBack, false, -1);
    }

    public void detail() {
        // Works like feedBack but for the detail page, id "0011", with its own fallback config and
        // web type.
        ConfigDataBean webCfg = ConfigRepository.findTopConfig("0011");
        if (webCfg == null) {
            webCfg = new ConfigDataBean();
            webCfg.setId("0011");
            webCfg.setName("应用详情");
            webCfg.setWebType("1");
            webCfg.setWebUrl("https://feedback.example/MobileFeedback/app/info/websysinfo.aspx?type=feedback");
            webCfg.setWebNavBar("Y");
            webCfg.setWebToolBar("N");
        }
        StringBuilder webParams = new StringBuilder("sysId=").append(webViewActivityP.id);
        webCfg.setWebUrlParam(webParams.toString());
        Intent feedBack = new Intent(this, WebViewActivity.class);
        feedBack.putExtra("fromView", getLogViewId());
        feedBack.putExtra("openType", 3);
        feedBack.putExtra("backSysName", webViewActivityP.name);
        feedBack.putExtra("backSysId", webViewActivityP.id);
        feedBack.putExtra("ConfigDataBean", webCfg);
        WebApiUtils.openBusinessSys(this, webCfg.getSafeLevel(), webCfg.getTimeOut(), feedBack, false, -1);
    }

    public void openEmailSys() {
        // Opens a new mail page only when no open instance of "0001" could be returned to, and
        // only if a config for it exists. It uses openType 2 and passes 0 where the other calls
        // pass −1.
        if (!ActivityUtils.backToSystem("0001")) {
            ConfigDataBean mailConfig = ConfigRepository.findAnyConfig("0001");
            if (mailConfig != null) {
                Intent mailIntent = new Intent(this, WebViewActivity.class);
                mailIntent.putExtra("fromView", getLogViewId());
                mailIntent.putExtra("ConfigDataBean", mailConfig);
                mailIntent.putExtra("openType", 2);
                mailIntent.putExtra("backSysName", webViewActivityP.name);
                mailIntent.putExtra("backSysId", webViewActivityP.id);
                WebApiUtils.openBusinessSys(this, mailConfig.getSafeLevel(), mailConfig.getTimeOut(), mailIntent, false, 0);
            }
        }
    }

    public void openHailSessionList() {
        ActivityJumper.intoSessionListActivity(this, 10);
    }

    public void openMessageList() {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    public void backToSys(String sysId) {
        // With a service controller, operation 104 is sent, and the page finishes if sending
        // fails. Without one, the page finishes and returns to the given system.
        if (webViewActivityP.workbenchService != null) {
            if (!webViewActivityP.workbenchService.sendOpToServices(104, sysId)) {
                finish();
            }
        } else {
            finish();
            ActivityUtils.backToSystem(sysId);
        }
    }

    public void doOperation(int operation, String sysId) {
        // Operation codes: 102 runs the cached openZHVideo JSAPI again, 100 and 101 finish, 104
        // finishes and returns to sysId, and 105 finishes and returns home. Any other code is
        // ignored.
        if (operation == 102) {
            ((OpenZHVideo) webViewActivityP.jsApis.get("openZHVideo")).callOpenZHVideo(this);
        } else if (operation == 100 || operation == 101) {
            finish();
        } else if (operation == 104) {
            finish();
            ActivityUtils.backToSystem(sysId);
        } else if (operation == 105) {
            finish();
            ActivityUtils.finishToHome();
        }
    }

    public void backToHome() {
        // Asks the controller to stop its services with code 105, the code doOperation maps to
        // finishing and going home. When there is no controller or it returns false, the same
        // steps run here.
        if (webViewActivityP.workbenchService == null || !webViewActivityP.workbenchService.stopServicesWithOp(105)) {
            finish();
            ActivityUtils.finishToHome();
        }
    }

    public void returnHome() {
        ActivityUtils.finishToHome();
    }

    // 全屏视频容器
    private FrameLayout mVideoLayout;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the new orientation so changeOrientation can tell whether the screen is already
        // in landscape.
        currentOrientation = getResources().getConfiguration().orientation;// 当前方向

        // 在没有支持自适用的时候，需要手动来按照管理方向来判断
        ChangeOrientation changeOri = (ChangeOrientation) webViewActivityP.jsApis.get("changeOrientation");
        // A pending changeOrientation JSAPI is answered only once the screen reaches the
        // orientation it asked for. A request for L is answered on a landscape configuration, a
        // request for P on a portrait one.
        if (changeOri != null
                && ((currentOrientation == Configuration.ORIENTATION_LANDSCAPE && "L".equalsIgnoreCase(changeOri
                .getOrientation()))
                || (currentOrientation == Configuration.ORIENTATION_PORTRAIT && "P".equalsIgnoreCase(changeOri
                .getOrientation())))) {
            changeOri.returnResBack(this);// jsapi返回结果
        }
        // An open quick menu is closed on any configuration change, since its position was worked
        // out for the old layout.
        if (quickEnterPopup != null) {
            quickEnterPopup.dismiss();
        }

    }

    /**
     * Chrome client for full-screen video, file choosing, progress, titles, alerts, storage quota
     * and location prompts. When a database quota is exceeded, the quota is doubled from the
     * estimated size, so an estimate of 5 MB grants 10 MB.
     */
    private class FullScreenChromeClient extends WebChromeClient {
        private WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            isPlayVideoFullScreen = true;

            // When a custom view is already showing, the new one is dismissed at once and the
            // current one stays.
            if (nVideoView != null) {
                callback.onCustomViewHidden();
                return;
            }

            nVideoView = view;
            nVideoView.setVisibility(View.VISIBLE);
            customViewCallback = callback;
            mVideoLayout.addView(nVideoView);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoLayout.bringToFront();
            mVideoLayout.setFocusable(true);
            mVideoLayout.setFocusableInTouchMode(true);
            mVideoLayout.requestFocus();
            // Full-screen video forces landscape and hides the status bar. onHideCustomView undoes
            // both and locks the screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            if (nVideoView == null) {
                return;
            }
            try {
                nVideoView.setVisibility(View.GONE);
                mVideoLayout.removeView(nVideoView);
                mVideoLayout.setVisibility(View.GONE);
                nVideoView = null;
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                logger.error("退出全屏播放异常", e);
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            webview.clearFocus();

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            boolean jsAlert = false;
            if (isFinishing()) {
                result.cancel();
                jsAlert = true;
            } else {
                jsAlert = super.onJsAlert(view, url, message, result);
            }
            return jsAlert;

        }

        // 扩展浏览器上传文件
        // 3.0++版本
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Kept in the helper so the result from request code 5 can be delivered to this
            // single-URI callback.
            logger.info("进入方法--->openFileChooser 3.0+");
            webViewActivityP.uploadMessage = uploadMsg;
            doOpenFileChooser(acceptType);
        }

        // 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Same flow as the two-argument version. The capture hint is only logged.
            logger.info("进入方法--->openFileChooser 4.1.1+");
            logger.info("acceptType--->" + acceptType);
            logger.info("capture--->" + capture);
            webViewActivityP.uploadMessage = uploadMsg;
            doOpenFileChooser(acceptType);
        }

        // 5.0.1
        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Keeps the array callback for the result under request code 6. The intent comes from
            // the WebView's parameters and is then adjusted.
            logger.info("进入方法--->onShowFileChooser 5.0.1+");

            webViewActivityP.uploadMessageArray = filePathCallback;
            Intent intent = fileChooserParams.createIntent();

            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length != 0) {
                if (fileChooserParams.getAcceptTypes().length > 1) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                } else {
                    String acceptType = fileChooserParams.getAcceptTypes()[0];
                    if (TextUtils.isEmpty(acceptType)) {
                        intent.setType("*/*");
                    } else {
                        if (acceptType.indexOf(",") > -1) {
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType.split(","));
                        }
                    }

                }
            } else {
                intent.setType("*/*");
            }
            // Returns true so the WebView waits for this activity to deliver the chosen files.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, 6);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Log.e("WebViewActivity", "onProgressChanged>>" + progress);
            if (progress == 100) {
                loadingBar.setVisibility(View.INVISIBLE);
            } else {
                if (webViewActivityP.loaded) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingBar.setProgress(progress);
                } else {
                    loadingBar.setVisibility(View.INVISIBLE);
                }
            }

            super.onProgressChanged(view, progress);
        }

        // 支持获取网页的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            logger.info("获取到的网页titile>>>>>>>>" + title);

            // The page title fills the bar only when the configured name left it empty, so a
            // configured name always wins.
            if (tv_sub_nb_center.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_sub_nb_center.getText())) {
                tv_sub_nb_center.setText(title);
            }
        }

        // 溢出解决
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // 将数据库配额扩大为估算值的两倍
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user each time. Confirm grants, while cancel and dismissing deny. The third
            // argument, false, means the choice is not kept for later prompts.
            new AlertDialog.Builder(WebViewActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


    }

    /**
     * Runs on the handler passed in from doOnCreate whenever the auto-rotate setting changes, and
     * keeps systemOrientation in step with it.
     */
    private class SystemOrientationObserver extends ContentObserver {
        public SystemOrientationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                systemOrientation = Settings.System.getInt(
                        getContentResolver(), Settings.System.ACCELEROMETER_ROTATION
                );

                // When auto-rotate is turned on and the page's last orientation request was blank,
                // the screen is unlocked to follow the user's setting.
                if (systemOrientation == 1 && orientationForBiz != null && "".equals(orientationForBiz.toString().trim())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            } catch (Settings.SettingNotFoundException e) {
            }
        }
    }

    public ServiceController getBridgeToServices() {
        // Can be null. quitSys, backToSys and backToHome all check for that.
        return webViewActivityP.workbenchService;
    }

    public String getSysId() {
        return webViewActivityP.id;
    }

    public String getBackSysName() {
        return webViewActivityP.backSysName;
    }

    public String getBackSysId() {
        return webViewActivityP.backSysId;
    }

    public void setResultToWebView(HashMap<String, String> paramsMap, String result) {
        // Calls the page function named by the callback parameter with result inserted as its
        // argument. The result must already be valid JavaScript, such as a JSON string.
        String callback = SessionHelper.getMapValue(paramsMap, "callback");
        webview.evaluateJavascript("javascript:" + callback + "(" + result + ")", null);
    }

    public void changeOrientation(String orientation) {
        // P and L lock the screen. Any other value keeps landscape when the screen is already
        // landscape and auto-rotate is off, and otherwise follows the user's rotation setting.
        orientationForBiz = orientation;
        if ("P".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("L".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && systemOrientation == 0) {
            // With auto-rotate off, switching to USER could leave the screen in a way the user has
            // not chosen, so the current landscape is kept.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public CustomWebView getWebview() {
        // Returns the same instance that initViews created, or null if the activity finished early
        // during migration.
        return webview;
    }
}
