/*
 * Factory for a player over a KSYTextureView and for the seekable or live controller bound to it,
 * both returned as ILiveController.
 */
package com.meltara.zh.sdk.live.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.ksyun.media.player.KSYTextureView;

public interface LiveManager {
    IVideoPlayer createKSYTexturePlayer(KSYTextureView textureView);

    ILiveController createVodController(Activity activity, ViewGroup parent, IVideoPlayer player, String topBarText, String bottomBarText);

    ILiveController createLiveController(Activity activity, ViewGroup parent, IVideoPlayer player, String topBarText, String bottomBarText);
}
