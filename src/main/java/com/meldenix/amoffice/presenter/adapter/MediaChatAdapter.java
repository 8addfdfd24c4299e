/*
 * Shows a list of text and voice messages. A message whose value contains .amr is drawn as a voice
 * bubble with an icon and no text; any other message is drawn as plain text. Tapping a voice
 * bubble calls playVoice with basePath joined to the value. A single MediaPlayer owned by the
 * adapter plays one clip at a time. VoicePlayingHandler switches an ImageView between playing
 * frames according to the message what code.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.TextBean;
import com.meldenix.amofficebase.utils.DateUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaChatAdapter extends BaseAdapter {

    //语音资源的一些初始化
    private Timer timer = null;
    private TimerTask timerTask = null;
    int frameIndex = 1;
    private VoicePlayingHandler playingHandler = null;
    private Context context;

    private List<TextBean> messages;
    /**
     * Shared by every row, so a tap while any clip plays stops it, and the next tap replaces it
     * with the tapped clip.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private LayoutInflater inflater;
    private String basePath;

    public MediaChatAdapter(Context context, List<TextBean> messages, String basePath) {
        this.context = context;
        this.messages = messages;
        this.basePath = basePath;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextBean message = messages.get(position);
        final ChatViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adp_media, null);
            holder = new ChatViewHolder();
            holder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            convertView.setTag(holder);

        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        // Voice detection is a substring test on the value, so .amr anywhere in the text counts.
        // The text branch clears the drawable because a recycled view may still carry the voice
        // icon.
        if (message.getValue().contains(".amr")) {
            holder.contentView.setText("");
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
            // The time comes from DateUtil.getIsoDateTimeNow at bind time, so it shows when the
            // row was drawn and changes as rows rebind.
            holder.sendTimeView.setText(DateUtil.getIsoDateTimeNow());
        } else {
            holder.contentView.setText(message.getValue());
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.sendTimeView.setText(DateUtil.getIsoDateTimeNow());
        }

        //点击后播放
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放语言 或者 关闭
                if (message.getValue().contains(".amr")) {
                    // The listener is rebuilt on each bind, so it plays the message at this row's
                    // current position rather than the one from the view's previous use.
                    playVoice(basePath + message.getValue());
                }
            }
        });

        return convertView;
    }

    /**
     * Works as a toggle: while playing it stops; otherwise it resets the player, loads the path,
     * prepares synchronously on the calling thread and starts. The reset is needed because
     * setDataSource only works on an idle player, which a stopped or completed player is not.
     */
    private void playVoice(String value) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.reset();//把各项参数恢复到初始状态
                mediaPlayer.setDataSource(value);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//增加监听
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }

                });
            }
        } catch (Exception e) {
            // playback errors are ignored
        }
    }

    //图片切换
    class VoicePlayingHandler extends Handler {
        ImageView imageView;  //该handler绑定的正在播放的语言的imageview

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what values 0, 1 and 2 pick the three animation frames, and any other value restores
            // the still icon; imageView must be set before messages arrive.
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(R.drawable.chatto_voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.chatto_voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.chatto_voice_playing_f3);
                    break;
                default:
                    imageView.setImageResource(R.drawable.chatto_voice_playing);
                    break;
            }
        }
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ChatViewHolder {
        public TextView sendTimeView;
        public TextView contentView;
    }

}
