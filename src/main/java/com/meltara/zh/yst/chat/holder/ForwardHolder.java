/*
 * Shows a forwarded public-account card with title, description, source name and image, and
 * handles taps on it. setMessage fills the text views that getChildMsgView inflated and starts an
 * asynchronous image load. The image arrives from AttachmentCache either through a change listener
 * or through a one-off load callback, and both paths go through applyAttachment. currentImageId
 * lets results from an earlier binding be dropped. The listener is replaced on each load and
 * removed when the view detaches.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

public class ForwardHolder extends AnalyticsTracker {

    @Override
    public void setMessage(IMessage msg) {
        IPublicForwardPayload payload = (IPublicForwardPayload) msg.getPayload();
        titleView.setText(payload.getTitle());
        contentView.setText(payload.getDescription());
        fromView.setText(payload.getPublicName());
        loadImage(imageView, msg);
        // Only outgoing messages get the outbox link background; incoming ones keep whatever
        // background they already have.
        if (!isLeft()) {
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }

    }

    TextView titleView;
    ImageView imageView;
    TextView contentView;
    TextView fromView;

    @Override
    protected View getChildMsgView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.messageitemholder_type_forward, null);
        titleView = (TextView) view.findViewById(R.id.session_forward_title);
        imageView = (ImageView) view.findViewById(R.id.session_forward_img);
        contentView = (TextView) view.findViewById(R.id.session_forward_content);
        fromView = (TextView) view.findViewById(R.id.session_left_forward_from);
        return view;
    }

    public ForwardHolder(Context context, IMessage msg) {
        super(context, msg);
        setMsgOnLongClickFunction(525);
    }

    private ForwardHolder() {
        this(null, null);
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        IPublicForwardPayload payload = (IPublicForwardPayload) message.getPayload();
        // Taps on a message with an empty id do nothing, but the method still returns true, so the
        // tap counts as handled.
        if (!TextUtils.isEmpty(message.getId())) {
            UISession session = SessionCache.inst().getCurrentSession();
            if (TextUtils.isEmpty(payload.getUrl())) {
                ToastUtils.showLongToast(mContext, "跳转链接错误");
            } else if (payload.getUrl().toLowerCase().startsWith("cmbmobileoa://")) {
                // The click event is logged only while there is a current session; the jump itself
                // does not depend on it.
                if (session != null) {
                    ZhLog.business(
                            ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                                    .param(UILogUtil.getImageTextParams(message, true, null))
                    );
                }
                // urlJump needs an Activity, so with any other context the jump is skipped without
                // notice.
                if ((mContext instanceof Activity)) {
                    BaseActivityBridge.urlJump((Activity)mContext, payload.getUrl());
                }
            } else {
                if (session != null) {
                    ZhLog.business(
                            ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                                    .param(UILogUtil.getImageTextParams(message, true, null))
                    );
                }
                // The web view is given the message id and target id, not the URL itself.
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the
                // task.
                Intent intent = new Intent();
                intent.setClass(mContext, MessageWebViewActivity.class);
                intent.putExtra("message_id", message.getId());
                intent.putExtra("peerid", message.getTargetId());
                intent.putExtra("public", true);
                intent.putExtra("AUTHORIZE_TYPE", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        }
        return true;
    }

    /**
     * drawableCache is a shared singleton keyed by file path. attachmentListener holds this
     * holder's single registered listener. currentImageId is the most recently requested image.
     */
    private DrawableCache drawableCache = DrawableCache.getInstance();
    private AttachmentCache.AttachmentChangeListener attachmentListener;
    private String currentImageId;

    private void loadImage(final ImageView target, IMessage iMessage) {
        IPublicForwardPayload payload = (IPublicForwardPayload) iMessage.getPayload();
        final String imageId = payload.getImageId();
        // Set before loading, so callbacks from any earlier load compare against the new id.
        currentImageId = imageId;
        // Drop the previous listener so a rebound holder stops reacting to its old image.
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
        }
        attachmentListener = new AttachmentCache.AttachmentChangeListener() {
            @Override
            public void onAttachmentChange(IAttachment attachment) {
                applyAttachment(attachment, target);
            }
        };
        // The listener is registered before loadAttachment, so a change produced by the download
        // started below can reach it.
        AttachmentCache.getInstance().addListener(payload.getImageId(), attachmentListener);
        AttachmentCache.getInstance().loadAttachment(payload.getImageId(), new SimpleCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Example: the holder is bound to image A and then to B. A's onSuccess arrives
                // with imageId A, which differs from currentImageId B, so it is ignored.
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                onAttachmentLoaded((IAttachment) obj);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                target.setImageResource(R.drawable.image_icon_default);
            }


            // A plain helper inside the callback, not an override. If the file is not yet
            // transferred, it shows the placeholder and starts a download unless one is already in
            // progress, so a later change delivered to the listener can replace the placeholder.
            public void onAttachmentLoaded(IAttachment attachment) {
                boolean applyed = applyAttachment(attachment, target);
                if (!applyed) {
                    target.setImageResource(R.drawable.image_icon_default);

                    if (attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                        ZHOpenSDK.getManager(AttachmentManager.class)
                                .downloadAttachment(attachment, null);
                    }
                }
            }

        });
    }

    /**
     * 如果附件已下载完成，显示到imageView上并返回true
     */
    private boolean applyAttachment(IAttachment attachment, ImageView imageView) {
        // Only TRANSFERRED counts as loaded. It returns true even when decoding fails and the
        // placeholder is shown, so the caller does not start another download. When decoding
        // fails, null is passed to putDrawable under that path.
        boolean loaded = false;
        if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
            String path = attachment.getPath();
            Drawable drawable = drawableCache.getDrawable(path);
            if (drawable == null) {
                Bitmap bitmap = BitmapUtils2.decodeLimitedFile(path);
                if (null != bitmap) {
                    drawable = new BitmapDrawable(bitmap);
                }
                drawableCache.putDrawable(path, drawable);
            }
            String tag = (String) (imageView.getTag());
            if (tag == null || !tag.equals(path)) {
                imageView.setTag(path);
            }
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageResource(R.drawable.image_icon_default);
            }

            loaded = true;
        }
        return loaded;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            attachmentListener = null;
        }
    }
}
