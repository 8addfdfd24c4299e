/*
 * Drives a KSY texture view and mirrors its progress into an optional player controller. The
 * listeners set up in the constructor react to prepare, buffering, info, seek, error and
 * completion callbacks. load starts or reloads a source, and start, pause and the lifecycle hooks
 * act according to the view's mCurrentState. The autoPlay flag decides whether a finished prepare
 * starts playback, and seekPosition carries a position saved on error into the next prepare.
 */
package app.player;

import com.meltara.zh.sdk.live.api.IPlayerController;
import com.meltara.zh.sdk.live.api.IVideoPlayer;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

/**
 * 实现金山云视频播放和播放控制
 */
public class KsyVideoPlayer implements IVideoPlayer {
    private final KSYTextureView view;
    private IPlayerController controller;
    /**
     * Pending resume position; any value at or below zero means none, and seek completion sets it
     * back to -2.
     */
    private long seekPosition = -2L;
    /**
     * Whether a finished prepare should start playback; start sets it, and pause clears it unless
     * mCurrentState is 3.
     */
    private boolean autoPlay = true;
    /**
     * Set by onPause and consumed once by onResume.
     */
    private boolean pausedForBackground = false;

    public KsyVideoPlayer(final KSYTextureView playView) {
        this.view = playView;
        playView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                playView.setVideoScalingMode(1);
                // Marks the view as prepared so that start() reaches its branch that calls
                // view.start().
                playView.mCurrentState = 2;
                applyPrepared();
                if(autoPlay){
                    // Starting is posted to the view's queue, and autoPlay is checked again when
                    // it runs, so a pause() in between prevents the start.
                    playView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoPlay) {
                                KsyVideoPlayer.this.start();
                            }
                        }
                    });
                }
            }
        });
        playView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                if (null != controller) {
                    controller.updateBufferProgress(percent);
                }
            }
        });

        playView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case 701: // 开始缓冲
                        if (null != controller) {
                            controller.setBuffering(true);
                        }
                        break;
                    case 702: // 缓冲结束
                        if (null != controller) {
                            controller.setBuffering(false);
                        }
                        break;
                    case 801: // 不可拖动
                        if (null != controller) {
                            controller.setCanSeek(false);
                        }
                        break;
                    case 40020: //重连
                        if (null != controller) {
                            controller.setBuffering(true);
                        }
                        // Reloads the same data source in accurate mode; buffering stays shown
                        // until applyPrepared clears it.
                        playView.reload(playView.getDataSource(), false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                        break;
                    // Handled like a finished prepare: controls refresh, any saved position is
                    // sought, and playback starts at once if autoPlay is set, without the post
                    // queue.
                    case 50001:
                        applyPrepared();
                        if(autoPlay){
                            start();
                        }
                        break;
                    default:

                        break;
                }
                return false;
            }
        });

        playView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                // Clears the saved position so that a later prepare does not seek back to it.
                seekPosition = -2;
                if (null != controller && KsyVideoPlayer.this.view.isPlaying()) {
                    controller.onPlaying();
                }
            }
        });

        playView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Saving the position lets applyPrepared seek back to it once the source is
                // prepared again; a position of zero or less keeps any earlier value.
                long currentPosition = KsyVideoPlayer.this.view.getCurrentPosition();
                if (currentPosition > 0) {
                    seekPosition = currentPosition;
                }

                if (null != controller) {
                    // The message joins both codes, e.g. what 5 and extra 7 give "5-7".
                    controller.onError(what + "-" + extra, what);
                    controller.setBuffering(false);
                    controller.setCanSeek(false);
                    controller.onStop();
                }
                return false;
            }
        });

        playView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (null != controller) {
                    controller.onCompletion();
                }
            }
        });

    }

    @Override
    public void setController(IPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void load(String videoUrl) {
        if (null != controller) {
            // Controls stay disabled with buffering shown until applyPrepared or a load failure
            // turns them back.
            controller.setEnable(false);
            controller.setCanSeek(false);
            controller.setBuffering(true);
        }
        // Only a view whose mCurrentState is 0 is configured and prepared; any other state reloads
        // the new URL in place.
        if (this.view.mCurrentState == 0) {
            //在prepareAsync调用前设置超时时间
            this.view.setKeepScreenOn(true);
            this.view.setTimeout(10, 20);
            this.view.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
            // The view does not start by itself, so starting is left to the prepared listener and
            // autoPlay.
            this.view.shouldAutoPlay(false);
            try {
                this.view.setDataSource(videoUrl);
                // The state is set before prepareAsync, so a start() during preparation falls to
                // its default branch and only sets autoPlay.
                this.view.mCurrentState = 1;
                this.view.prepareAsync();
            } catch (Exception e) {
                // A failed setDataSource or prepareAsync re-enables the controls, drops buffering
                // and reports the exception message with code 0.
                e.printStackTrace();
                if (null != controller) {
                    controller.setEnable(true);
                    controller.setBuffering(false);
                    controller.onError(e.getMessage(), 0);
                }
            }
        } else {
            this.view.reload(videoUrl, false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
        }
    }

    /**
     * 设置为已初始化状态
     */
    private void applyPrepared() {
        long totalTime = getTotalTime();
        if (null != controller) {
            controller.setShow(true);
            controller.setEnable(true);
            controller.setBuffering(false);
            // A duration of zero or less is reported as -1 and turns seeking off.
            controller.updateTotalTime(totalTime > 0 ? totalTime : -1);
            controller.setCanSeek(totalTime > 0);
        }
        // Seeks only to a saved position within the duration: 30000 with a duration of 60000
        // seeks, but with a duration of 0 it does not.
        if (seekPosition > 0 && seekPosition <= totalTime) {
            this.view.seekTo(seekPosition, true);
        }
    }

    @Override
    public long getCurrentTime() {
        return this.view.getCurrentPosition();
    }

    @Override
    public void start() {
        // autoPlay is set first, so a start during loading still begins playback once the prepare
        // finishes.
        autoPlay = true;
        switch (this.view.mCurrentState) {
            case -1:
            case 7:
                // These states reset the view and load its current data source again through load.
                this.view.reset();
                load(this.view.getDataSource());
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                // States 2, 4, 6 and 8 resume at once and enable seeking.
                this.view.start();
                if (null != controller) {
                    controller.onPlaying();
                    controller.setCanSeek(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pause() {
        // Only mCurrentState 3 pauses the view; in any other state, clearing autoPlay keeps a
        // pending prepare from starting, and the controller hears onStop either way.
        if (this.view.mCurrentState == 3) {
            this.view.pause();
        }else {
            autoPlay = false;
        }
        if (null != controller) {
            controller.onStop();
        }
    }

    @Override
    public long getTotalTime() {

        return this.view.getDuration();
    }

    @Override
    public void seekTo(long ms) {
        // Buffering is shown for the seek; seek completion reports onPlaying only if the view is
        // playing.
        if (null != controller) {
            controller.setBuffering(true);
        }
        this.view.seekTo(ms, true);
    }

    @Override
    public void onPause() {
        //仅在加载或播放相关状态下暂停
        switch (view.mCurrentState) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                // Lets onResume restart only playback that was running or meant to start.
                this.pausedForBackground = view.mCurrentState == 3 || autoPlay;
                // pausedForBackground must be taken before this call, because pause() clears
                // autoPlay in every state but 3.
                pause();
                break;
            default:
                break;
        }
        // Background mode is set in every state, not only the paused ones.
        view.runInBackground(false);
    }

    @Override
    public void onResume() {
        view.runInForeground();
        if (this.pausedForBackground) {
            // The flag is cleared before start, so a second onResume does not start again.
            this.pausedForBackground = false;
            start();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the view; the player is not meant to be used after this.
        view.release();
    }
}
