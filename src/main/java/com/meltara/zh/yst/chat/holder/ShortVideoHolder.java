/*
 * Shows a short-video message as a thumbnail with a duration label and opens the video player on
 * tap. bindVideo shows a default image and asks AttachmentCache for the attachment. loadThumbnail
 * then decodes the local file into a cached drawable, or starts a download and retries once it
 * finishes. currentImageId holds the file id of the latest bind, and each async callback compares
 * its captured id against it, so results for an earlier bind are dropped. An attachment change
 * listener rebinds the view; it is replaced on each rebind and removed when the view detaches.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.AttachmentCache.AttachmentChangeListener;
import com.meltara.zh.yst.picture.activity.PlayVideoActivity;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.io.File;

/**
 * 视频消息项的ViewHolder
 */
public class ShortVideoHolder extends AnalyticsTracker {

    /**
     * 缩略图内容ImageView
     */
    private ImageView thumbView;

    /**
     * 时长TextView
     */
    private TextView durationText;

    /**
     * 附件下载监听器
     */
    private AttachmentChangeListener attachmentListener = null;
    /**
     * File id set by each bindVideo; a callback that captured an older id returns without touching
     * the view.
     */
    private String currentImageId;

    public ShortVideoHolder(Context context, IMessage msg) {
        super(context, msg);
        setMsgOnLongClickFunction(777);
    }

    private ShortVideoHolder() {
        this(null, null);
    }

    @Override
    protected View getChildMsgView() {
        View mExpandView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_short_video, null);

        thumbView = (ImageView) mExpandView.findViewById(R.id.session_item_image_left_context);
        durationText = (TextView) mExpandView.findViewById(R.id.duration);
        return mExpandView;
    }

    @Override
    public void setMessage(IMessage message) {

        mContentLayout.setBackgroundResource(R.drawable.transparent);

        bindVideo(message, true);
    }

    private void bindVideo(final IMessage msg_, boolean late) {

        // Binds only when msg_ has the same id as this.message, so a call for any other message
        // leaves the view unchanged.
        if (!msg_.getId().equals(this.message.getId())) {
            return;
        }

        final IShortVideoPayload vp = (IShortVideoPayload) msg_.getPayload();
        // The tag is read back by the id check in loadThumbnail and by singleMsgTap to choose what
        // to play.
        thumbView.setTag(this.message);

        // The default image stays until a decoded thumbnail replaces it.
        thumbView.setImageResource(R.drawable.image_icon_default_msg);

        final String imageId = vp.getFileId();
        currentImageId = imageId;
        // The callback passes late=true into loadThumbnail, so a missing local file may start a
        // download.
        AttachmentCache.getInstance().loadAttachment(vp.getFileId(), new SimpleCallback() {

            @Override
            public void onSuccess(Object result) {
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                onThumbLoaded((IAttachment) result);
            }

            /**
             * 当缩略图加载完成时
             *
             * @param attach IAttachment 附件
             */
            public void onThumbLoaded(IAttachment attach) {
                loadThumbnail(attach, thumbView, true);
            }
        });

        durationText.setText(PlayVideoActivity.formatLongToTimeStr(vp.getDuration()));

        String attachId = getAttachmentId(msg_);
        // late is true only from setMessage. The listener's rebind passes false, so a change
        // notification refreshes the view without registering another listener. A null id means
        // there is nothing to listen on.
        if (attachId == null || !late) {
            return;
        }

        // Removing the previous listener first keeps at most one listener per holder registered
        // with AttachmentCache.
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
        }


        attachmentListener = new AttachmentChangeListener() {

            @Override
            public void onAttachmentChange(IAttachment attach) {
                bindVideo(msg_, false);
            }
        };
        AttachmentCache.getInstance().addListener(attachId, attachmentListener);
    }

    @Override
    protected boolean singleMsgTap(MotionEvent ev) {
        // The player opens only when storage is not low and the SD card check passes. Low storage
        // shows a toast instead, and a failed card check takes no action in this method.
        // super.singleMsgTap runs in every case.
        if (!SystemUtils2.isStorageLow(50)) {
            if (SystemUtils2.checkSdcard(mContext)) {
                IMessage msg_ = (IMessage) thumbView.getTag();
                PlayVideoActivity.intoActivity(mContext, msg_, false);
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                        .subType("01")
                        .target(msg_.getId())
                        .param(UILogUtil.getImageMessageParams(msg_)));
            }
        } else {
            ToastUtils.showShortToast(mContext, R.string.out_of_memory);
        }
        return super.singleMsgTap(ev);
    }

    private String getAttachmentId(IMessage msg_) {
        IShortVideoPayload vmp = (IShortVideoPayload) msg_.getPayload();
        // Sent messages with a video id use the video id; otherwise the file id is used, or null
        // if it is empty. Example: SEND with videoId v1 and fileId f1 gives v1; a received message
        // gives f1.
        String attachId = (msg_.getDirection() == MsgDirection.SEND)
                && !TextUtils.isEmpty(vmp.getVideoId()) ? vmp.getVideoId()
                : TextUtils.isEmpty(vmp.getFileId()) ? null : vmp.getFileId();
        return attachId;
    }

    /**
     * Returns true only when a drawable was shown. It returns false for a null attachment, for a
     * view tagged with another message, and when a download was started or skipped.
     */
    private boolean loadThumbnail(IAttachment attach, ImageView view, boolean late) {
        if (attach == null) {
            return false;
        }

        DrawableCache bdCache = DrawableCache.getInstance();
        if (!((IMessage) (view.getTag())).getId().equals(this.message.getId())) {
            return false;
        }

        String path = attach.getPath();

        if (!TextUtils.isEmpty(path)) {

            Drawable bd = bdCache.getDrawable(attach.getId());
            if (bd == null) {
                File f = new File(path);

                if (f.exists()) {
                    Bitmap bitmap = BitmapUtils2.decodeSampledFile(
                            view.getContext(), path);
                    // A file shorter than the attachment's recorded size counts as incomplete and
                    // is neither shown nor cached; for example, 600 bytes against a size of 1000
                    // falls through to the download branch.
                    if (f.length() >= attach.getSize() && bitmap != null) {
                        bd = new BitmapDrawable(bitmap);
                        bdCache.putDrawable(attach.getId(), bd);
                    }
                }
            }

            if (bd != null) {
                view.setImageDrawable(bd);
                MessageClickUtil.resizeImageView(mContext, bd, view);
                return true;
            }
        }

        // Downloads only on the first attempt, when no transfer is already running and a session
        // is open. The retry after the download passes late=false, so a file that is still missing
        // does not start another download.
        if (late
                && attach.getStatus() != AttachmentStatus.TRANSFERRING
                && SessionCache.inst().getCurrentSession() != null) {
            final String imageId = currentImageId;
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attach,
                    new ResultCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            if (!TextUtils.equals(imageId, currentImageId)) {
                                return;
                            }
                            onDownloadComplete((java.lang.Void) result);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        /**
                         * 当附件下载完成时
                         */
                        public void onDownloadComplete(Void v) {
                            loadThumbnail(attach, view, false);
                        }
                    });
        }
        return false;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Unregistering stops AttachmentCache from rebinding a detached view.
        initStaticPoints();
    }

    private void initStaticPoints() {
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            attachmentListener = null;
        }
    }
}
