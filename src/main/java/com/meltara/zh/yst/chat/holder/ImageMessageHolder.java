/*
 * Renders an image chat message inside a bubble. It shows a cached placeholder, then asks
 * AttachmentCache for the full image by file id. If that image cannot be drawn from a local file,
 * it falls back to the thumbnail and starts the thumbnail's download when it is not yet
 * transferring. A progress mask over the bubble shows the transfer percentage while the message is
 * sending or the attachment is transferring. The views found in getChildMsgView must exist before
 * setMessage binds, and a change listener registered on the first bind is removed when the view
 * detaches.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.common.viewsupport.BubbleDrawable;
import com.meltara.zh.yst.common.viewsupport.BubbleImageView;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;

import java.io.File;

public class ImageMessageHolder extends AnalyticsTracker {
    /**
     * Only one listener is held per holder: bindImage replaces it and initStaticPoints clears it,
     * so no listener is left registered in AttachmentCache after detach.
     */
    private AttachmentCache.AttachmentChangeListener attachmentListener = null;
    /**
     * Id chosen by messageStatus; it keys both the change listener and the attachment that
     * updateProgress reads the percentage from.
     */
    private String attachmentKey;
    /**
     * File id of the most recent bind; asynchronous callbacks compare against it to drop results
     * meant for an image this reused holder no longer shows.
     */
    private String currentImageId;

    private BubbleImageView imageView;
    private View maskPanel;

    private ProgressBar progressBar;
    private TextView progressText;
    
    private DrawableCache drawableCache;
    
	private ImageMessageHolder() {
        this(null, null);
    }

	public ImageMessageHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(1581);
        // Drawables in this cache are keyed by attachment id, or by placeholder resource id
        // written as a string.
        drawableCache = DrawableCache.getInstance(); 
    }

    @Override
    protected View getChildMsgView() {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.messageitemholder_type_image, null);
        
        maskPanel = v.findViewById(R.id.session_item_image_right_process_panel);
        progressBar = v.findViewById(R.id.session_item_image_right_process_make);
        progressText = v.findViewById(R.id.session_item_image_right_process_text);
        imageView = v.findViewById(R.id.session_item_image_right_context);
        // The bubble arrow and the progress drawable both follow the message side, so incoming and
        // outgoing bubbles mirror each other.
        imageView.setArrowLocation(isLeft() ? BubbleDrawable.ArrowLocation.LEFT
                : BubbleDrawable.ArrowLocation.RIGHT);
        
        progressBar.setProgressDrawable(isLeft() ? mContext.getResources()
                        .getDrawable(R.drawable.left_image_mask_bg) : mContext
                        .getResources().getDrawable(R.drawable.right_image_mask_bg));
        
        FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams) progressText
                .getLayoutParams();
        int margin = DipPixUtil.dip2px(mContext, (float) 2.5);
        // The 2.5dp inset goes only on the arrow's side: a left margin for incoming messages and a
        // right margin for outgoing ones.
        progressLayoutParams.setMargins(isLeft() ? margin : 0, 0, isLeft() ? 0 : margin, 0);
        return v;
    }

    @Override
    public void setMessage(IMessage message) {
        // Clears the base background; the image view carries the bubble arrow instead.
        mContentLayout.setBackgroundResource(R.drawable.transparent);
        // Passing true makes this bind register the change listener and load the key attachment;
        // rebinds from the listener pass false.
        bindImage(message, true);
    }

    @Override
    public void recycler() {
        super.recycler();
        if (imageView != null) {
            // The drawing-cache bitmap is recycled before both image references are cleared, so
            // the view no longer points at a recycled bitmap.
            Bitmap bitmap = imageView.getDrawingCache();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
        }
    }

    private void bindImage(final IMessage message, boolean first) {
        attachmentKey = messageStatus(message);
        final IImagePayload payload = (IImagePayload) message.getPayload();
        final String imageId = payload.getFileId();
        currentImageId = imageId;
        imageView.setTag(message);
        if (!TextUtils.isEmpty(payload.getFileId())) {

            // 加载原图
            showPlaceholder(R.drawable.image_icon_default_msg);
            AttachmentCache.getInstance().loadAttachment(payload.getFileId(),
                    new SimpleCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // The holder may have been rebound to another image while loading, in
                            // which case the result is ignored.
                            if (!TextUtils.equals(imageId, currentImageId)) {
                                return;
                            }
                            handleAttachment((IAttachment) obj);
                        }

						public void handleAttachment(final IAttachment attachment) {
							// The thumbnail is tried only when the full image could not be drawn
							// and a thumbnail id exists. Progress is refreshed with the full-image
							// attachment either way.
							if (!bindLocalImage(drawableCache, attachment, false)
									&& !TextUtils.isEmpty(payload.getThumbId())) {

								// 加载缩略图
								AttachmentCache.getInstance().loadAttachment(payload.getThumbId(),
										new SimpleCallback() {
											@Override
											public void onSuccess(Object obj) {
												if (!TextUtils.equals(imageId, currentImageId)) {
													return;
												}
												handleAttachment((IAttachment) obj);
											}

											public void handleAttachment(IAttachment attachment) {
												// Passing true lets bindLocalImage start the
												// thumbnail download; until it can be drawn, the
												// placeholder is shown again.
												if (!bindLocalImage(drawableCache, attachment, true))
													showPlaceholder(R.drawable.image_icon_default_msg);
											}

										});
							}
							updateProgress(message, attachment);
						}
					});
		}

		// Only the first bind registers, since rebinds triggered by the listener itself pass false
		// and would otherwise re-register on every change.
		if (!TextUtils.isEmpty(attachmentKey) && first) {
			// Removes the listener left from the previous message when this holder is reused.
			if (attachmentListener != null)
				AttachmentCache.getInstance().removeListener(attachmentListener);
			attachmentListener = new AttachmentCache.AttachmentChangeListener() {
				@Override
				public void onAttachmentChange(IAttachment obj) {
					// Each change rebinds with first set to false, reloading the image and
					// progress without touching the listener.
					bindImage(message, false);
				}
			};
			AttachmentCache.getInstance().addListener(attachmentKey, attachmentListener);

			AttachmentCache.getInstance().loadAttachment(attachmentKey,
					new SimpleCallback() {
						@Override
						public void onSuccess(Object obj) {
							handleAttachment((IAttachment) obj);
						}

						public void handleAttachment(IAttachment attachment) {
							// The target id comes from the holder's current message field, not
							// from the message captured by this callback.
							if (message.getStatus() != MsgStatus.SENDING
									&& attachment.getStatus() != AttachmentStatus.TRANSFERRING
									&& attachment.getStatus() != AttachmentStatus.TRANSFERRED)
								MsgCache.inst().notifyHolderCallback(ImageMessageHolder.this.message.getTargetId(),
										1, attachment);
						}
					});
		}
    }

    /**
     * 显示占位图片
     */
    private void showPlaceholder(int imageResId) {
        // Caching under the resource id means each placeholder resource is decoded once and then
        // reused.
        Drawable drawable = drawableCache.getDrawable(String.valueOf(imageResId)); 
        if(drawable == null)
        {
            Bitmap placeimg = BitmapFactory.decodeResource(mContext.getResources(), imageResId,
                    BitmapUtils2.createLowMemoryOptions());
            drawable = new BitmapDrawable(placeimg);
            drawableCache.putDrawable(String.valueOf(imageResId), drawable); 
        }
        imageView.setImageDrawable(drawable);
        // After resizing, the mask copies the image view's layout params so the progress overlay
        // covers the same area.
        MessageClickUtil.resizeImageView(mContext, drawable, imageView);
        maskPanel.setLayoutParams(imageView.getLayoutParams());
    }

    private String messageStatus(IMessage message) {
        IImagePayload payload = (IImagePayload) message.getPayload();
        // For sent messages the origin id wins when present, then the file id, then the thumb id,
        // else null. Example: an incoming message with an empty file id and a set thumb id yields
        // the thumb id, while a null result skips listener registration.
        return (message.getDirection() == MsgDirection.SEND && !TextUtils.isEmpty(payload
                .getOriginId())) ? payload.getOriginId() : ((!TextUtils.isEmpty(payload.getFileId()))
                ? payload.getFileId() : (!TextUtils.isEmpty(payload.getThumbId()))
                        ? payload.getThumbId() : null);
    }

    private boolean bindLocalImage(DrawableCache drawableCache, IAttachment attachment, boolean isThumb) {
        if (attachment == null) return false;

        String path = attachment.getPath();
        if (!TextUtils.isEmpty(path)) {
                Drawable drawable = drawableCache.getDrawable(attachment.getId());
                if (drawable == null) {
                    File file = new File(path);
                    Bitmap b = BitmapUtils2.decodeSampledFile(mContext, path);

                    // The bitmap is cached and shown only when the file on disk is at least the
                    // declared size, so a partly downloaded file falls through and returns false.
                    if (file.length() >= attachment.getSize() && b != null) {
                        drawable = new BitmapDrawable(b);
                        drawableCache.putDrawable(attachment.getId(), drawable);
                    }
                }
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    MessageClickUtil.resizeImageView(mContext, drawable, imageView);
                    maskPanel.setLayoutParams(imageView.getLayoutParams());

                    return true;
                }
        }

        //缩略图附件下载未完成时，开启下载。
        if( isThumb && attachment.getStatus() != AttachmentStatus.TRANSFERRING &&
                        attachment.getStatus() != AttachmentStatus.TRANSFERRED ){
            // Only thumbnails are downloaded from here; a full image that cannot be drawn just
            // returns false.
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment,
                    null);
        }

        return false;
    }

    private void updateProgress(IMessage message,IAttachment attachment) {
        boolean onProgress = attachment != null
                && attachment.getStatus() == AttachmentStatus.TRANSFERRING;
        boolean showProgress = message.getStatus() == MsgStatus.SENDING || onProgress;
        if (showProgress) {
            // The percentage comes from the attachment under attachmentKey, which may not be the
            // one passed in. Example: 512 of 2048 bytes gives 512*100/2048 = 25, so the text reads
            // 25% and the bar is set to 75.
            IAttachment attachment2 = AttachmentCache.getInstance().getAttachment2(
                    attachmentKey);
            int progress = (attachment2 != null) ? (int) ((attachment2.getTransferredSize() * 100L) / attachment2
                            .getSize()) : 0;

            int desired_height = imageView.getLayoutParams().height;
            // Keeps the mask at least 80 pixels tall, which also replaces negative WRAP_CONTENT or
            // MATCH_PARENT heights with 80.
            if (desired_height < 80) {
                desired_height = 80;
            }
            // Capping at 100 keeps the bar value, 100 minus progress, from going negative.
            if (progress >= 100) {
                progress = 100;
            }
            // The height is written only when it differs, so repeated updates do not log or change
            // layout each time.
            if (maskPanel.getLayoutParams().height != desired_height) {
                ZLog.W("maskPanel height>>>" + desired_height);
                maskPanel.getLayoutParams().height = desired_height;
            }
            if (maskPanel.getVisibility() != View.VISIBLE) {
                maskPanel.setVisibility(View.VISIBLE);
            }
            progressText.setText(progress + "%");
            // The bar holds the share not yet transferred, so its value falls as the transfer
            // advances.
            progressBar.setProgress(100 - progress);
        } else {
            maskPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean singleMsgTap(final MotionEvent event) {
    	// The image click handler runs before the base class processes the tap.
    	MessageClickUtil.onImageClick(mContext, imageView);
        return super.singleMsgTap(event);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        super.onViewDetachedFromWindow(view);
        // 脱附时需要清理当前状态
        initStaticPoints();
    }

    /**
     * 清理控件中未手动销毁的附件监听器
     */
    public void initStaticPoints() {
        if (attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            // Nulling the field makes a second call do nothing.
            attachmentListener = null;
        }
    }
}
