/*
 * An activity on the commonwebview route that supplies page parameters to the web loader from a
 * WebViewSharePresenter. The presenter is created in the constructor, bound to this activity in
 * onInitPresenter, and filled from the intent in initData. The activity then registers itself as
 * the URL load adapter, so the getters below feed each request. The More menu's forward, collect
 * and share actions go back through the presenter or through injected JavaScript.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;

import java.util.Map;

import org.meltara.zh.Annotations.route;

/**
 * 普通网页授权，常规网页，h5，等
 */
@route("commonwebview")
public class CommonWebViewActivity extends BaseWebViewActivity implements MessageContract.MessageView, WebViewParams {
    public static final String VOTE_UPDATE_ACTION = "vote_update_action";
    private MessageContract.MessagePresenter mPresenter;
    private static final String TAG = CommonWebViewActivity.class.getSimpleName();

    public CommonWebViewActivity() {
        mPresenter = new WebViewSharePresenter();
    }

    @Override
    protected void onInitPresenter() {
        super.onInitPresenter();
        mPresenter.setActor(this);
    }

    @Override
    protected void initTitle(final NavBarLayout titleBarLayout) {
        super.initTitle(titleBarLayout);
        // Set after the base title setup. Forward asks the presenter to load a message, collect
        // asks it to reload, and the collect result comes back to showCollectionTips.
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
                // Injects JavaScript that passes the page's zhShareSource to
                // window.native.setZHWebShareInfo, or an empty string when that global is
                // undefined. The callback is kept in the zhInfoCallBack field for later use.
                loadUrl("javascript:(function(){if(typeof(zhShareSource) != \"undefined\") {window.native.setZHWebShareInfo(zhShareSource);} else {window.native.setZHWebShareInfo(\"\");}})()");
                CommonWebViewActivity.this.zhInfoCallBack = zhInfoCallBack;

            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // The activity closes when there is no intent, or when the presenter cannot parse it (with
        // a URL error toast). Only a parsed intent makes this activity the URL load adapter.
        if (null == intent) {
            finish();
        } else if (mPresenter.parseIntent(intent)) {
            setUrlLoadAdapter(this);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.urlerror);
            finish();
        }
    }

    @Override
    public void showCollectionTips(IMessage message, Result<Void> result) {
        // Success shows the centred popup over the web view. Result code 207009 shows the
        // favourite-failed toast, and any other failure shows the empty-favourite toast.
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

    /**
     * The URL handed to the loader is the presenter's getTitle value.
     */
    @Override
    public String getUrl() {
        //链接url
        return mPresenter.getTitle();
    }

    @Override
    public Map getHeader() {
        //在header中添加参数
        return mPresenter.getHeaders();
    }

    /**
     * Whether a uid suffix is appended follows the presenter's isRevoked value.
     */
    @Override
    public boolean isNeedAppendUid() {
        //是否需要uid后缀
        return mPresenter.isRevoked();
    }

    @Override
    public byte[] getData() {
        //添加postData数据
        return mPresenter.getPostData();
    }

    /**
     * Reads AUTHORIZE_TYPE, which defaults to 1000 when absent. With no intent the activity
     * finishes and 0 is returned.
     */
    @Override
    public int getType() {
        // 获取参数
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return 0;
        }
        int type = intent.getIntExtra("AUTHORIZE_TYPE", 1000);
        return type;
    }

    @Override
    public long getAuthId() {
        // 获取参数
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return 0;
        }
        // Defaults to 0 when the intent has no AUTHORIZE_ID.
        long authId = intent.getLongExtra("AUTHORIZE_ID", 0);
        return authId;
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
        // With &= the flag only ever turns off: once false it stays false, so true, then false,
        // then true leaves false.
        this.hasForwardFlag &= hasForwardFlag;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Intent intent = getIntent();
        // The orientation listener is disabled only when is_allow_origentation is explicitly
        // false; a missing extra counts as true and leaves the listener running.
        if(null != intent && !intent.getBooleanExtra("is_allow_origentation",true)){
            mOrientationEventListener.disable();
        }
    }
}
