/*
 * Plays one audio stream from a URL inside a foreground service and shows a custom notification
 * with a title, an abstract, elapsed and total time, play and stop buttons and a cover image.
 * onStartCommand reads the start extras, builds the notification and its Handler, prepares the
 * MediaPlayer asynchronously, starts a progress thread that ticks once per second and registers
 * two app-scoped receivers. Play, pause, stop, completion and error are sent as broadcasts.
 * AudioReceiver turns them into PlayerBinder calls and Handler messages, and the Handler updates
 * the notification and rebroadcasts operation and progress intents. Audio focus changes pause and
 * resume the player, and releasePlayer tears everything down.
 */
package com.meltara.zh.yst.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.RemoteViews;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.Const;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class AudioPlayService extends Service {

    private String audioUrl;
    /**
     * Total length in milliseconds, used for the percent and total-time display; it is set from
     * the start intent, from a player_op_action broadcast and from MediaPlayer.getDuration() once
     * the player is prepared.
     */
    private int duration = 0;
    private String imageUrl;
    /**
     * Formats a millisecond count as minutes and seconds, e.g. 83000 becomes 01:23; hours are not
     * printed, so longer values wrap.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Volatile because the background progress thread reads it while the main thread sets it;
     * clearing it in releasePlayer ends that thread's loop.
     */
    private volatile boolean isProgressRunning = false;
    protected RemoteViews notificationViews;
    protected Notification notification;
    protected Handler handler;
    protected NotificationCompat.Builder notificationBuilder;
    protected AudioReceiver receiver;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Volatile because the progress thread reads it; it becomes null after completion, error or
     * release, and the next play or resume then builds a fresh player through startPlayback.
     */
    private volatile MediaPlayer mediaPlayer;
    //播放状态 0：初始化 1：播放 2：暂停
    private int playState = 0;

    protected NotificationManager notificationManager;
    private String playerCode;
    /**
     * Set only when a focus loss pauses playback, so that a later focus gain restarts playback
     * only in that case and not after a pause the user asked for.
     */
    private boolean pausedByFocus = false;

    /**
     * Published to the receivers; left null when the start intent has no URL or startup throws,
     * and cleared again by releasePlayer.
     */
    protected volatile PlayerBinder playerBinder;
    private ErrorListener errorListener;
    private BroadcastReceiver controlReceiver;

    //Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Control surface used by AudioReceiver and the control receiver; every method works on the
     * service's shared mediaPlayer, audioUrl and playState.
     */
    public class PlayerBinder extends Binder {

        //继续播放
        public void resume() throws Exception {

            // With an existing player, playback restarts only if focus is granted, otherwise
            // playState is left as it was; without a player, audioUrl is prepared again from
            // position 0.
            if (mediaPlayer != null) {

                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mediaPlayer.start();
                    playState = 1;
                }

            } else {
                startPlayback(0);
            }
        }

        //暂停播放
        public void pause() throws Exception {

            // Does nothing when there is no player, and keeps the audio focus.
            if (null != mediaPlayer) {

                mediaPlayer.pause();
                playState = 2;
            }

        }

        //获取播放时长
        public int getDuration(){

            // Returns milliseconds, or 0 when no player exists.
            return mediaPlayer !=null ? mediaPlayer.getDuration() : 0;
        }

        //播放资源
        public void play(String url,int position) throws IOException {
            // A null or empty URL reports code 90003 and plays nothing.
            if (TextUtils.isEmpty(url)){
                if (errorListener != null) {
                    errorListener.onError(90003);
                }
                return;
            }

            if (mediaPlayer != null){
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                   // Same URL: the prepared player is reused and seeks only when needed, e.g. a
                   // current position of 15000 with a request for 15000 skips the seek.
                   if (audioUrl.equals(url)){//如音频没有改变，判断进度时候一致
                       duration = getDuration();

                       if (mediaPlayer.getCurrentPosition() != position){
                           mediaPlayer.seekTo(position);
                       }
                       mediaPlayer.start();
                       playState = 1;
                   }else {
                       audioUrl = url;
                       // reset returns the player to the idle state, which setDataSource in
                       // startPlayback requires.
                       mediaPlayer.reset();
                       startPlayback(position);
                   }
                }
            }else {
                // No player exists after completion, error or release, so a new one is built for
                // the URL.
                audioUrl = url;
                startPlayback(position);
            }


        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a null intent nothing is set up and the default start result is returned.
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        // Becomes playerBinder at the end; it is set to null when the URL is missing or startup
        // throws, and AudioReceiver then ignores every intent.
        PlayerBinder result = new PlayerBinder();
        audioUrl = intent.getStringExtra("webview_audio_url");
        // A missing URL reports 90003 and drops the binder, but the rest of the setup still runs.
        if (audioUrl == null){

            if (errorListener != null) {
                errorListener.onError(90003);
            }

            result = null;
        }

        if (null == audioManager) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        // All three loss kinds, including the one that allows ducking, pause the player and set
        // pausedByFocus; a gain restarts the player only when such a pause happened.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                switch (focusChange){

                        //较短暂的失去播放焦点，比如通知
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                            playState = 2;
                            pausedByFocus = true;

                            // AudioReceiver receives this, calls pause on the already paused
                            // player and sends 1002, which switches the notification button to the
                            // play icon.
                            sendBroadcast(createActionIntent("audio_pause"));
                        }
                        break;

                        //完全失去播放焦点，比如播放器
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){
                            pausedByFocus = true;
                            mediaPlayer.pause();
                            playState = 2;

                            sendBroadcast(createActionIntent("audio_pause"));
                        }
                        break;

                        //短暂失去播放焦点，比如闹铃
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                            playState = 2;
                            pausedByFocus = true;

                            sendBroadcast(createActionIntent("audio_pause"));
                        }
                        break;

                        //重新获取播放焦点
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (mediaPlayer != null){
                            if (pausedByFocus){
                                mediaPlayer.start();
                                pausedByFocus = false;
                                playState = 1;

                                // AudioReceiver then calls resume, which asks for focus again and
                                // starts the running player, and sends 1003 to show the pause
                                // icon.
                                sendBroadcast(createActionIntent("audio_play"));
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        };


        int startPosition = intent.getIntExtra("webview_audio_start_position",0);
        String startTitle = intent.getStringExtra("webview_audio_start_title");
        String startAbs = intent.getStringExtra("webview_audio_start_abs");
        // This initial total is replaced by the player's own duration once it is prepared.
        duration = intent.getIntExtra("webviwe_start_total", 0);
        String startImageUrl = intent.getStringExtra("webview_start_imageUrl");
        playerCode = intent.getStringExtra("webview_audio_start_code");
        String urlData = intent.getStringExtra("URL");
        long senderid = intent.getLongExtra("peerid", -1);
        try {

            // Must come first: it creates notificationViews and the handler, which
            // startProgressThread checks for and which loadImage and the receivers write into.
            showNotification(startTitle,startAbs,urlData,senderid);
            // A player left from an earlier start command must return to idle before it can take a
            // new data source.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            startPlayback(startPosition);
            // initPlayer has already created the player, so the guard passes unless a loop from an
            // earlier start is still running, in which case no second thread starts.
            startProgressThread();
            loadImage(startImageUrl);

        } catch (Exception e) {
            e.printStackTrace();

            // IOException reports 90001 and IllegalStateException reports 90002; any other
            // exception only drops the binder.
            if (e instanceof IOException){
                if (errorListener != null) {
                    errorListener.onError(90001);
                }
            }

            if (e instanceof IllegalStateException){
                if (errorListener != null) {
                    errorListener.onError(90002);
                }
            }

            result = null;
        }

        // Assigned before registerReceivers so that the new AudioReceiver captures this binder.
        playerBinder = result;

            //通知栏点击动作广播
        registerReceivers();

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder; it controls the same shared player as playerBinder.
        return new PlayerBinder();
    }

    /**
     * Creates a player only when none exists; both listeners release it and null the field, so the
     * next play builds a new one.
     */
    private void initPlayer() throws IOException {

        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The resulting audio_complete broadcast makes AudioReceiver send 1005, which
                    // resets the notification and stops the service.
                    mediaPlayer.release();
                    playState = 0;//播放完全，设为播放器初始化
                    mediaPlayer = null;

                    sendBroadcast(createActionIntent("audio_complete"));

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playState = 0;//出错，设为播放器初始化
                    sendBroadcast(createActionIntent("audio_error"));

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

        }
    }

    /**
     * The player must be idle (new or reset), or setDataSource throws IllegalStateException;
     * playback begins later in onPrepared.
     */
    public void startPlayback(final int position) throws IOException, IllegalStateException {
        //初始化播放器

        initPlayer();
        mediaPlayer.setDataSource(audioUrl);
        mediaPlayer.setLooping(false);
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If focus is denied, the player stays prepared but silent and playState does not
                // change.
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // Zero or a negative position starts from the beginning.
                    if(position > 0){
                        mediaPlayer.seekTo(position);
                    }

                    mediaPlayer.start();
                    duration = mediaPlayer.getDuration();
                    playState = 1;

                    // This intent carries no audio_code; AudioReceiver answers it with resume and
                    // message 1003.
                    Intent intent = new Intent("audio_play");
                    intent.setPackage(getPackageName());
                    getApplicationContext().sendBroadcast(intent);
                }

            }
        });
    }

    /**
     * Reads playerCode at call time, so a later player_op_action changes the code carried by every
     * broadcast after it.
     */
    private Intent createActionIntent(String action) {

        Intent intent = new Intent(action);
        intent.putExtra("audio_code", playerCode);
        return intent;
    }

    /**
     * Builds the RemoteViews, the channel, the content intent and the foreground notification,
     * then creates the Handler that turns message codes 1001 to 1006 into view updates, broadcasts
     * and stopSelf.
     */
    private void showNotification(final String title, final String abstractInfo,final String urlData,final long senderid) {
        notificationViews = new RemoteViews(getPackageName(), R.layout.layout_audio_notification);
        bindRemoteViews(title, abstractInfo, notificationViews);
        notificationBuilder = new NotificationCompat.Builder(this, "zhaohu_audio");

        // The channel id matches the one given to the builder above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel(getNotificationManager());
        }

        setContentIntent(urlData,senderid);

        notificationBuilder.setSmallIcon(ZHOpenSDK.config().notifyConfig.notifyIcon);

        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        notificationBuilder.setContent(notificationViews);

        notification = notificationBuilder.build();

        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // The same id is reused by updateNotification and by cancel in releasePlayer.
        startForeground(12230657, notification);
        getNotificationManager().notify(12230657, notification);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //播放进度
                if(msg.what == 1001){
                    // The boxed Integer position in milliseconds posted by the progress thread.
                    int curPosition = (int) msg.obj;

                    if (mediaPlayer == null){
                        return;
                    }

                    // A tick that arrives after the loop flag was cleared, while a player still
                    // exists, releases everything instead of reporting progress.
                    if(!isProgressRunning){
                        releasePlayer();
                        return;
                    }

                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMaximumFractionDigits(6);

                    Intent intent = createActionIntent("audioPlay_process_action");
                    // Formatted in the default locale with at most six fraction digits, e.g. 30000
                    // of 120000 gives 0.25.
                    String percent = numberFormat.format((float)curPosition/duration);
                    intent.putExtra("audio_percent", percent);
                    // Whole seconds by integer division, e.g. 30999 gives 30.
                    intent.putExtra("audio_process_position", curPosition/1000);
                    intent.putExtra("audio_state",playState);

                    sendBroadcastIfFront(intent);

                    String time = timeFormat.format(Integer.valueOf(curPosition));
                    String totalTime = timeFormat.format(Integer.valueOf(duration));

                    notificationViews.setTextViewText(R.id.audio_total_duration,totalTime);
                    notificationViews.setTextViewText(R.id.audio_duration,time);
                    updateNotification();
                }

                //播放
                if (msg.what == 1003){
                    // Play (1003): the button shows the pause icon, and audio_op 1 is reported.
                    notificationViews.setImageViewResource(R.id.audio_button, R.drawable.pl_video_pause);

                    Intent intent = createActionIntent("audioPlay_operation_action");
                    intent.putExtra("audio_op", 1);

                    sendBroadcastIfFront(intent);

                    updateNotification();
                }

                //暂停
                if (msg.what == 1002){
                    // Pause (1002): the button shows the play icon, and audio_op 3 is reported.
                    notificationViews.setImageViewResource(R.id.audio_button, R.drawable.pl_video_play);

                    Intent intent = createActionIntent("audioPlay_operation_action");
                    intent.putExtra("audio_op", 3);
                    sendBroadcastIfFront(intent);
                    updateNotification();
                }

                //播放完毕或出错
                if (msg.what == 1005 || msg.what == 1006){
                    // Completion (1005) and error (1006) both reset the elapsed text and the
                    // button icon; an error reports audio_op 2 and refreshes the notification, and
                    // completion reports audio_op 5 and stops the service.
                    notificationViews.setTextViewText(R.id.audio_duration, "00:00");
                    notificationViews.setImageViewResource(R.id.audio_button, R.drawable.pl_video_play);

                    if (msg.what == 1006){

                        Intent intent = createActionIntent("audioPlay_operation_action");
                        intent.putExtra("audio_op", 2);

                        sendBroadcastIfFront(intent);
                        updateNotification();
                    }

                    if(msg.what == 1005){
                        Intent intent = createActionIntent("audioPlay_operation_action");
                        intent.putExtra("audio_op", 5);

                        sendBroadcastIfFront(intent);

                        // Once the service is destroyed, onDestroy calls releasePlayer to drop the
                        // notification and receivers.
                        stopSelf();
                    }
                }

                // Stop button (1004): reports the same audio_op 3 as a pause, then stops the
                // service.
                if(msg.what == 1004){
                    //停止
                    Intent intent = createActionIntent("audioPlay_operation_action");
                    intent.putExtra("audio_op", 3);
                    sendBroadcastIfFront(intent);
                    stopSelf();
                }

            }
        };

    }

    /**
     * Points a tap on the notification at the welcome page from Const.Page, passing peerid,
     * AUDIO_NOTIFY and, when present, the Base64 URL; exceptions are only printed.
     */
    private void setContentIntent(String urlData,long senderid) {

        try {

            Intent resultIntent = new Intent();
            resultIntent.setClassName(getPackageName(), Const.Page.getYstWelcome());
            resultIntent.putExtra("peerid", senderid);

            if (!TextUtils.isEmpty(urlData)) {
                // Base64.DEFAULT may insert line breaks in long output, and getBytes uses the
                // platform default charset.
                resultIntent.putExtra("URL", new String(Base64.encode(urlData.getBytes(), Base64.DEFAULT)));
            }
            resultIntent.putExtra("AUDIO_NOTIFY", true);

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Request code 0 with FLAG_UPDATE_CURRENT makes a later call from player_op_action
            // replace the extras of the same pending intent; FLAG_IMMUTABLE exists from API 23.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
                            | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            notificationBuilder.setContentIntent(resultPendingIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The play/pause and stop buttons fire the audio_change_state and audio_stop broadcasts that
     * AudioReceiver handles; both share request code 0 but stay distinct because their actions
     * differ.
     */
    private void bindRemoteViews(String title, String abstractInfo, RemoteViews remoteViews) {
        //播放状态改变
        PendingIntent btnPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("audio_change_state"),
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        remoteViews.setOnClickPendingIntent(R.id.audio_button, btnPendingIntent);
        // Starts with the play icon and 00:00 times until the first play message and progress tick
        // arrive.
        remoteViews.setImageViewResource(R.id.audio_button, R.drawable.pl_video_play);

        //播放停止
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("audio_stop"),
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        remoteViews.setOnClickPendingIntent(R.id.audio_stop, stopPendingIntent);

        remoteViews.setImageViewResource(R.id.audio_avatar, R.drawable.theme_icon_inner_3);

        remoteViews.setTextViewText(R.id.audio_yst, "随身听");
        remoteViews.setTextViewText(R.id.audio_title, title);
        remoteViews.setTextViewText(R.id.audio_abstract, abstractInfo);
        remoteViews.setTextViewText(R.id.audio_duration, "00:00");
        remoteViews.setTextViewText(R.id.audio_total_duration, "00:00");
    }

    /**
     * Pushes changed RemoteViews again only on API 24 and above; on older versions this does
     * nothing.
     */
    private void updateNotification() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            getNotificationManager().notify(12230657, notification);
        }
    }

    /**
     * Operation and progress broadcasts go out only while SessionCache marks the app as in front;
     * notification updates happen either way.
     */
    private void sendBroadcastIfFront(Intent intent){
        if (SessionCache.inst().isFront){
            sendBroadcast(intent);
        }
    }

    /**
     * Unregisters the previous pair first so that repeated start commands do not stack receivers;
     * the new AudioReceiver captures the current playerBinder and handler, so it must run after
     * both are set.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio_play");
        intentFilter.addAction("audio_pause");
        intentFilter.addAction("audio_change_state");
        intentFilter.addAction("audio_stop");
        intentFilter.addAction("audio_complete");
        intentFilter.addAction("audio_error");
        if (receiver != null) {
            getApplicationContext().unregisterReceiver(receiver);
        }
        if (controlReceiver != null) {
            getApplicationContext().unregisterReceiver(controlReceiver);
        }
        receiver = new AudioReceiver(playerBinder, handler);
        registerAppReceiver(receiver, intentFilter);

        //注册我们的控制器
        IntentFilter intentOperation = new IntentFilter();
        intentOperation.addAction("player_op_action");
        intentOperation.addAction("action_player_pause");

        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String urlMedia = null;
                int pos = 0;
                String action = intent.getAction();
                // Switches track: updates the abstract, image, title, duration, code and content
                // intent, then plays the new URL at the given position and sends 1003.
                if ("player_op_action".equals(action)) {
                    String abs = intent.getStringExtra("action_player_abstract");
                    notificationViews.setTextViewText(R.id.audio_abstract, abs);

                    String url = intent.getStringExtra("action_player_url");
                    String imageUrl = intent.getStringExtra("action_player_image_url");
                    loadImage(imageUrl);

                    String title = intent.getStringExtra("action_player_title");
                    notificationViews.setTextViewText(R.id.audio_title, title);
                    int position = intent.getIntExtra("action_player_position", 0);

                    duration = intent.getIntExtra("action_player_duration", 0);
                    playerCode = intent.getStringExtra("bundle_player_code");
                    String urlData = intent.getStringExtra("URL");
                    long senderid = intent.getLongExtra("peerid", -1);

                    setContentIntent(urlData,senderid);
                    urlMedia = url;
                    pos = position;
                }else if ("action_player_pause".equals(action)) {

                    try {
                        // Pause through the binder, then 1002 to switch the button to the play
                        // icon; any exception, including one from a missing binder, is only
                        // printed.
                        playerBinder.pause();
                        Message message = Message.obtain();
                        message.what = 1002;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Only player_op_action with a non-empty URL gets here; a pause leaves urlMedia
                // null.
                if (!TextUtils.isEmpty(urlMedia)) {
                    try {
                        playerBinder.play(urlMedia, pos);
                        Message msg = Message.obtain();
                        msg.what = 1003;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        registerAppReceiver(controlReceiver, intentOperation);
    }

    /**
     * On API 33 and above the flag keeps other apps from sending to the receiver; below that,
     * senders must hold a permission named after this package.
     */
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            getApplicationContext().registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(broadcastReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    /**
     * Starts at most one background loop, guarded by the flag; every second it posts the current
     * position as message 1001 until releasePlayer clears the flag.
     */
    private void startProgressThread(){
        if(!isProgressRunning && mediaPlayer !=null && handler!=null){
            isProgressRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(isProgressRunning){

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A local copy, because the field can become null on the main thread
                        // between the check and the call.
                        MediaPlayer player = mediaPlayer;
                        if(player != null){
                            // getCurrentPosition can throw while the player is being reset or
                            // released; the tick is skipped and the loop goes on.
                            try {

                                int position = player.getCurrentPosition();
                                Message msg = Message.obtain();
                                msg.what = 1001;
                                msg.obj = position;
                                handler.sendMessage(msg);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }).start();
        }
    }

    private NotificationManager getNotificationManager() {

        if (null == notificationManager) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Skips empty URLs and the URL already shown; it uses a cached file in DIR_DATA_IMAGE named by
     * the last path segment, or else downloads it first. imageUrl is recorded only after a bitmap
     * is set, so a failed download is tried again next time.
     */
    public void loadImage(final String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)){
            return;
        }

        if (imageUrl.equals(this.imageUrl)){
            return;
        }

        // length() is 0 for both a missing and an empty file, so either case downloads.
        File fileExits = new File(ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE, getFileName(imageUrl));

        if (fileExits.length() > 0){
            Bitmap bitmap = decodeSampledBitmap(fileExits.getPath());
            notificationViews.setImageViewBitmap(R.id.audio_avatar, bitmap);
            this.imageUrl = imageUrl;
        }else {
            //下载图片

            HttpHandler.inst().downloadAsync(imageUrl, ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE, new HttpHandler.DownloadCallBack() {
                @Override
                public void onSuccess(String filePath, int contentLength) {

                    Bitmap bitmap = decodeSampledBitmap(filePath);
                    // The notification is not re-sent here; the bitmap shows with the next
                    // updateNotification.
                    notificationViews.setImageViewBitmap(R.id.audio_avatar, bitmap);
                    AudioPlayService.this.imageUrl = imageUrl;
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
    }

    /**
     * A bounds-only pass reads the size, then the real decode samples toward 200 by 200, e.g. 800
     * by 600 gives min(4, 3) = 3, which the decoder rounds down to a power of two, 2; images
     * smaller than 200 give 0 and are clamped to 1.
     */
    private Bitmap decodeSampledBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 只获得图像的宽高(true)，真正的解析(false)
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // 计算采样率
        int reqWidth = 200;
        int reqHeight = 200;

        options.inSampleSize = Math.max(1, Math.min(width / reqWidth, height / reqHeight));
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns the text after the last slash, e.g. a/b/c.jpg?x=1 gives c.jpg?x=1, or the whole
     * string when there is no slash.
     */
    private String getFileName(String url) {
        String fileName = url;

        int index = url.lastIndexOf("/");
        if (index >= 0) {
            fileName = url.substring(index + 1, url.length());
        }

        return fileName;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager manager) {

        final String NOTIFICATION_CHANNEL_ID = "zhaohu_audio";
        final String NOTIFICATION_CHANNEL_NAME = "zhaohu_audio_channel";
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // No sound, so the once-per-second progress updates stay silent.
        notificationChannel.setSound(null, null);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Unregisters both receivers, releases the player, removes the notification, leaves the
     * foreground and abandons focus; exceptions are only printed, and the finally block still
     * clears the loop flag so the progress thread ends.
     */
    private void releasePlayer(){
        try {

            if (receiver != null) {
                getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }

            if (controlReceiver != null){
                getApplicationContext().unregisterReceiver(controlReceiver);
                controlReceiver = null;
            }

            if(mediaPlayer != null){
                mediaPlayer.release();
                mediaPlayer =null;
            }

            playState = 0;//停止，设为播放器初始化
            getNotificationManager().cancel(12230657);
            stopForeground(true);
            audioManager.abandonAudioFocus(focusListener);
            // Later receivers built by registerReceivers get a null binder; AudioReceiver
            // instances keep the binder they were built with.
            playerBinder = null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(isProgressRunning){
                isProgressRunning = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ZLog.D("audiotest","zhende desle");
        // Also runs after stopSelf from messages 1004 and 1005.
        releasePlayer();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // The player is stopped and released here first, so releasePlayer then finds it null and
        // only tears down the rest.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releasePlayer();
        return super.onUnbind(intent);
    }
}
