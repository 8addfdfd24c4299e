/*
 * Shows a video-meeting card whose data is a JSON string inside a custom payload, and joins the
 * meeting on tap. messageStatus parses the JSON into a MeetingBean, stores the meeting id for
 * singleMsgTap, and passes the bean's icon id to loadCardImage. That method pairs a status
 * listener with a one-off load, uses currentImageId to drop stale callbacks, and removes
 * attachmentListener before replacement and on detach.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.model.MeetingBean;
import com.meltara.zh.yst.session.cache.SessionCache;
import app.rtc.RecordApi;

/**
 * 类说明：视频会议消息
 */
public class MeetingCardHolder extends AnalyticsTracker {
    private ImageView iconView;
    private TextView titleView;
    private TextView contextView;
    private TextView fileSizeView;
    /**
     * Set on each bind from the parsed bean; singleMsgTap refuses the tap while it is empty.
     */
    private String meetingId;
    private String meetingTitle;
    private AttachmentCache.AttachmentChangeListener attachmentListener = null;
    private String currentImageId;

    private MeetingCardHolder() {
        this(null, null);
    }

    public MeetingCardHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(521);
    }

    @Override
    public void setMessage(IMessage message) {
        messageStatus(message);
    }

    @Override
    protected View getChildMsgView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_meeting_card, null);
        titleView = (TextView) view.findViewById(R.id.session_item_card_left_title);
        iconView = (ImageView) view.findViewById(R.id.session_item_card_left_icon);
        contextView = (TextView) view.findViewById(R.id.session_item_card_left_context);
        fileSizeView = (TextView) view.findViewById(R.id.session_item_card_left_file_size);
        return view;
    }

    protected void messageStatus(IMessage message) {
        // The payload is cast to ICustomPayload and its content parsed as JSON, so setMessage
        // expects only messages of that payload shape.
        MeetingBean bean = GSON.fromJson(((ICustomPayload) message.getPayload()).getContent(), MeetingBean.class);
        this.meetingId = bean.getMeetingId();
        this.meetingTitle = bean.getTitle();
        titleView.setVisibility(View.VISIBLE);
        // The bean's content line is shown only when non-empty, so an empty value collapses the
        // row instead of leaving a blank gap.
        if (!TextUtils.isEmpty(bean.getContent())) {
            fileSizeView.setVisibility(View.VISIBLE);
            fileSizeView.setText(bean.getContent());
        } else {
            fileSizeView.setVisibility(View.GONE);
        }
        titleView.setText(bean.getSummary());
        // Every occurrence of "ZHHU_" in the title is removed, not just a leading one:
        // "ZHHU_Weekly" becomes "Weekly".
        contextView.setText(bean.getTitle().replace("ZHHU_", ""));

        loadCardImage(bean.getIcon(), iconView);
        if (!isLeft()) {
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }
    }

    /**
     * There is a single placeholder, meeting_video_card, used both for a failed load and for an
     * attachment that is not yet transferred.
     */
    private void loadCardImage(String imageId, final ImageView imageView) {
        currentImageId = imageId;
        if (this.attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
        }
        this.attachmentListener = new AttachmentCache.AttachmentChangeListener() {
            @Override
            public void onAttachmentChange(IAttachment attachment) {
                if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                    ImageLoader.loadImage(imageView, attachment.getPath());
                }
            }
        };
        AttachmentCache.getInstance().addListener(imageId, this.attachmentListener);

        AttachmentCache.getInstance().loadAttachment(imageId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                // Results for an icon that is no longer the card's current one are ignored, so a
                // rebound holder keeps its new icon.
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                IAttachment attachment = (IAttachment) data;
                handleAttachment(attachment);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                imageView.setImageResource(R.drawable.meeting_video_card);
            }

            // A transferred icon loads from its local path. Otherwise the placeholder is shown and
            // a download is requested, unless one is running or there is no current session; the
            // listener then loads the icon when it completes.
            public void handleAttachment(IAttachment attachment) {
                if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                    ImageLoader.loadImage(imageView, attachment.getPath());
                } else {
                    imageView.setImageResource(R.drawable.meeting_video_card);
                    if (attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
                        //已经在下载
                    } else if (SessionCache.inst().getCurrentSession() != null) {
                        ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                    }
                }
            }
        });
    }

    @Override
    protected boolean singleMsgTap(final MotionEvent evt) {
        // Returning false when no meeting id was parsed leaves the tap unconsumed; otherwise the
        // click is logged and RecordApi joins the room with that id.
        if (TextUtils.isEmpty(meetingId)) {
            return false;
        } else {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                    .param(UILogUtil.getMessageParams(message)));
            ZhServiceLocator.getService(RecordApi.class).joinRoom(mContext, meetingId);
            return true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Stops attachment updates to a detached card; currentImageId is not cleared.
        if (this.attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            this.attachmentListener = null;
        }
    }
}
