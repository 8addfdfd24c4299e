/*
 * Shows a text chat message. The text comes from a plain, at-mention or custom payload and is
 * trimmed. A group notice prefix is added when the first mentioned user id is 0. Text longer than
 * 1000 characters is cut, and a link to a full preview is shown. applyLinks then runs link
 * detection, turns meeting numbers into spans that open a meeting popup and formats smileys. It
 * then clears the movement method and registers the holder's gesture detector on the content view.
 * The tap overrides pass single taps to span handling and double taps to a text preview.
 * getChildMsgView must run before setMessage.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.SpanClickUtil;
import com.meltara.zh.yst.common.util.UrlLinkify;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本
 */
public class MessageItemHolder_TYPE_TEXT extends AnalyticsTracker {

    private TextView contentView;
    private TextView checkView;
    /**
     * Screen width in pixels, read once in the constructor and used only to pick a maximum text
     * width.
     */
    private int screenWidth;

    @Override
    public void setMessage(final IMessage message) {
        contentView.setTag(message);

        String content = null;
        List<Long> atUsers = null;
        if (message.getPayload().getType() == PayloadTypeDef.TEXT) {
            content = ((ITextPayload) message.getPayload()).getContent();
            MsgCache.inst().getEmoticon(message);
        } else if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            IAtTextPayload iAtTextPayload = (IAtTextPayload) message.getPayload();
            content = iAtTextPayload.getContent();
            atUsers = iAtTextPayload.getAtUsers();
        } else if (message.getPayload().getType() == PayloadTypeDef.CUSTOM) {
            content = ((ICustomPayload) message.getPayload()).getContent();
        } else {
            // Other payload types show an empty text.
            content = null;
        }
        String text = content == null ? "" : content.trim();

        // The notice prefix, a "\r\n" and then the text, is added only when the first at-user id
        // is 0 and the text does not already start with the fixed @ prefix checked here.
        if (atUsers != null && atUsers.size() > 0 && atUsers.iterator().next() == 0 && !text.startsWith("@\u6240\u6709\u4eba")) {
            text = mContext.getString(R.string.group_notice_prefix) + "\r\n" + text;
        }
        boolean notCut;
        // The untrimmed payload content, captured for the preview link's click listener.
        final String fullContent = content;
        // The limit is checked after any prefix is added; text of exactly 1000 characters is shown
        // uncut.
        if (text.length() > 1000) {
            notCut = false;
            this.checkView.setVisibility(View.VISIBLE);
            checkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            this.checkView.setTextColor(Color.BLUE);
            this.checkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The link is shown only when the displayed text was cut, so it always opens the preview.
                    if (fullContent != null) {
                        ActivityJumper.intoMessagePreview(mContext, message.getId(), SessionCache.inst().getCurrentTargetId());
                    }
                }
            });
            text = MessageClickUtil.cutAtHash(text, 1000);
        } else {
            notCut = true;
        }

        if (notCut) {
            // Text of 1000 characters or fewer hides the preview link.
            checkView.setVisibility(View.GONE);
        }

        contentView.setTextSize(16);

        // Widths above 720 and up to 800 pixels get a 550dp maximum; a width of exactly 480 gets
        // 200dp; other widths keep the layout's value.
        if (screenWidth > 720 && screenWidth <= 800) {

            contentView.setMaxWidth(DipPixUtil.dip2px(mContext, 550));
        } else if (screenWidth == 480) {
            contentView.setMaxWidth(DipPixUtil.dip2px(mContext, 200));
        }
        contentView.setText(text);

        applyLinks(contentView, message);
    }


    /**
     * Content is re-read from the payload, not from the shown text, so custom payloads get only
     * the first Linkify pass.
     */
    protected void applyLinks(TextView contentView, IMessage message) {
        String content = null;
        if (message.getPayload().getType() == PayloadTypeDef.TEXT) {
            content = ((ITextPayload) message.getPayload()).getContent();
        }
        else if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            content = ((IAtTextPayload) message.getPayload()).getContent();
        }
        // The first link pass runs over whatever text is shown, with every Linkify mask bit set.
        UrlLinkify.addLinks(contentView, Linkify.ALL);
        if (content != null) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Mentions are extracted from the already linked text, and then meeting-number spans
            // are layered over the result.
            SpannableStringBuilder url2mention = buildMentionSpans(UrlLinkify.extractMention2Link(contentView.getText()));
            contentView.setText(VoiceManager.getInstance().formatSmileys(url2mention, contentView.getTextSize(), true, true));
            // The second pass uses the URL pattern and the scheme string, and gets the raw payload
            // content.
            UrlLinkify.addLinks(contentView, SystemUtils2.getUrlPattern(), mContext.getResources().getString(R.string.url_cmbmobileoa_scheme), content);
        }
        // Runs on both paths, so the view always ends with no movement method, even though one was
        // set above.
        clearMovement(contentView);
    }

    private void clearMovement(TextView contentView) {
        contentView.setMovementMethod(null);
        registMsgGestureDetector(this.contentView);
    }

    @Override
    protected boolean onDoubleMsgTap(MotionEvent event) {
        MessageClickUtil.previewText(this.contentView, message);
        // Returning true reports the double tap as handled.
        return true;
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        MessageClickUtil.onSpanTouch(this.contentView, event, message);
        return true;
    }

    @Override
    protected View getChildMsgView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_text, null);
        contentView = (TextView) rootView.findViewById(R.id.session_item_text_left_context);
        checkView = (TextView) rootView.findViewById(R.id.session_item_text_left_check);
        return rootView;
    }

    private SpannableStringBuilder buildMentionSpans(CharSequence text) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(text)) {
            builder = new SpannableStringBuilder("");
        } else {
            builder = new SpannableStringBuilder(text);
            // 会议号格式：四个字母 + 下划线 + 十位数字
            String regex = "[a-z|A-Z]{4}\\_\\d{10}";
            Matcher matcher = Pattern.compile(regex).matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String url = builder.subSequence(start, end).toString();
                // Overlapping tel: links, which come from the earlier digit detection, are removed
                // so the meeting span alone handles the number. Other URL spans in the range are
                // kept.
                URLSpan[] urlSpans = builder.getSpans(start, end, URLSpan.class);
                if (urlSpans != null) {
                    for (URLSpan old : urlSpans) {
                        if (old.getURL().startsWith("tel:")) {
                            builder.removeSpan(old);
                        }
                    }
                }
                URLSpan span = new MyMeetingClickableSpan(mContext, url);
                // The span covers exactly the matched characters.
                builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Private no-argument constructor that delegates with a null context and message.
     */
    private MessageItemHolder_TYPE_TEXT() { this(null, null); }

    public MessageItemHolder_TYPE_TEXT(Context context, IMessage message) {
        super(context, message);
        this.setMsgOnLongClickFunction(2703);

        // Display width in pixels, fixed for the lifetime of this holder.
        screenWidth = DipPixUtil.getWindowDisplay(mContext).getWidth();
    }

    /**
     * Holds the context weakly, so the span stored in the TextView's text does not keep the
     * context alive.
     */
    private static class MyMeetingClickableSpan extends URLSpan {
        private WeakReference<Context> weakReference;

        public MyMeetingClickableSpan(Context context, String url) {
            super(url);
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            int color_link_blue = 0xff008fd2;
            tp.setColor(color_link_blue);
        }

        @Override
        public void onClick(@NonNull View view) {
            Context context = weakReference.get();
            // If the context has been collected, the tap does nothing.
            if (context != null) {
                SpanClickUtil.showMeetingPopupMenu(context, view, getURL());
            }
        }
    }
}
