/*
 * Fronts the SDK voice recorder and player, and also wraps SmileyManager for emoticon formatting.
 * The formatting methods call SmileyManager only when the text contains '#', and otherwise return
 * an unstyled copy. startRecord stops any running recorder, gets a new one from AttachmentManager
 * with a listener whose callbacks are posted through handler, and starts it. stopRecord stops and
 * drops that recorder. The player is fetched on the first playback call and reused afterwards.
 */
package com.meltara.zh.yst.manager;

import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorder;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorderListener;
import com.meltara.zh.sdk.im.api.attachment.voice.PlayerMode;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.message.AttachmentCache;

/**
 * 语音相关管理类
 */

public class VoiceManager {

    private static VoiceManager instance;
    /**
     * Handler() binds to the looper of the thread that creates the singleton, so recorder
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();
    private IVoiceRecorder recorder;
    private IVoicePlayer player;
    private VoiceRecordListener recordListener;
    /**
     * Shared across recordings; each startRecord resets it to 1000.
     */
    private int playedMillis;  // 录音计数，每1000计为一秒

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    public CharSequence formatSmileys(CharSequence s, float fontSize, boolean alignBottom, boolean fullSet) {
        if (s == null) {
            return "";
        }

        String str = s.toString();
        // Text with no '#' skips matching entirely, so these methods only ever turn codes that
        // contain '#' into images.
        if (str.contains("#")) {
            // Images are 1.5 times the font size; for example, 20 gives 30.
            double size = fontSize * 1.5;
            return SmileyManager.getInstance().applySmileys(s, (int) size, alignBottom, fullSet);
        } else {
            return new SpannableStringBuilder(s);
        }
    }

    /**
     * 表情效果。
     *
     * @param str        要显示的文本
     * @param fontSizePx 设置的字体大小
     */
    public CharSequence formatSmileysFromString(String str, float fontSizePx) {
        if (str == null) {
            return "";
        }

        if (str.contains("#")) {
            // Uses 1.2 times the size, bottom alignment and the full code set; for example, 20.0
            // px gives 24.
            return SmileyManager.getInstance().applySmileys(str, (int) (fontSizePx * 1.2), true, true);
        } else {
            return new SpannableStringBuilder(str);
        }
    }

    public CharSequence formatSmileysSized(CharSequence s, float chatTextSize, boolean alignBottom) {
        if (s == null) {
            return "";
        }

        String str = s.toString();
        if (str.contains("#")) {
            // The size is used unscaled and truncated to int; for example, 17.8 gives 17.
            return SmileyManager.getInstance().applySmileys(s, (int) chatTextSize, alignBottom, true);
        } else {
            return new SpannableStringBuilder(s);
        }
    }

    /**
     * 获取表情数目
     */
    public int getSmileyCount() {
        return SmileyManager.getInstance().getSmileyCount();
    }

    /**
     * @param num
     * @return 表情资源Id
     */
    public int getSmileyResId(int num) {
        int ret = 0;
        // Out-of-range numbers are logged and give 0 instead of reaching SmileyManager, which
        // would throw.
        if (num >= 0 && num < getSmileyCount()) {
            ret = SmileyManager.getInstance().getSmileyResId(num);
        } else {
            ZLog.D("参数错误 " + num);
        }

        return ret;
    }

    /**
     * @param num
     * @return 表情代码
     */
    public String getSmileyCode(int num) {
        String ret = "";
        // Out-of-range numbers are logged and give "".
        if (num >= 0 && num < getSmileyCount()) {
            ret = SmileyManager.getInstance().getSmileyCode(num);
        } else {
            ZLog.D("参数错误 " + num);
        }

        return ret;
    }

    /**
     * 开始录音
     * @param path 语音path.
     * @param listener 语音录制监听
     */
    public void startRecord(String path, VoiceManager.VoiceRecordListener listener) {
        // An earlier recording is stopped before the arguments are checked, so even a call that is
        // rejected ends it.
        if(recorder != null){
            stopRecord();
        }

        if (null == path || path.length() <= 0 || listener == null) {
            ZLog.D("参数错误");
            return;
        }

        // Callbacks use the listener captured here, so callbacks left over from an earlier
        // recording reach the listener of that recording.
        recordListener = listener;
        final VoiceRecordListener currentListener = listener;
        // Starting at 1000 makes the first buffer report a whole second. For example, a first
        // bufferSize of 320 raises the count to 1320, 1320 / 1000 = 1 differs from lastSecond 0,
        // and 1 is posted.
        playedMillis = 1000;
        Result<IVoiceRecorder> re = ZHOpenSDK.getManager(AttachmentManager.class).getVoiceRecord(path, new IVoiceRecorderListener() {
            int lastSecond = 0;

            @Override
            public void onRecordingStarted() {
            }

            @Override
            public void onRecordingFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentListener != null) {
                            currentListener.onRecordingFailed();
                        }
                    }
                });
            }

            @Override
            public void onAmrBufferOutput(byte[] buffer, int bufferSize, int micOutputLevel) {
                // lastSecond belongs to this listener, so a callback is posted only when the
                // whole-second count changes. The posted code reads playedMillis when it runs, so
                // it may report a later count than the one that triggered it.
                playedMillis += bufferSize;
                if (lastSecond != playedMillis / 1000) {
                    lastSecond = playedMillis / 1000;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentListener != null) {
                                currentListener.onDurationChanged(playedMillis / 1000);
                            }

                        }
                    });
                }
            }

            @Override
            public void onRecordingStopped(final String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentListener != null) {
                            currentListener.onRecordingStopped(path);
                        }
                    }
                });

            }

            @Override
            public void onVoiceLevelNotify(int level) {
            }
        });

        // If the SDK returns no recorder, recorder stays null, nothing records and no callback
        // arrives, although recordListener is already replaced.
        if(re.isSuc()) {
            recorder = re.result();
            recorder.startRecord();
        }
    }

    /**
     * 录音完成调用
     */
    public void stopRecord() {
        if (recorder != null) {
            recorder.stopRecord();
            // Clearing the reference keeps the next startRecord from stopping this recorder a
            // second time.
            recorder = null;
        }
    }

    /**
     * 监听语音的录音
     */
    public interface VoiceRecordListener {
        void onRecordingFailed(); // 录音失败
        void onDurationChanged(int second);
        void onRecordingStopped(String path);
    }
    //---------------------------------------- 录音相关 end  ----------------------------------------

    public boolean isPlaying(){
        // The first playback call fetches the shared player from AttachmentManager, and later
        // calls reuse it.
        if(player == null){
            Result<IVoicePlayer> ret = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
            player = ret.result();
        }
        return player.isPlaying();
    }

    public String getPlayingPath(){
        if(player == null){
            Result<IVoicePlayer> ret = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
            player = ret.result();
        }
        return player.getPlayingPath();
    }

    // 若该语音消息正在播放则停止播放
    public void stopPlayerIfPlaying(IMessage message){
        // Messages without a payload or not of voice type are left alone.
        if(message.getPayload() == null) return;

        if(message.getPayload().getType() == PayloadTypeDef.VOICE){ // 语音消息类型
            IVoicePayload iVoicePayload = (IVoicePayload)message.getPayload();
            // With no cached attachment for the voice id, there is no path to compare, so nothing
            // is stopped.
            IAttachment iAttachment = AttachmentCache.getInstance().getAttachment2(iVoicePayload.getVoiceId());
            if(iAttachment == null) return;
            String path = iAttachment.getPath();

            if(path != null && VoiceManager.getInstance().isPlaying()){
                String playingPath = VoiceManager.getInstance().getPlayingPath();
                // Stops playback only when the path now playing equals this message's attachment
                // path exactly.
                if(playingPath != null && playingPath.equals(path)){
                    VoiceManager.getInstance().stopPlayer();
                }
            }

        }



    }

    /**
     * 停止播放
     *
     */
    public void stopPlayer() {
        if(player == null){
            Result<IVoicePlayer> ret = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
            player = ret.result();
        }

        player.stopVoice();
    }

    /**
     * 切换播放模式
     */
    public void switchPlayerMode(boolean usePhoneReceiver) {
        ZLog.D("" + usePhoneReceiver);
        if(player == null){
            Result<IVoicePlayer> ret = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer();
            player = ret.result();
        }

        // True routes audio to the phone receiver, false to the speaker.
        if (usePhoneReceiver) {
            player.switchPlayerMode(PlayerMode.PlayWithPhoneReceiver);
        } else {
            player.switchPlayerMode(PlayerMode.PlayWithSpeaker);
        }
    }
}
