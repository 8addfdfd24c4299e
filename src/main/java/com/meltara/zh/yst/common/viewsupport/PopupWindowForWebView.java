/*
 * Shows a web page in a bottom popup that fills the screen height less a fixed dimension, dimming
 * the host Activity while it is open. showPopupMenu or setUrl adds a scheme to bare host-style
 * addresses, loads the page and shows the popup. The WebViewClient keeps navigation inside the
 * popup, hides the error panel when a page starts, and sends load failures to onWebLoadingFailed,
 * which fills a lazily inflated error panel whose image reloads the page on tap. Dismissing blanks
 * the WebView and reverses the dimming.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import datetime.AttachmentObserverHost;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.webview.UIWebView;
import com.nineoldandroids.animation.Animator;

import java.util.regex.Pattern;

public class PopupWindowForWebView {

    private static final Pattern URL_PATTERN = Pattern
            .compile("^([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?");
    private UIWebView mWebView;

    private PopupWindow popupWindow = null;
    private Activity mContext;
    private View mColseBtn;
    private View mMenuRegion;

    private AttachmentObserverHost animUtil;
    private float bgAlpha = 1.0f;
    private boolean bright = false;
    /**
     * Makes sure the animation listeners are added only once across the repeated toggleBright
     * calls.
     */
    private boolean animListenersAdded = false;

    public interface OnActivityResultListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static PopupWindowForWebView showPopupMenu(Activity context, String url) {
        PopupWindowForWebView popupMenu = new PopupWindowForWebView(context);
        popupMenu.setUrl(url);
        return popupMenu;
    }

    public PopupWindowForWebView(Activity context) {
        mContext = context;
        animUtil = new AttachmentObserverHost();
        createView();
    }

    /**
     * Every call also shows the popup, so loading a new address reopens the window if it was
     * dismissed.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url) && URL_PATTERN.matcher(url).matches()) {
            url = "http://" + url;
        }
        mWebView.loadUrl(url);
        show();
    }

    private void createView() {
        mMenuRegion = LayoutInflater.from(mContext).inflate(
                R.layout.layout_pop_window_for_webview, null, false);

        mColseBtn = mMenuRegion.findViewById(R.id.pop_close_button);
        mColseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mWebView = (UIWebView) mMenuRegion.findViewById(R.id.halfWeb);
        initCMBWEB();
    }

    private boolean initCMBWEB() {
        boolean result = false;
        if (mWebView != null) {
            result = true;
            mWebView.initWebView();
            mWebView.setDrawingCacheEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Clears any earlier error panel and makes the WebView visible again when a
                    // new load begins, including a reload from the error image.
                    showError(false, "", -1);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    onWebLoadingFailed(errorCode, description);
                }

            });

        }

        return result;
    }

    private void show() {
        loadView();
        toggleBright();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void loadView() {
        if (popupWindow == null) {

            // The popup height is the full display height minus the dimens_167dp dimension, which
            // leaves a strip of the dimmed Activity visible above it.
            final int height = mContext.getResources().getDisplayMetrics().heightPixels 
                        - mContext.getResources().getDimensionPixelSize(R.dimen.dimens_167dp);
            popupWindow = new PopupWindow(mMenuRegion,
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupWindow.setAnimationStyle(R.style.anim_popup_dir);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(mMenuRegion, Gravity.BOTTOM, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Loading an empty address drops the current page, so a closed popup stops
                    // showing its content.
                    mWebView.loadUrl("");
                    toggleBright();
                    popupWindow = null;
                }
            });
        }
    }

    private void toggleBright() {
        animUtil.configure(0.6f, 1.0f, 200);
        if (!animListenersAdded) {
            animListenersAdded = true;
            animUtil.addProgressListener(new AttachmentObserverHost.QrCodeSharePresenter() {

                @Override
                public void progress(float progress) {
                    // As in the menu popup, with progress between 0.6 and 1.0 the dimming run
                    // computes 1.60 - progress, which goes from 1.0 down to 0.6; the brightening
                    // run follows progress back up to 1.0.
                    bgAlpha = bright ? progress : 1.60f - progress;
                    backgroundAlpha(bgAlpha);
                }

            });

            animUtil.addEndListener(new AttachmentObserverHost.AttachmentListener() {

                @Override
                public void endUpdate(Animator animator) {
                    bright = !bright;

                }
            });
        }

        animUtil.start();
    }

    private void backgroundAlpha(float alpha) {
        Window window = mContext.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void onWebLoadingFailed(int errorCode, String description) {
        int erroImg = -1;
        String erroStr = description;
        if (mContext != null) {
            // The codes match WebViewClient.ERROR_HOST_LOOKUP (-2), ERROR_TIMEOUT (-8) and
            // ERROR_UNKNOWN (-1). Any other code shows the WebView's own description and keeps the
            // panel's current image.
            switch (errorCode) {
                case -2:
                    erroStr = mContext.getString(R.string.network_hint_no);
                    break;
                case -8:
                    erroStr = mContext
                            .getString(R.string.network_hint_connection_timeout);
                    break;
                case -1:
                    erroImg = R.drawable.source_not_found;
                    erroStr = mContext.getString(R.string.network_hint_unknown);
                    break;
                default:
                    break;
            }
            showError(true, erroStr, erroImg);
        }
    }

    public void showError(boolean show, String msg, int resId) {
        View v = mMenuRegion.findViewById(R.id.layout_webview_error);

        if (show) {
            // The first failure inflates the ViewStub, which puts a view with id
            // layout_webview_error in its place. Later failures find that view and only make it
            // visible again.
            if (v == null) {
                ViewStub viewStub = (ViewStub) mMenuRegion.findViewById(R.id.viewstub_load_error);
                if (viewStub == null) {
                    return;
                }
                viewStub.inflate();
            } else {
                v.setVisibility(View.VISIBLE);
            }

            ImageView loadErrorImg = (ImageView) mMenuRegion.findViewById(R.id.webview_load_error);

            if (resId != -1) {
                loadErrorImg.setImageResource(resId);
            }

            // A new tap listener is set on each failure. Tapping the image reloads the page, and
            // the reload's onPageStarted hides the panel.
            loadErrorImg.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    mWebView.reload();
                }
            });
            TextView tipTv = (TextView) mMenuRegion.findViewById(R.id.tv_tip);
            if (tipTv != null) {
                tipTv.setText(msg);
            }
            mWebView.setVisibility(View.GONE);
        } else {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            mWebView.setVisibility(View.VISIBLE);
        }

    }
}
