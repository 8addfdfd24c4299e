/*
 * A home web view fragment that loads its page only while the user is logged in, and otherwise
 * shows a text view with a login or account message. init registers a login-status observer, makes
 * this fragment the URL load adapter, and passes the URL from its arguments or the presenter to
 * setUrl. setUrl and the observer share lastUrl, so an unchanged URL is not reloaded. A forced or
 * self logout clears lastUrl so that the next successful connect loads again. onDestroyView
 * detaches the observer.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.ToastUtils;

import app.account.SystemInterface;

import java.util.Map;

/**
 * 普通网页授权，常规网页，h5，等
 */
public class CommonWebViewFragment extends BaseWebViewFragment implements MessageContract.MessageView, WebViewParams {
    private MessageContract.MessagePresenter mPresenter;
    private static final String TAG = CommonWebViewFragment.class.getSimpleName();

    public CommonWebViewFragment() {
        mPresenter = new WebViewSharePresenter();
    }

    @Override
    protected void onInitPresenter() {
        super.onInitPresenter();
        mPresenter.setActor(this);
    }

    @Override
    public Map getHeader() {
        //在header中添加参数
        return mPresenter.getHeaders();
    }

    /**
     * Always true, so every load from this fragment gets the uid suffix.
     */
    @Override
    public boolean isNeedAppendUid() {
        //是否需要uid后缀
        return true;
    }

    /**
     * Returns early until both the presenter and mNoLoginView exist. The presenter always records
     * the URL, but the views change only when the URL is empty or differs from lastUrl, so passing
     * the same URL twice loads it once.
     */
    public void setUrl(String url) {
        if (mPresenter == null || mNoLoginView == null)
            return;
        mPresenter.setUrl(url);
        if (TextUtils.isEmpty(url) || !TextUtils.equals(lastUrl, url)) {
            // Needs both a user id above 0 and a logged-in state; otherwise the login-failed tip
            // replaces the web view.
            if (ZhServiceLocator.getService(SystemInterface.class).getUserId() > 0 && ZhServiceLocator.getService(SystemInterface.class).isLoggedIn()) {
                // lastUrl is set and the web view shown only when a load adapter exists. Without
                // an adapter nothing changes, and the next call with this URL tries again.
                if (!TextUtils.isEmpty(url) && getContext() != null) {
                    if (mUrlLoadAdapter != null) {
                        lastUrl = url;
                        loadUrl();
                        mNoLoginView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached with an empty URL or no context. The user id was already checked
                    // above 0 on this path, so the account-unavailable text is set.
                    if (ZhServiceLocator.getService(SystemInterface.class).getUserId() > 0) {
                        mNoLoginView.setText(getString(R.string.your_account_not_available));
                    }
                    loadErrorView.setVisibility(View.GONE);
                    mNoLoginView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            } else {
                mNoLoginView.setText(getString(R.string.general_login_failed_tip));
                loadErrorView.setVisibility(View.GONE);
                mNoLoginView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Without a host intent, init stops before the observer, the adapter and the URL are set
        // up.
        if(getContext().getIntent() == null){
            return;
        }
        initMoreFunctions();
        //添加登录监听
        loginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginObservation.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object event) {
                handleLoginEvent((ILoginEvent) event);
            }

            public void handleLoginEvent(ILoginEvent event) {
                // On connect the page reloads only when the presenter's URL differs from lastUrl.
                // An empty URL or a missing adapter shows the account-unavailable text instead.
                if (event.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                    if (!TextUtils.isEmpty(mPresenter.getTitle()) && mUrlLoadAdapter != null) {
                        if (!TextUtils.equals(lastUrl, mPresenter.getTitle())) {
                            loadUrl();//该页面重连后，只有url不同才进行reload
                            lastUrl = mPresenter.getTitle();
                        }
                        mNoLoginView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    } else {
                        mNoLoginView.setVisibility(View.VISIBLE);
                        mNoLoginView.setText(getString(R.string.your_account_not_available));
                        mWebView.setVisibility(View.GONE);
                    }
                } else {
                    // After a forced or self logout, lastUrl is cleared so the next connect
                    // reloads the same URL. Other non-connect statuses keep lastUrl, so a later
                    // reconnect does not reload.
                    if (event.getLoginStatus() == LoginStatus.OFFLINE_FORCE || event.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
                        lastUrl = null;
                    }
                    mNoLoginView.setVisibility(View.VISIBLE);
                    loadErrorView.setVisibility(View.GONE);
                    mNoLoginView.setText(getString(R.string.general_login_failed_tip));
                    mWebView.setVisibility(View.GONE);
                }
            }
        });

        setIsHomeWebview(true);
        // The adapter must be set before setUrl runs, because setUrl loads only when
        // mUrlLoadAdapter is non-null.
        setUrlLoadAdapter(this);
        // The arguments supply the URL under the key URL; without arguments the presenter's
        // getTitle value is used.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            ZLog.I(TAG, "首页数据：bundle=" + bundle.toString());
            setUrl(bundle.getString("URL"));
        } else {
            setUrl(mPresenter.getTitle());
        }
    }

    /**
     * Asks the page to run reloadNewMessage through loadJS, and only once a load adapter exists.
     */
    public void refresh() {
        if (mUrlLoadAdapter != null) {
            loadJS("reloadNewMessage");
        }
    }

    private void initMoreFunctions() {
        // Forward loads a message and collect reloads through the presenter, and collect results
        // go to showCollectionTips. Share info is requested by injected JavaScript, and its
        // callback is stored in zhInfoCallBack.
        operationListener = new MoreFunctionsFrg.OperationListener() {
            @Override
            public void onForward(String url) {
                mPresenter.loadMessage();
            }

            @Override
            public void onCollect(String url) {
                mPresenter.reload();
            }

            @Override
            public void onCollectResult(IMessage message, Result<Void> result) {
                showCollectionTips(message, result);
            }

            @Override
            public void requestShareInfo(ValueCallback<String> zhInfoCallBack) {
                loadUrl("javascript:(function(){if(typeof(zhShareSource) != \"undefined\") {window.native.setZHWebShareInfo(zhShareSource);} else {window.native.setZHWebShareInfo(\"\");}})()");
                CommonWebViewFragment.this.zhInfoCallBack = zhInfoCallBack;

            }
        };
    }

    @Override
    public void showCollectionTips(IMessage message, Result<Void> result) {
        // Result code 207009 gives the favourite-failed toast; any other failure gives the
        // empty-favourite toast.
        if (result.isSuc()) {
            showPopWindowCenter(mWebView);
        } else if (result.code() == 207009) {
            ToastUtils.showShortToast(getContext(), R.string.general_favoritefailed);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.fav_is_empty);
        }
    }

    @Override
    public MoreFunctionsFrg getMoreFunctionsFrg() {
        return moreFunctionsFrg;
    }

    public boolean isSecondLink() {
        //是否返回上一层级
        return mWebView.canGoBack();
    }

    @Override
    public String getUrl() {
        //链接url
        return mPresenter.getTitle();
    }

    @Override
    public byte[] getData() {
        //添加postData数据
        return mPresenter.getPostData();
    }

    @Override
    public int getType() {
        // Fixed type 5 for every load from this fragment.
        return 5;
    }

    /**
     * Reads AUTHORIZE_ID from the host's intent, 0 when absent. With no intent it calls finish and
     * returns 0.
     */
    @Override
    public long getAuthId() {
        // 获取参数
        Intent intent = getContext().getIntent();
        if (null == intent) {
            finish();
            return 0;
        }

        long authId = intent.getLongExtra("AUTHORIZE_ID", 0);
        return authId;
    }

    private Observation<ILoginEvent> loginObservation;

    @Override
    public void onDestroyView() {
        // Clearing the observer stops login events from reaching handleLoginEvent after the view
        // is destroyed.
        if (loginObservation != null) {
            loginObservation.setObserver(null);
            loginObservation = null;
        }
        super.onDestroyView();
    }

    @Override
    public Bitmap getWebViewDrawingCache() {
        return mWebView != null ? mWebView.getDrawingCache() : null;
    }

    /**
     * 设置转发标志位，代表分享时的链接是否是转发的链接
     */
    @Override
    public void setHasForwardFlag(boolean hasForwardFlag) {
        // Plain assignment, so the latest value wins.
        this.hasForwardFlag = hasForwardFlag;
    }

}
