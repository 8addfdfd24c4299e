/*
 * Shows a forwarded or linked message as a title, a content line and a cover image. bindContent
 * first detaches any observer left on the inherited observation field, then fills the views from
 * one of four payload types. Cover images come from loadImageById, which asks AttachmentCache for
 * the attachment. If it has not yet transferred, the default icon is shown and observeAttachment
 * starts a download and loads the image once an update reports it transferred.
 */
package app.favorite.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.message.AttachmentCache;

public class ForwardLinkHolder extends FavoriteMsgViewHolder{

    private TextView titleView;
    private TextView contentView;
    private ImageView coverImage;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_favorite_msg_forward,null);
        contentView = rootView.findViewById(R.id.tv_content);
        coverImage = rootView.findViewById(R.id.outlink_image);
        titleView = rootView.findViewById(R.id.tv_title);
        return rootView;
    }

    @Override
    protected void bindContent(IMessage msg) {
        boolean isVideoChat = false;
        String url = "";
        // Drop the observer left from a previously bound message
        if (observation != null) {
            observation.setObserver(null);
            observation = null;
        }
        // Payload types other than 268, 264, 265 and 259 set no view, so the views keep what an
        // earlier bind put there.
        if (msg.getPayload().getType() == 268) {
            IPublicForwardPayload payload = (IPublicForwardPayload) msg.getPayload();
            titleView.setText(payload.getTitle());
            contentView.setText(payload.getDescription());
            String imageId = payload.getImageId();
            loadImageById(imageId);
        } else if (msg.getPayload().getType() == 264) {
            IFileLinkPayload payload = (IFileLinkPayload) msg.getPayload();
            // The title is cleared so an earlier bind's title is not left behind; the icon comes
            // from the file type rather than from an attachment.
            titleView.setText("");
            contentView.setText(payload.getTitle());
            FilePreviewUtil.setFileIconByType(payload.getFileType(), coverImage);
        } else if (msg.getPayload().getType() == 265) {
            IWebLinkPayload payload = (IWebLinkPayload) msg.getPayload();
            url = payload.getUrl();
            titleView.setText(payload.getTitle());
            // When the web link has empty content, its title is shown again as the content.
            String content = TextUtils.isEmpty(payload.getContent()) ? payload.getTitle() : payload.getContent();
            contentView.setText(content);
            // The fixed icon is used only when the URL is non-empty and the payload reports a
            // video chat; otherwise the payload's image id is loaded.
            if (!TextUtils.isEmpty(url) && payload.isVideoChat()) {
                isVideoChat = true;
                Drawable drawable = context.getResources().getDrawable(R.drawable.video_chat_icon);
                coverImage.setImageDrawable(drawable);
            } else {
                String imageId = payload.getImageId();
                loadImageById(imageId);
            }
        } else if (msg.getPayload().getType() == 259) {
            IImageTextPayload payload = (IImageTextPayload) msg.getPayload();
            // Only the first entry of the list is shown; get(0) throws if the list is empty.
            IImageTextEntity entity = payload.getList().get(0);
            titleView.setText(entity.getTitle());
            contentView.setText(entity.getDescription());
            String imageId = entity.getImageId();
            loadImageById(imageId);
        }
    }

    private void loadImageById(String imageId) {
        // A null or empty id shows the default icon at once, without any load.
        if (TextUtils.isEmpty(imageId)) {
            coverImage.setImageResource(R.drawable.image_icon_default_msg);
        } else {
            // On failure the default icon is shown; on success the attachment status decides
            // between loading its stored path and waiting for a download.
            AttachmentCache.getInstance().loadAttachment(imageId, new ResultCallback<IAttachment>() {
                @Override
                public void onSuccess(IAttachment data) {
                    onAttachmentLoaded(data);
                }

                @Override
                public void onFailed(int code, String msg) {
                    coverImage.setImageResource(R.drawable.image_icon_default_msg);
                }

                private void onAttachmentLoaded(IAttachment attachment) {
                    if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                        ImageLoader.loadImage(coverImage,attachment.getPath());
                    } else {
                        coverImage.setImageResource(R.drawable.image_icon_default_msg);
                        observeAttachment(attachment);
                    }
                }
            });
        }
    }

    private void observeAttachment(IAttachment attachment) {
        // Only one observation is kept, and the earlier one's observer is detached before the
        // field is replaced. With a null attachment the method stops there, leaving the old,
        // detached observation in the field.
        if (observation != null) {
            observation.setObserver(null);
        }
        if (attachment != null) {
            // The update subscription is created before the download starts. The download is
            // requested with no callback, so completion is seen only through the observer.
            observation = ZHOpenSDK.getManager(AttachmentManager.class).observeAttachmentUpdate(attachment);
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
            observation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object data) {
                    onAttachmentUpdated((IAttachment) data);
                }

                private void onAttachmentUpdated(IAttachment current) {
                    // Updates with any other status are ignored; on a transferred update the image
                    // is loaded from the path of the attachment given to observeAttachment.
                    if (current.getStatus() == AttachmentStatus.TRANSFERRED) {
                        ImageLoader.loadImage(coverImage,attachment.getPath());
                    }
                }
            });
        }
    }
}
