/*
 * Shows a favorited image message, either as a local emotion (a bitmap or an animated GIF) or as a
 * downloaded file. For files, bindContent tags the ImageView with the file and thumbnail ids and
 * asks AttachmentCache for the full image. Only if that lookup fails does it ask for the
 * thumbnail. Download progress is followed through the base class's observation field, which
 * loadAttachment replaces and the base class clears on detach. Callbacks compare the tags with the
 * returned id, so a view already rebound to another message ignores late results.
 */
package app.favorite.holder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.message.AttachmentCache;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class FavoriteImageViewHolder extends FavoriteMsgViewHolder {
    private ImageView imageView;
    /**
     * The full-image attachment of the current bind, or null; the thumbnail path reads it to
     * decide whether the full image is already shown.
     */
    private IAttachment attachment;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view;
        view = inflater.inflate(R.layout.layout_favorite_msg_image, null);
        imageView = (ImageView) view.findViewById(R.id.favorite_msg_img);

        return view;
    }

    @Override
    protected void bindContent(IMessage msg) {
        // Emotion matches take priority. Each match is decoded from its resource id when it has no
        // asset path, or from the asset file otherwise.
        EmotionMatch emotionMatch = MessageListAdapter.findEmotion(msg, context);
        if (emotionMatch != null && emotionMatch.isMatched()) {
            Bitmap bitmap;
            if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                bitmap = loadBitmap(context.getResources(), emotionMatch.getResId());
            } else {
                bitmap = BitmapFactory.decodeFile(emotionMatch.getAssetPath());
            }
            // The view is sized to the decoded bitmap's pixel size; a failed decode falls back to
            // wrap_content.
            LinearLayout.LayoutParams layoutParams = bitmap != null
                    ? new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight())
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);

            // For GIFs the bitmap serves only for sizing, and the drawable is built again from the
            // same source.
            if (emotionMatch.isGif()) {
                GifDrawable drawable;
                try {
                    if (TextUtils.isEmpty(emotionMatch.getAssetPath())) {
                        drawable = new GifDrawableBuilder().from(imageView
                                .getContext().getResources(), emotionMatch.getResId()).build();

                    } else {
                        drawable = new GifDrawableBuilder().from(emotionMatch
                                .getAssetPath()).build();
                    }
                    // A loop count of 0 makes the GIF loop forever.
                    drawable.setLoopCount(0);
                    imageView.setImageDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);

            // Reset so that the thumbnail path below does not act on an attachment left over from
            // a previous bind of this reused holder.
            attachment = null;
            IImagePayload payload = (IImagePayload) msg.getPayload();
            final String fileId = payload.getFileId();
            final String thumbId = payload.getThumbId();
            // The tags record which ids this view now expects; the callbacks compare against them
            // before touching the view.
            imageView.setTag(R.id.file_id, fileId);
            imageView.setTag(R.id.thumb_id, thumbId);

            AttachmentCache.getInstance().loadAttachment(fileId, new ResultCallback<IAttachment>() {
                @Override
                public void onSuccess(IAttachment file) {
                    handleFileAttachment(file);
                }

                public void handleFileAttachment(IAttachment file) {
                    if (imageView.getTag(R.id.file_id).equals(file.getId())) {
                        attachment = file;
                        // A transferred file is shown, and so is a failed one whose file still
                        // exists on disk. Otherwise the download starts only on Wi-Fi, and on
                        // other networks the view is left as it was.
                        if (file.getStatus() == AttachmentStatus.TRANSFERRED) {
                            ImageLoader.loadImage(imageView, file.getPath());
                        } else if (file.getStatus() == AttachmentStatus.FAILED && FileUtils.isFileExists(file.getPath())) {
                            ImageLoader.loadImage(imageView, file.getPath());
                        } else {
                            if (NetworkUtils.getNetWorkType(context) == NetworkUtils.NetworkType.NETWORK_TYPE_WIFI) {
                                loadAttachment(file);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // Reached only when the full-image lookup fails, so the thumbnail serves as
                    // the fallback.
                    AttachmentCache.getInstance().loadAttachment(thumbId, new ResultCallback<IAttachment>() {
                        @Override
                        public void onSuccess(IAttachment thumb) {
                            handleThumbAttachment(thumb);
                        }

                        public void handleThumbAttachment(IAttachment thumb) {
                            if (imageView.getTag(R.id.thumb_id).equals(thumb.getId())) {
                                // Skips the thumbnail when the full image is already transferred,
                                // so the thumbnail never replaces the full picture.
                                if (attachment == null || attachment.getStatus() != AttachmentStatus.TRANSFERRED) {
                                    if (thumb.getStatus() == AttachmentStatus.TRANSFERRED) {
                                        ImageLoader.loadImage(imageView, thumb.getPath());
                                    } else {
                                        imageView.setImageResource(R.drawable.image_icon_default_msg);
                                        // 原图没有在下载时，下载缩略图
                                        if (attachment == null || NetworkUtils.getNetWorkType(context) != NetworkUtils.NetworkType.NETWORK_TYPE_WIFI) {
                                            loadAttachment(thumb);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // If the thumbnail lookup fails as well, the default image icon is
                            // shown.
                            imageView.setImageResource(R.drawable.image_icon_default_msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Detaches any earlier observation first so that only one download updates this holder; a null
     * attachment just clears it. The new observer loads the image from the path of the attachment
     * passed in once an update reports TRANSFERRED.
     */
    private void loadAttachment(final IAttachment attachment) {
        if (observation != null) {
            observation.setObserver(null);
        }
        if (attachment != null) {
            observation = ZHOpenSDK.getManager(AttachmentManager.class).observeAttachmentUpdate(attachment);
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
            observation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object o) {
                    handleUpdate((IAttachment) o);
                }

                public void handleUpdate(IAttachment file) {
                    if (file.getStatus() == AttachmentStatus.TRANSFERRED) {
                        ImageLoader.loadImage(imageView, attachment.getPath());
                    }
                }
            });
        }
    }

    /**
     * Decodes a drawable at its own density. openRawResource fills the TypedValue with the
     * resource's density, and setting inTargetDensity to that value disables scaling. For example,
     * a 96×96 image in an xhdpi folder stays 96×96 pixels on a 480 dpi screen instead of becoming
     * 144×144. The stream is opened only to read that density and is closed at once.
     */
    private Bitmap loadBitmap(Resources res, int resId) {
        int targetDensity = 0;
        TypedValue value = new TypedValue();
        InputStream is = res.openRawResource(resId, value);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        targetDensity = value.density;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = targetDensity;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        return bitmap;
    }

    /**
     * Clears the drawable so that a reused view does not keep showing the previous image.
     */
    @Override
    public void unbind() {
        super.unbind();
        imageView.setImageDrawable(null);
    }

}
