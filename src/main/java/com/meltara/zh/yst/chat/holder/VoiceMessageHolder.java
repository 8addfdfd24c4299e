/*
 * Shows a voice message bubble whose width grows with the clip length. It has a download spinner,
 * a duration label and, for incoming clips, a not-yet-heard dot. setMessage routes left bubbles to
 * bindLeftVoice and right ones to messageStatus. Both look up the voice attachment in
 * AttachmentCache and show the icon or spinner by its transfer state. They also fill in a missing
 * duration from the audio file and hook taps to the shared VoiceMessageClickHandler listener,
 * whose animator takes over the views if it is playing this message. A single attachment listener
 * per holder swaps the spinner back to the icon when a transfer finishes, and it is removed on
 * detach.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.holder.base.VoiceMessageClickHandler;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

/**
 * 语音消息组装
 */
public class VoiceMessageHolder extends AnalyticsTracker {

    // 语音消息气泡最大宽度
    private static int maxVoiceWidth = 300;

    /**
     * Carries the bound message as its tag and, on the left, the listened icon as a keyed tag.
     */
    View contentPanel;
    TextView timeView;
    // 播放语音的icon
    ImageView iconView;
    ProgressBar progressBar;
    ImageView listenedIcon;
    /**
     * At most one listener is registered per holder: watchAttachment replaces it and
     * onViewDetachedFromWindow clears it.
     */
    private AttachmentCache.AttachmentChangeListener attachmentListener = null;

    private VoiceMessageHolder() {
        this(null, null);
    }

    public VoiceMessageHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(0x200 | 0x8 | 0x4 | 0x1);
    }

    @Override
    public void setMessage(IMessage message) {
        contentPanel.setTag(message);
        if (isLeft()) {
            bindLeftVoice(message);
        } else {
            messageStatus(message);
        }
        // A long press anywhere on the bubble runs the long-press handling with no event and
        // consumes the touch.
        contentPanel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPress(null);
                return true;
            }
        });
        // For revoked messages, VoiceManager is asked to stop playback for this message.
        if (message.getStatus() == MsgStatus.REVOKED) {
            VoiceManager.getInstance().stopPlayerIfPlaying(message);
        }
    }

    @Override
    protected View getChildMsgView() {
        View childView;
        if (isLeft()) {
            childView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_voice_left, null);
        } else {
            childView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_voice_right, null);
        }

        contentPanel = childView.findViewById(R.id.session_item_voice_context_panel);
        iconView = (ImageView) childView.findViewById(R.id.session_item_voice_context_icon);
        progressBar = (ProgressBar) childView.findViewById(R.id.session_item_voice_context_progressbar);

        // The side area with the duration label and listened icon is inflated for both directions,
        // since both sides show the duration.
        FrameLayout fll = leftMoreView.inflate().findViewById(R.id.base_item_more);
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_voice_right_content, null);
        fll.addView(view);
        listenedIcon = (ImageView) view.findViewById(R.id.session_item_voice_is_listen);
        timeView = (TextView) view.findViewById(R.id.session_item_voice_context_time);

        return childView;
    }

    /**
     * Binds an outgoing clip, and the listened icon is always hidden. The icon shows when the
     * upload is done, has failed, or the message is still SENDING. A zeroed spinner shows while
     * transferring, and the icon shows in every other case, including a missing attachment.
     */
    protected void messageStatus(IMessage msg) {
        progressBar.setVisibility(View.GONE);
        listenedIcon.setVisibility(View.GONE);
        IVoicePayload payload = (IVoicePayload) msg.getPayload();
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());

        watchAttachment(attachment);

        iconView.setBackgroundResource(R.drawable.messageitemholder_type_voice_right_icon);
        // The SENDING test sits outside the attachment null check, so a sending message shows the
        // icon even when no attachment is cached.
        if (attachment != null && (attachment.getStatus() == AttachmentStatus.TRANSFERRED
                || attachment.getStatus() == AttachmentStatus.FAILED)
                || msg.getStatus() == MsgStatus.SENDING) {
            iconView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (attachment != null && attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
            iconView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else {
            iconView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        contentPanel.setOnClickListener(VoiceMessageClickHandler.getInstance().voiceClickListener);

        long totalTime = payload.getTotalTime();

        // 发送语音消息时totalTime参数为空，防护处理
        if (totalTime == 0 && attachment != null) {
            // A negative rate falls back to 4. The millisecond result is divided by 1000 to get
            // whole seconds, so 4700 ms becomes 4. Unlike the left side, the value is not stored
            // back on the payload.
            totalTime = OpenCoreAmr.computePeriodInMillisec(payload.getRate() >= 0 ? payload.getRate() : 4,
                    attachment.getPath()) / 1000;
        }

        setBubbleWidth(contentPanel, (int) totalTime);
        timeView.setText(SystemUtils2.formatTimeColon((int) totalTime));

        // If the handler is playing this message, the rebound views are reattached to its
        // animator; this side passes 1 and bindLeftVoice passes 0.
        if (VoiceMessageClickHandler.getInstance().currentMessage != null
                && VoiceMessageClickHandler.getInstance().currentMessage.getId().equals(msg.getId())) {
            VoiceMessageClickHandler.getInstance().voiceAnimator.attachPlayingViews(timeView, iconView, 1);
        }
    }

    /**
     * Binds an incoming clip. The icon shows when downloaded or failed, and the spinner shows
     * while transferring without resetting its progress. Otherwise the icon shows.
     */
    protected void bindLeftVoice(IMessage message) {
        progressBar.setVisibility(View.VISIBLE);
        listenedIcon.setVisibility(View.VISIBLE);
        IVoicePayload payload = (IVoicePayload) message.getPayload();
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getVoiceId());

        watchAttachment(attachment);

        iconView.setBackgroundResource(R.drawable.left_default_chat_voice_icon);
        if (attachment != null && (attachment.getStatus() == AttachmentStatus.TRANSFERRED
                || attachment.getStatus() == AttachmentStatus.FAILED)) {
            // 已经下载 或 下载失败
            iconView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (attachment != null && attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
            iconView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // 默认没有下载
            iconView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        long totalTime = payload.getTotalTime();

        // The duration is computed only once the file is fully transferred. It is then kept on the
        // payload with setTotalTime, so later binds skip reading the file.
        if (attachment != null && attachment.getStatus() == AttachmentStatus.TRANSFERRED && totalTime == 0) {
            totalTime = OpenCoreAmr.computePeriodInMillisec(payload.getRate() >= 0 ? payload.getRate() : 4,
                    attachment.getPath()) / 1000;
            payload.setTotalTime(totalTime);
        }

        setBubbleWidth(contentPanel, (int) totalTime);
        timeView.setText(SystemUtils2.formatTimeColon((int) totalTime));

        // The dot follows isListen, replacing the VISIBLE set at the top of this method.
        if (payload.isListen()) {
            listenedIcon.setVisibility(View.GONE);
        } else {
            listenedIcon.setVisibility(View.VISIBLE);
        }

        // The listened icon is stored as a keyed tag on the bubble before the shared click
        // listener is attached.
        contentPanel.setTag(R.id.session_item_voice_is_listen, listenedIcon);
        contentPanel.setOnClickListener(VoiceMessageClickHandler.getInstance().voiceClickListener);

        if (VoiceMessageClickHandler.getInstance().currentMessage != null
                && VoiceMessageClickHandler.getInstance().currentMessage.getId().equals(message.getId())) {
            VoiceMessageClickHandler.getInstance().voiceAnimator.attachPlayingViews(timeView, iconView, 0);
        }
    }

    // 按语音时长设置气泡宽度
    private void setBubbleWidth(View view, int totalTime) {

        // Width grows 4 px per second from a 150 px base. Up to 3 s gives 150, and 20 s gives 150
        // + 80 = 230. From 38 s on, 150 + 152 = 302 passes 300, so the width is capped at
        // maxVoiceWidth.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (totalTime <= 3) {
            lp.width = 150;
        } else if (150 + totalTime * 4 > maxVoiceWidth) {
            lp.width = maxVoiceWidth;
        } else {
            lp.width = 150 + totalTime * 4;
        }

        view.setLayoutParams(lp);
    }

    /**
     * Replaces any earlier listener with a new one for this attachment id; a null attachment
     * leaves the old listener registered.
     */
    private void watchAttachment(IAttachment attachment) {
        if (attachment != null) {
            if (attachmentListener != null) {
                AttachmentCache.getInstance().removeListener(attachmentListener);
            }
            attachmentListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment attachment1) {
                    // Only the TRANSFERRED state is handled. It shows the icon and hides the
                    // spinner on whatever views this holder holds at that moment.
                    if (attachment1.getStatus() == AttachmentStatus.TRANSFERRED) {
                        iconView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            };
            AttachmentCache.getInstance().addListener(attachment.getId(), attachmentListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Removing the listener on detach means the cache stops calling into views that have left
        // the window.
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            attachmentListener = null;
        }
    }
}
