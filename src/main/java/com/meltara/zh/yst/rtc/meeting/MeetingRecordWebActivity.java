/*
 * Shows a meeting's records in a WebView. onCreate reads the meetingId extra; when it is present
 * the activity fetches an auth token for the meeting-record system, builds the page URL from the
 * configured base URL plus the meeting id, and loads it with the token as a query parameter. It
 * also registers a receiver for the CLOSE_MEETING_RECORD_WEB broadcast, which finishes the
 * activity just as the back button does. A missing meeting id, a failed token fetch or an empty
 * configured URL each only show a toast.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import app.net.AuthManager;
import app.net.TokenResultCallback;

import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;

import java.net.URLEncoder;

/**
 * 查看会议记录的网页界面
 */
public class MeetingRecordWebActivity extends Activity {

    private static final String TAG = MeetingRecordWebActivity.class.getSimpleName();


    private String meetingId;
    private WebView webView;
    private ImageButton backButton;
    private CloseRecordReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_record_web);
        initViews();

    }

    private void initViews() {
        webView = findViewById(R.id.wv_meeting_record);
        backButton = findViewById(R.id.ib_back);

        // Settings and clients are installed before any loadUrl from the token callback, so the
        // first page already uses them.
        initWebView();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        meetingId = getIntent().getStringExtra("meetingId");
        ZLog.I(TAG, "meetingId : " + meetingId);
        // With no meeting id the page stays empty and no receiver is registered, so only the back
        // button closes the activity.
        if (TextUtils.isEmpty(meetingId)) {
            ToastUtils.showShortToast(this, "会议号不能为空");
        } else {
            // Nothing is requested until a token arrives, since loading happens only inside
            // onSuccess.
            AuthManager.getInstance().fetchAuthToken(OutSysId.MEETING_RECORD, new TokenResultCallback() {
                @Override
                public void onFailed(String reason) {
                    ToastUtils.showShortToast(MeetingRecordWebActivity.this, "获取token失败");
                }

                @Override
                public void onSuccess(String token) {
                    ZLog.I(TAG, "token received");
                    String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MEETING_RECORD_SHOW_URL);
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showShortToast(MeetingRecordWebActivity.this, "Url不能为空");
                    } else {
                        // With a configured base X and meeting id 123 the path becomes X/123; the
                        // token is then added as the single query parameter.
                        url = url + "/" + meetingId;
                        // 日志中不输出 token
                        ZLog.I(TAG, "url : " + url);
                        // The token is URL-encoded so characters such as & or = in it cannot split
                        // the query string.
                        webView.loadUrl(url + "?token=" + URLEncoder.encode(token));
                    }
                }
            });

            // Registered right after the token request starts, so a close broadcast can end the
            // activity even while the token is still pending.
            receiver = new CloseRecordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("CLOSE_MEETING_RECORD_WEB");
            registerReceiver(receiver, filter);
        }
    }

    private void initWebView() {
        webView.setDrawingCacheEnabled(false);
        //按概览模式加载页面
        webView.getSettings().setLoadWithOverviewMode(true);
        //开启DOM存储和js
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            //WebView根资源发送SSL错误(证书问题)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //页面内跳转
                webView.loadUrl(url);
                return true;
            }

            //WebView页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ZLog.I("record_web", "onPageFinished");

            }
        });

        // 加载进度回调
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 会议号为空时未注册广播
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Non-static inner class, so it holds the activity and can call closeActivity directly.
     */
    class CloseRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CLOSE_MEETING_RECORD_WEB")) {
                closeActivity();
            }
        }
    }


}
