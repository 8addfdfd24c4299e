/*
 * Operations a controller drives on a player: loading, playback, seeking, lifecycle forwarding and
 * time queries; VodController treats times as milliseconds.
 */
package com.meltara.zh.sdk.live.api;

public interface IVideoPlayer {

	void setController(IPlayerController controller);

	void load(String url);

	void start();

	void pause();

	void seekTo(long time);

	void onResume();

	void onPause();

	void onDestroy();

	long getCurrentTime();

	long getTotalTime();
}
