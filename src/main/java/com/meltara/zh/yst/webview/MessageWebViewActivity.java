/*
 * Shows a message's web page through a ForwardPresenter. initData hands the launching Intent to
 * the presenter, takes its title and URL, and registers the activity as URL load adapter. A
 * RevokeWatcher follows the message_id extra and finishes the page when its warning is confirmed.
 * The more-functions dialog is driven by an OperationListener that turns the page's share value
 * into presenter flags and asks the page for that value through injected JavaScript.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.view.RevokeWatcher;

import java.util.Map;

/**
 * message webview
 */
public class MessageWebViewActivity extends BaseWebViewActivity implements WebViewParams, WebViewContract2.WebViewView {
    private WebViewContract2.WebViewPresenter mPresenter = new ForwardPresenter();
    private RevokeWatcher mMsgRevokedDialog;

    @Override
    protected void onInitPresenter() {
        super.onInitPresenter();
        // Attaches this activity as the presenter's view; the presenter instance itself already
        // exists from field initialisation.
        mPresenter.setActor(this);
    }

    @Override
    public Map getHeader() {
        return null;
    }

    @Override
    public boolean isNeedAppendUid() {
        return true;
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        // Installed after super.initTitle, so this listener replaces whatever the base class left
        // in operationListener.
        operationListener = new MoreFunctionsFrg.OperationListener() {
            @Override
            public void onForward(String value) {
                // A share value of "1" turns off appending the user id; null, empty or any other
                // value turns it on.
                if (!TextUtils.isEmpty(value) && "1".equals(value)) {
                    mPresenter.setAppendUserId(false);
                } else {
                    mPresenter.setAppendUserId(true);
                }

            }

            @Override
            public void onCollect(String value) {
                // Same mapping for the forward flag: "1" clears it, anything else sets it.
                if (!TextUtils.isEmpty(value) && "1".equals(value)) {
                    mPresenter.setForwardFlag(false);
                } else {
                    mPresenter.setForwardFlag(true);
                }
            }

            @Override
            public void onCollectResult(IMessage message, Result<Void> result) {
                showCollectTip(message, result);
            }

            @Override
            public void requestShareInfo(final ValueCallback<String> zhInfoCallBack) {
                // The injected script passes the page's zhShareSource to
                // window.native.setZHWebShareInfo, or an empty string when that variable is
                // undefined.
                loadUrl("javascript:(function(){" +
                        "if(typeof(zhShareSource) != \"undefined\") {" +
                        "window.native.setZHWebShareInfo(zhShareSource);" +
                        "} else {" +
                        "window.native.setZHWebShareInfo(\"\");" +
                        "}" +
                        "})()");
                // The callback is kept in zhInfoCallBack, and a second request replaces any
                // callback still stored there.
                MessageWebViewActivity.this.zhInfoCallBack = zhInfoCallBack;
            }
        };
    }

    @Override
    public void showCollectTip(IMessage message, Result<Void> result) {
        // Success shows the centred popup over the web view. A result code of 207009 shows the
        // favourite-failed toast. A null result or any other code shows the fav_is_empty toast.
        if (result != null && result.isSuc()) {
            showPopWindowCenter(mWebView);
        } else if (result != null && result.code() == 207009) {
            ToastUtils.showShortToast(getContext(), R.string.general_favoritefailed);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.fav_is_empty);
        }
    }

    @Override
    public Bitmap getWebViewDrawingCache() {
        return mWebView != null ? mWebView.getDrawingCache() : null;
    }

    @Override
    public boolean isSendLink() {
        // Reports a sent link only once the web view has back history.
        return mWebView.canGoBack();
    }

    @Override
    public MoreFunctionsFrg getMoreFunctionsFrg() {
        return moreFunctionsFrg;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        hasForwardFlag = true;


        Intent intent = getIntent();
        // Without an Intent the page closes before the revoke watcher is set up.
        if (intent == null) {
            finish();
            return;
        }
        if (mPresenter.parseIntent(intent)) {
            String title = mPresenter.getTitle();
            // An empty presenter title keeps the existing mTitle.
            mTitle = TextUtils.isEmpty(title) ? mTitle : title;
            setUrlLoadAdapter(this);
        } else {
            // A failed parse finishes the activity, yet the revoke watcher below is still created
            // from the same Intent.
            finish();
        }

        mMsgRevokedDialog = new RevokeWatcher(this, new RevokeWatcher.WarningDialogAdapter() {
            @Override
            public void onWarningDialogOK() {
                MessageWebViewActivity.this.finish();
            }
        });

        mMsgRevokedDialog.watchRevoke(intent.getStringExtra("message_id"));
    }

    @Override
    public String getUrl() {
        return mPresenter.getUrl();
    }

    @Override
    public byte[] getData() {
        return null;
    }

    /**
     * 预览形式
     */
    @Override
    public int getType() {
        // Reads the AUTHORIZE_TYPE extra, defaulting to 1000; with no Intent it finishes the
        // activity and returns 0.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            return intent.getIntExtra("AUTHORIZE_TYPE", 1000);
        }
        return 0;
    }

    /**
     * 预览id
     */
    @Override
    public long getAuthId() {
        return mPresenter.getAuthId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the watcher and clears the field, so a repeated onDestroy does nothing here.
        if (mMsgRevokedDialog != null) {
            mMsgRevokedDialog.release();
            mMsgRevokedDialog = null;
        }
    }
}
