/*
 * Shows a GIF image message in a chat row. It works out which attachment to track, then tries to
 * play the full GIF from its local file. If that fails it shows a downloaded thumbnail with a
 * tap-to-download overlay, and failing that a default picture. Attachment loads are asynchronous,
 * so the image and thumbnail callbacks compare the file id they started with against
 * currentImageId and drop results for a message the reused holder no longer shows. Change
 * listeners on the attachment and the thumbnail re-run the display as downloads progress, and
 * detaching the view removes both listeners.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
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
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifOptions;

/**
 * Gif Holder 显示消息
 */
public class GifMessageHolder extends AnalyticsTracker {
	private ImageView image;
	private ImageView downloadIcon;
	private TextView sizeText;
	private ImageView gifBadge;
	private View progressPanel;
	private ProgressBar progressBar;
	private TextView progressText;

	/**
	 * Assigned only in getChildMsgView, so the download calls in the click handler and in
	 * showThumb need the view to have been inflated first.
	 */
	private AttachmentManager attachmentManager;

	/**
	 * At most one listener of each kind is registered per holder: watchAttachment and watchThumb
	 * remove the previous one before adding a new one, and initStaticPoints removes both.
	 */
	private AttachmentCache.AttachmentChangeListener attachmentListener = null;
	private AttachmentCache.AttachmentChangeListener thumbListener = null;
	/**
	 * Id picked by messageStatus. It is the id watched for changes and also the key updateProgress
	 * reads transfer sizes from, so for sent messages it can differ from the payload file id.
	 */
	private String attachmentId;
	/**
	 * File id of the message bound most recently; async callbacks compare their captured id
	 * against it so that results arriving after the holder is rebound are dropped.
	 */
	private String currentImageId;

	public GifMessageHolder(Context context, IMessage message) {
		super(context, message);
		setMsgOnLongClickFunction(525);
	}

	private GifMessageHolder() {
		this(null, null);
	}

	@Override
	protected View getChildMsgView() {
		attachmentManager = ZHOpenSDK.getManager(AttachmentManager.class);
		View msgView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_gif, null);
		progressPanel = msgView.findViewById(R.id.session_item_image_left_process_panel);
		progressBar = (ProgressBar) msgView.findViewById(R.id.session_item_image_left_process_make);
		progressText = (TextView) msgView.findViewById(R.id.session_item_image_left_process_text);
		image = (ImageView) msgView.findViewById(R.id.session_item_image_left_context);
		downloadIcon = (ImageView)msgView.findViewById(R.id.iv_download_file);
		gifBadge = (ImageView)msgView.findViewById(R.id.iv_gif_badge);
		sizeText = (TextView) msgView.findViewById(R.id.tv_gif_size);
		return msgView;
	}

	@Override
	public void setMessage(IMessage message) {
		loadMessage(message, true);
	}

	/**
	 * load is true only when called from setMessage. The change listener calls back with false, so
	 * a reload neither registers another listener nor starts another status load, which would
	 * otherwise repeat on every change.
	 */
	private void loadMessage(final IMessage message, boolean load) {
		attachmentId = messageStatus(message);
		mContentLayout.setBackgroundResource(R.drawable.transparent);
		mContentLayout.setTag(message);

		final IImagePayload payload = (IImagePayload) message.getPayload();
		final String imageId = payload.getFileId();
		currentImageId = imageId;
		// The download overlay is hidden on every bind; only showThumb turns it back on, for
		// attachments that are new, paused or failed.
		downloadIcon.setVisibility(View.GONE);
		gifBadge.setVisibility(View.GONE);
		sizeText.setVisibility(View.GONE);
		downloadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the tap does nothing. Otherwise the overlay is hidden and the
				// progress panel is refreshed before the download starts.
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					downloadIcon.setVisibility(View.GONE);
					gifBadge.setVisibility(View.GONE);
					sizeText.setVisibility(View.GONE);

					IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
					updateProgress(attachment);
					attachmentManager.downloadAttachment(attachment, null);
				}
			}
		});

		// Display chain: full GIF first, then the thumbnail, then the default picture. Each step
		// runs only when the previous one returned false.
		if(!TextUtils.isEmpty(payload.getFileId())){
			AttachmentCache.getInstance().loadAttachment(payload.getFileId(), new SimpleCallback() {
				@Override
				public void onSuccess(Object t) {
					if (!TextUtils.equals(imageId, currentImageId)) {
						return;
					}
					handleAttachment((IAttachment)t);
				}

				public void handleAttachment(final IAttachment attachment) {
					if(!showGif(attachment)){
						if(!TextUtils.isEmpty(payload.getThumbId())){
							AttachmentCache.getInstance().loadAttachment(payload.getThumbId(), new SimpleCallback() {
								@Override
								public void onSuccess(Object t) {
									if (!TextUtils.equals(imageId, currentImageId)) {
										return;
									}
									handleAttachment((IAttachment)t);
								}

								public void handleAttachment(IAttachment attachment2) {
									if(!showThumb(attachment, attachment2)){
										//没有缩略图(异常)显示默认图片
										DrawableCache imageCache = DrawableCache.getInstance();
										// The default drawable is cached under the Resources
										// object's string form, so one decoded copy is reused per
										// Resources instance. Here it only sizes the view before
										// Glide loads the same resource into it.
										Drawable drawable = imageCache.getDrawable(mContext.getResources().toString());
										if (drawable == null) {
											drawable = new BitmapDrawable(mContext.getResources(),
													BitmapFactory.decodeResource(mContext.getResources(),
															R.drawable.image_icon_default_msg, BitmapUtils2.createLowMemoryOptions()));
											imageCache.putDrawable(mContext.getResources().toString(), drawable);
										}
										MessageClickUtil.resizeImageView(mContext, drawable, image);
										progressPanel.setLayoutParams(image.getLayoutParams());
										Glide.with(image.getContext()).load(R.drawable.image_icon_default_msg)
												.error(R.drawable.image_icon_default_msg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
									}
								}
							});
						}
					}
					// Runs whether or not any image was shown, so the progress panel always
					// reflects the full attachment's transfer state.
					updateProgress(attachment);
				}
			});
		}

		// Skipped when messageStatus found no id, and on listener-driven reloads where load is
		// false.
		if(!TextUtils.isEmpty(attachmentId) && load){
			watchAttachment(attachmentId);
			AttachmentCache.getInstance().loadAttachment(attachmentId, new SimpleCallback() {
				@Override
				public void onSuccess(Object t) {
					handleAttachment((IAttachment) t);
				}

				public void handleAttachment(IAttachment attachment) {
					// MsgCache is notified (code 1, this message's target) only when the message
					// is not sending and the attachment is neither transferring nor transferred.
					if(!(message.getStatus() == MsgStatus.SENDING
							|| attachment.getStatus() == AttachmentStatus.TRANSFERRING
							|| attachment.getStatus() == AttachmentStatus.TRANSFERRED)){
						MsgCache.inst().notifyHolderCallback(GifMessageHolder.this.message.getTargetId(), 1, attachment);
					}
				}
			});
		}
	}

	@Override
	public void recycler() {
		super.recycler();
		// Releases the drawable so the recycled view stops holding the image of its previous
		// message.
		image.setImageDrawable(null);
	}

	private void watchAttachment(String fileId){
		if(attachmentListener != null)
			AttachmentCache.getInstance().removeListener(attachmentListener);

		attachmentListener = new AttachmentCache.AttachmentChangeListener() {
			@Override
			public void onAttachmentChange(IAttachment attachment) {
				// Uses the holder's message field with load false, which redraws the image and
				// progress without registering again.
				loadMessage(message, false);
			}
		};
		AttachmentCache.getInstance().addListener(fileId, attachmentListener);
	}

	private void watchThumb(final IAttachment attachment, IAttachment thumb){
		if(thumbListener != null)
			AttachmentCache.getInstance().removeListener(thumbListener);

		thumbListener = new AttachmentCache.AttachmentChangeListener() {
			@Override
			public void onAttachmentChange(IAttachment thumb) {
				// mContext is cast to Activity here, so the holder needs an Activity context.
				// Changes that arrive after that activity is destroyed are ignored.
				if(mContext == null || (((Activity) mContext).isDestroyed())) return;

				// Only a finished thumbnail download triggers a redraw; intermediate change events
				// are ignored.
				if(thumb.getStatus() == AttachmentStatus.TRANSFERRED){
					showThumb(attachment, thumb);
				}
			}
		};
		AttachmentCache.getInstance().addListener(thumb.getId(), thumbListener);
	}

	private boolean showThumb(IAttachment attachment, IAttachment thumb){
		boolean res = false;

		if(attachment != null){
			// For a full file that is new, paused or failed, the overlay shows the download icon,
			// the GIF badge and the formatted file size over the thumbnail.
			if(attachment.getStatus() == AttachmentStatus.NEW
					|| attachment.getStatus() == AttachmentStatus.PAUSED
					|| attachment.getStatus() == AttachmentStatus.FAILED){
				downloadIcon.setVisibility(View.VISIBLE);
				gifBadge.setVisibility(View.VISIBLE);
				sizeText.setVisibility(View.VISIBLE);
				sizeText.setText(FileUtils.getFileSize(attachment.getSize()));
			}
		}

		if(thumb != null){
			String tPath = thumb.getPath();

			if(!TextUtils.isEmpty(tPath)){
				Drawable drawable = DrawableCache.getInstance().getDrawable(tPath);
				if (drawable == null) {
					File temp = new File(tPath);
					Bitmap bitmap = BitmapUtils2.decodeSampledFile(mContext, tPath);
					// A drawable is cached only when the file on disk is at least the expected
					// size. A partly downloaded thumbnail is therefore never cached and never
					// shown.
					if(temp.length() >= thumb.getSize() && bitmap != null) {
						drawable = new BitmapDrawable(mContext.getResources(), bitmap);
						DrawableCache.getInstance().putDrawable(tPath, drawable);
					}
				}

				if(drawable != null){
					// The thumbnail's intrinsic size sizes the bubble through fitSize. The
					// progress panel is given the image's own params object, so it covers the
					// image exactly.
					fitSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), image.getLayoutParams());
					progressPanel.setLayoutParams(image.getLayoutParams());
					Glide.with(image.getContext()).load(tPath).error(R.drawable.image_icon_default_msg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
					return true;
				}
			}

			//缩略图下载完成后再显示
			watchThumb(attachment, thumb);

			// Reached when the thumbnail has no usable file yet. watchThumb above redraws once it
			// finishes, and a download starts only if none is running and a session is open.
			if(thumb.getStatus() != AttachmentStatus.TRANSFERRING && SessionCache.inst().getCurrentSession() != null){
				attachmentManager.downloadAttachment(thumb, null);
			}
		}

		// Always false here; every successful path has already returned true.
		return res;
	}

	private boolean showGif(IAttachment attachment){
		boolean res = false;

		if(attachment != null) {
			String oPath = attachment.getPath();
			if (!TextUtils.isEmpty(oPath)) {
				Drawable drawable = null;
				// The cache key appends the context's class name, so the same file gets a
				// separately decoded drawable for each activity class.
				drawable = DrawableCache.getInstance().getDrawable(oPath + mContext.getClass().getName());
				if (drawable == null) {
					File temp = new File(oPath);
					// Decoding is attempted only when the local file has reached the attachment's
					// full size; a shorter file leaves drawable null and the caller falls back to
					// the thumbnail.
					if(temp.length() >= attachment.getSize()){
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							// inJustDecodeBounds fills only outWidth and outHeight, without
							// allocating pixels, so the display size can be computed before the
							// GIF is decoded.
							BitmapFactory.decodeFile(oPath, options);

							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									0, 0);
							fitSize(options.outWidth, options.outHeight, params);

							// Example: a 1000x500 GIF is wider than it is tall. If 130dip comes to
							// 260 px, fitSize gives 260x130, and the factor is min(1000/260,
							// 500/130) = min(3, 3) = 3, so every third pixel is decoded.
							int optFactor = Math.min(options.outWidth / params.width, options.outHeight / params.height);
							GifOptions gifOptions = new GifOptions();
							gifOptions.setInSampleSize(optFactor);

							drawable = new GifDrawableBuilder().from(oPath).options(gifOptions).build();
							if (drawable != null) {
								((GifDrawable) drawable).setLoopCount(0);
							}
							DrawableCache.getInstance().putDrawable(oPath + mContext.getClass().getName(), drawable);
						} catch (IOException e) {//无法按GIF解码时按普通图片解码
							Bitmap bitmap = BitmapUtils2.decodeSampledFile(image.getContext(), oPath);
							if (bitmap != null) {
								drawable = new BitmapDrawable(mContext.getResources(), bitmap);
								DrawableCache.getInstance().putDrawable(oPath + mContext.getClass().getName(), drawable);
							}
						}
					}
				}

				if(drawable != null){
					fitSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), image.getLayoutParams());
					progressPanel.setLayoutParams(image.getLayoutParams());
					// Skips re-setting when the view already shows this drawable, so repeated
					// reloads from the change listener do not reassign it.
					if(image.getDrawable() != drawable){
						image.setImageDrawable(drawable);
						if(drawable instanceof GifDrawable){
							((GifDrawable) drawable).setLoopCount(0);
							// Cached GIF drawables may have been shown in another view before.
							// Pointing the callback at this image makes the animation's frame
							// invalidations redraw this view.
							drawable.setCallback(image);
						}
					}

					res = true;
				}
			}
		}

		return res;
	}

	@Override
	protected boolean singleMsgTap(MotionEvent e) {
		// mContentLayout carries the message as its tag from loadMessage, which the image click
		// handler receives along with the context.
		MessageClickUtil.onImageClick(mContext,mContentLayout);
		return super.singleMsgTap(e);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		super.onViewDetachedFromWindow(v);
		// Clearing the image and removing both listeners keeps a detached row from reacting to
		// attachment changes.
		recycler();
		initStaticPoints();
	}

	public void initStaticPoints() {
		if(attachmentListener != null){
			AttachmentCache.getInstance().removeListener(attachmentListener);
			attachmentListener = null;
		}

		if(thumbListener != null){
			AttachmentCache.getInstance().removeListener(thumbListener);
			thumbListener = null;
		}
	}

	//根据图片宽度和高度适应显示，宽高限制在36-130dip之间
	private void fitSize(int defaultImgWidth, int defaultImgHeight, ViewGroup.LayoutParams params){
		if(params != null){
			int MAX_WIDTH = DipPixUtil.dip2px(mContext, 130.0F);
			int MAX_HEIGHT = DipPixUtil.dip2px(mContext, 130.0F);
			int MIN_WIDTH = DipPixUtil.dip2px(mContext, 36.0F);
			int MIN_HEIGHT = DipPixUtil.dip2px(mContext, 36.0F);

			// The inputs are treated as dip values, so an image's pixel size is scaled by screen
			// density before it is compared with the limits.
			int showImageWidth = DipPixUtil.dip2px(mContext, defaultImgWidth);
			int showImageHeight = DipPixUtil.dip2px(mContext, defaultImgHeight);
			// Example: 200x100 exceeds the 130dip maximum and is wider than it is tall, so the
			// width becomes 130dip and the height 130dip*100/200 = 65dip. A square becomes
			// 130x130dip.
			if(showImageWidth > MAX_WIDTH || showImageHeight > MAX_HEIGHT ){
				if(defaultImgWidth > defaultImgHeight){
					showImageHeight = MAX_WIDTH * defaultImgHeight / defaultImgWidth;
					showImageWidth = MAX_WIDTH;
				}else if(defaultImgWidth < defaultImgHeight){
					showImageWidth = MAX_HEIGHT * defaultImgWidth / defaultImgHeight;
					showImageHeight = MAX_HEIGHT;
				}else if(defaultImgWidth == defaultImgHeight){
					showImageWidth = MAX_WIDTH;
					showImageHeight = MAX_HEIGHT;
				}
			}else if(showImageWidth < MIN_WIDTH || showImageHeight < MIN_HEIGHT){
				if(defaultImgWidth < defaultImgHeight){
					showImageHeight = MIN_WIDTH * defaultImgHeight / defaultImgWidth;
					showImageWidth = MIN_WIDTH;
				}else if(defaultImgWidth > defaultImgHeight){
					showImageWidth = MIN_HEIGHT * defaultImgWidth / defaultImgHeight;
					showImageHeight = MIN_HEIGHT;
				}else if(defaultImgWidth == defaultImgHeight){
					showImageWidth = MIN_WIDTH;
					showImageHeight = MIN_HEIGHT;
				}
			}

			params.width = showImageWidth;
			params.height = showImageHeight;
		}
	}

	//取附件的上传或下载进度并显示
	private void updateProgress(IAttachment attachment) {
		// The panel shows while the given attachment is transferring or the message is still
		// sending; in every other state it is hidden.
		boolean visible = (attachment!=null&&(attachment.getStatus() == AttachmentStatus.TRANSFERRING))||(message.getStatus() == MsgStatus.SENDING);
		if (visible) {
			IAttachment attachment2 = AttachmentCache.getInstance().getAttachment2(attachmentId);
			int process = 0;
			if(attachment2 != null){
				// Progress comes from the attachment under attachmentId, not the one passed in.
				// Example: 300 of 1200 bytes gives 300*100/1200 = 25.
				process = (int) (attachment2.getTransferredSize() * 100L / attachment2.getSize());
			}
			int height = image.getLayoutParams().height;
			// The panel is at least 80 px tall even when the image is shorter, so the bar and the
			// percentage text stay readable.
			if(height < 80){
				height = 80;
			}
			if(process >= 100){
				process = 100;
			}
			if(progressPanel.getLayoutParams().height != height){
				progressPanel.getLayoutParams().height = height;
			}
			if(progressPanel.getVisibility() != View.VISIBLE){
				progressPanel.setVisibility(View.VISIBLE);
			}
			progressText.setText(process + "%");
			// The bar is filled with the remaining share, so at 25% it shows 75 and empties as the
			// transfer completes.
			progressBar.setProgress(100 - process);
		} else {
			progressPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * For an outgoing message with an origin id, that id is tracked; otherwise the file id, then
	 * the thumbnail id, and null when all three are empty.
	 */
	private String messageStatus(IMessage iMessage) {
		IImagePayload payload = (IImagePayload)iMessage.getPayload();
		if(iMessage.getDirection() == MsgDirection.SEND && !TextUtils.isEmpty(payload.getOriginId())
				){
			return payload.getOriginId() ;
		}else if(!TextUtils.isEmpty(payload.getFileId())){
			return payload.getFileId();
		}else if(!TextUtils.isEmpty(payload.getThumbId())){
			return payload.getThumbId();
		}else{
			return null;
		}
	}
}
