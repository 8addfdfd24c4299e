/*
 * Tracks the single voice icon whose frame animation is running. Binding a different icon first
 * stops the previous one and restores its still image. playSide is stored with the icon so that
 * reset can pick the still drawable for the matching side.
 */
package app.voice2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.R;

/**
 * 语音气泡的播放动画: 同一时刻只有一个图标在播放。
 * playSide 为 1 时是自己发出的(右侧), 为 0 时是收到的(左侧)。
 */
public class VoiceMessageHolder {

    private ImageView iconView;

    private int playSide;

    /**
     * 开始播放动画, 点击语音消息时调用
     */
    public void bind(IMessage message, TextView timeView, ImageView iconView, int playSide) {
        attachPlayingViews(timeView, iconView, playSide);
    }

    /**
     * 正在播放的消息所在行重新绑定时, 把动画挂到该行的图标上
     */
    public void attachPlayingViews(TextView timeView, ImageView iconView, int playSide) {
        // The old icon is reset while the fields still hold its own playSide. Rebinding the same
        // view only restarts its animation.
        if (this.iconView != null && this.iconView != iconView) {
            reset();
        }
        this.iconView = iconView;
        this.playSide = playSide;
        // A null icon leaves nothing tracked, so a later reset does nothing.
        if (iconView == null) {
            return;
        }
        iconView.setBackgroundResource(playSide == 1
                ? R.drawable.right_voice_play_animation : R.drawable.left_voice_play_animation);
        Drawable drawable = iconView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * 停止动画, 恢复该侧的静态图标
     */
    public void reset() {
        if (iconView == null) {
            return;
        }
        Drawable drawable = iconView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        iconView.setBackgroundResource(playSide == 1
                ? R.drawable.messageitemholder_type_voice_right_icon : R.drawable.messageitemholder_type_voice_left_icon);
        // Clearing the field makes further reset calls do nothing until an icon is attached again.
        iconView = null;
    }
}
