// Stand-in for com.ksyun.media.player.KSYTextureView (KSYun media player): a TextureView that plays a
// stream through the framework's android.media.MediaPlayer (via KSYMediaPlayer). mCurrentState is the
// view's state field that the code reads and sets (0 idle, 1 preparing, 2 prepared, 3 playing,
// 4 paused, 5 completed, -1 error).
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public int mCurrentState = 0;

    private KSYMediaPlayer ksy;
    private String dataSource;
    private boolean autoPlay = true;
    private Surface surface;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnBufferingUpdateListener onBuffering;
    private IMediaPlayer.OnSeekCompleteListener onSeekComplete;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;

    public KSYTextureView(Context context) {
        super(context);
        init();
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
        newPlayer();
    }

    private void newPlayer() {
        ksy = new KSYMediaPlayer();
        final MediaPlayer mp = ksy.player;
        if (surface != null) mp.setSurface(surface);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                mCurrentState = 2;
                if (onPrepared != null) onPrepared.onPrepared(ksy);
                if (autoPlay) start();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                mCurrentState = 5;
                if (onCompletion != null) onCompletion.onCompletion(ksy);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (onBuffering != null) onBuffering.onBufferingUpdate(ksy, percent);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(ksy);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                mCurrentState = -1;
                return onError != null && onError.onError(ksy, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                return onInfo != null && onInfo.onInfo(ksy, what, extra);
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { onCompletion = l; }
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { onError = l; }
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { onInfo = l; }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        ksy.player.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        mCurrentState = 1;
        ksy.player.prepareAsync();
    }

    /**
     * flushBuffer and mode are ignored here, unlike in the SDK, which applies them.
     */
    public void reload(String path, boolean flushBuffer, KSYMediaPlayer.KSYReloadMode mode) {
        ksy.player.reset();
        try {
            setDataSource(path);
            prepareAsync();
        } catch (IOException | IllegalStateException e) {
            mCurrentState = -1;
            if (onError != null) onError.onError(ksy, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        ksy.player.start();
        mCurrentState = 3;
    }

    public void pause() {
        if (ksy.isPlaying()) ksy.player.pause();
        mCurrentState = 4;
    }

    public boolean isPlaying() {
        return ksy.isPlaying();
    }

    public long getDuration() {
        return ksy.getDuration();
    }

    public long getCurrentPosition() {
        return ksy.getCurrentPosition();
    }

    /**
     * The accurate flag is ignored here, while the SDK seeks to the exact position when it is
     * true; the framework's seekTo(int) may land on a nearby key frame.
     */
    public void seekTo(long positionMs, boolean accurate) {
        ksy.player.seekTo((int) positionMs);
    }

    public void reset() {
        ksy.player.reset();
        dataSource = null;
        mCurrentState = 0;
    }

    public void release() {
        ksy.player.release();
        newPlayer();
        dataSource = null;
        mCurrentState = 0;
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Time-outs of preparing and reading in seconds; the framework player keeps its own. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setVideoScalingMode(int mode) {
        ksy.player.setVideoScalingMode(mode == 2 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    /** Going to the background keeps the stream; the picture returns with runInForeground. */
    public void runInBackground(boolean keepAudio) {
        if (!keepAudio && ksy.isPlaying()) ksy.player.pause();
    }

    public void runInForeground() {
        if (surface != null) ksy.player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        ksy.player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        ksy.player.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
