/*
 * Player screen for a live stream or a recorded video, opened with extras built by createIntent.
 * onCreate wires an SDK video player and controller into the layout. For live rooms (type 0) it
 * also sizes the video to 16:9 and loads a chat-room page into a WebView; for other types it
 * removes the WebView. fetchLiveInfo then asks LiveUrls for the title and stream URL, and either
 * loads the player or shows a message with a retry. Orientation changes toggle window full-screen
 * and hide or restore the chat, and Back in landscape returns to portrait instead of closing.
 */
package com.meltara.zh.yst.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.account.SystemInterface;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.live.api.ILiveController;
import com.meltara.zh.sdk.live.api.IVideoPlayer;
import com.meltara.zh.sdk.live.api.LiveManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.ksyun.media.player.KSYTextureView;

public class ActLiveRoom extends Activity {
    /**
     * Null after onCreate for non-live rooms. Every later use checks for null before touching it.
     */
    private WebView interactWebView = null;
    private ILiveController liveController;
    private ViewGroup videoContainer;
    /**
     * Stays null when onCreate finishes early for a missing peer id, which is why each lifecycle
     * method checks it.
     */
    private IVideoPlayer videoPlayer;

    String peerId;
    String token;
    /**
     * Portrait video height, kept so that the portrait branch of onConfigurationChanged can
     * restore it after landscape. It stays 0 for recordings, where it is never applied.
     */
    private int videoHeight;


    /**
     * These keys must match the ones read in onCreate. Type 0 selects live mode; any other value
     * selects recorded playback.
     */
    public static Intent createIntent(Context context, String peerId, String token, String title, int type) {
        Intent i = new Intent(context, ActLiveRoom.class);
        i.putExtra("peerid", peerId);
        i.putExtra("token", token);
        i.putExtra("TITLE", title);
        i.putExtra("type", type);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        peerId = intent.getStringExtra("peerid");
        // Without a peer id there is nothing to play, so the screen closes before any view is set
        // up.
        if (peerId == null) {
            finish();
            return;
        }

        setContentView(R.layout.act_live_room);
        // While this screen is shown, the hardware volume keys adjust media volume rather than
        // ringer volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        videoContainer = (ViewGroup) findViewById(R.id.layout_video_container);
        // The player renders into the KSYTextureView inside the container. The controller created
        // below is attached to it later through setController.
        videoPlayer = ZHOpenSDK.getManager(LiveManager.class)
            .createKSYTexturePlayer((KSYTextureView) videoContainer.findViewById(R.id.video_view));

        interactWebView = (WebView) findViewById(R.id.web_interact);

        token = intent.getStringExtra("token");
        int type = intent.getIntExtra("type", 0);

        if (type == 0) //live
        {
            //设置视频区域高度
            videoHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            // The height follows a 16:9 ratio of the screen width: 1080 px wide gives 1080*9/16 =
            // 607 after integer division.
            videoContainer.getLayoutParams().height = videoHeight;

            liveController = ZHOpenSDK.getManager(LiveManager.class)
                .createLiveController(this, videoContainer, videoPlayer, peerId, token);
            initWebSettings();
            // Falls back to id 0 and an empty name when no user is logged in, so a chat URL is
            // still built.
            long userId = 0;
            String userName = "";
            IUser loginUser = ZhServiceLocator.getService(SystemInterface.class).getLoginUser();
            if (loginUser != null) {
                userId = loginUser.getId();
                userName = loginUser.getName();
            }
            // buildChatRoomUrl returns an empty string when no chat page is configured.
            interactWebView.loadUrl(LiveUrls.buildChatRoomUrl(userId, peerId, userName, token));

        } else //vod
        {
            ((ViewGroup) interactWebView.getParent()).removeView(interactWebView);
            // Cleared so that the lifecycle, orientation and destroy code, which all null-check
            // it, skip the chat view for recordings.
            interactWebView = null;

            liveController = ZHOpenSDK.getManager(LiveManager.class)
                .createVodController(this, videoContainer, videoPlayer, peerId, token);
        }

        String name = intent.getStringExtra("TITLE");

        // This early title is only a first value: a successful fetchLiveInfo replaces it with the
        // name from the server.
        if (name != null) {
            liveController.setName(name);
        }

        // In landscape, the back button only rotates to portrait; in portrait it closes the
        // screen. This matches onKeyDown.
        liveController.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        });
        // Full screen is reached by forcing landscape. The landscape branch of
        // onConfigurationChanged then hides the window chrome and, for live rooms, the chat.
        liveController.getFullScreenBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        videoPlayer.setController(liveController);
        // The controller starts disabled while stream info is being fetched.
        liveController.setEnable(false);

        // Must run after liveController and videoPlayer exist, since it drives the controller's
        // info and buffering state and loads the player.
        fetchLiveInfo();
    }

    /**
     * Configures the chat WebView: JavaScript and DOM storage on, page fitted to the screen width,
     * pinch zoom without zoom buttons. It is only called for live rooms, where interactWebView is
     * non-null.
     */
    @SuppressLint("NewApi")
    private void initWebSettings() {
        WebSettings webSettings = interactWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Cached resources are used when present, even if expired, and the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Clears any message and shows buffering, then posts the room's token and peer id to the
     * configured detail API. Both callbacks run on the main thread because LiveUrls posts them
     * there. On success, a null url means the room is not on air and a message is shown instead of
     * playback.
     */
    private void fetchLiveInfo() {
        liveController.showInfo(null, null);
        liveController.setBuffering(true);
        LiveUrls.requestLiveInfo(LiveUrls.getLiveDetailApi(), token, peerId, new LiveInfoCallback() {
            @Override
            public void onLiveInfo(String title, String url) {
                liveController.setName(title);
                if (url != null) {
                    liveController.showInfo(null, null);

                    videoPlayer.load(url);
                } else {
                    liveController.showInfo("主播暂未开播", null);
                }
            }
        }, new LiveInfoCallback() {
            @Override
            public void onLiveInfo(String title, String url) {
                // The error text that arrives as title is not shown. The user sees a fixed failure
                // message, and tapping it reruns the whole fetch, including the buffering state.
                liveController.showInfo("信息获取失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchLiveInfo();
                    }
                });
            }
        });
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on a copy of the window attributes. setAttributes is what
     * applies the change.
     */
    private void setFullScreen(boolean fullScreen) {
        Window window = getWindow();

        WindowManager.LayoutParams attr = window.getAttributes();
        if (fullScreen) {
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attr);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the video container fills its parent and the chat is hidden. Only live
        // rooms, which keep the WebView, resize the container.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
            if (interactWebView != null) {
                interactWebView.setVisibility(View.GONE);
                videoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            setFullScreen(false);
            if (interactWebView != null) {
                videoContainer.getLayoutParams().height = videoHeight;
                interactWebView.setVisibility(View.VISIBLE);
            }
        }

        // The controller is told after the layout change so it can adapt its own views to the new
        // orientation.
        liveController.onOrientationChanged(newConfig.orientation);
    }

    @Override
    protected void onPause() {
        // Player and chat pause before super.onPause. onResume restores them in the same order
        // after super.
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }

        if (interactWebView != null) {
            interactWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (videoPlayer != null) {
            videoPlayer.onResume();
        }

        if (interactWebView != null) {
            interactWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }

        if (interactWebView != null) {
            // Stops any load in progress before the WebView is destroyed.
            interactWebView.stopLoading();
            interactWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Back in landscape is consumed and rotates to portrait instead of closing the screen.
        if (key == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(key, event);
        }
    }

}
