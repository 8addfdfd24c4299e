/*
 * Loads local image files and chat attachments into Drawables synchronously, sharing decoded
 * results through the DrawableCache singleton. GIF files are built with the android-gif-drawable
 * library and set to loop forever. When that build fails, the file is decoded as a still bitmap by
 * BitmapUtils2.decodeFileToScreen, the same way other images are. An attachment's path is used
 * only once the SDK reports it transferred; otherwise a download is started through
 * AttachmentManager and the caller gets the default image. setDrawable runs itself again when such
 * a download succeeds.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.lang.LocalStringUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class ImageLoader {
    
    /**
     * 获取适合显示大图的drawable
     * 如果有缓存取缓存，没有缓存就从附件对象中取出图片加载；
     * 如果附件没有下载下来，就调用sdk的下载接口，并返回默认图片
     * @param context
     * @param attachment
     * @param defaultImg 默认显示的图片
     * @return Drawable
     */
    public static Drawable loadDrawable(Context context, IAttachment attachment, int defaultImg) {
        Drawable draw = null;
        if (attachment == null) {
            // Decoded with BitmapUtils2's low-memory options, the same as the fallback at the end.
            draw = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), defaultImg, BitmapUtils2.createLowMemoryOptions()));
        } else {
            String path = attachment.getPath();
            if (!LocalStringUtils.isEmpty(path)) {
                // The cache key is the path followed by the calling context's class name. For
                // example, path "a.gif" called from activity class X gives "a.gifX", so each
                // screen class keeps its own drawable for the same file.
                Drawable cache = DrawableCache.getInstance().getDrawable(path + context.getClass().getName());
                if (cache != null) {
                    draw = cache;
                } else {
                    if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {//如果已下载加载附件
                        // Only the GIF branch writes to the cache; other formats are decoded again
                        // on every call.
                        if (path.toLowerCase().endsWith(".gif")) {
                            try {
                                draw = new GifDrawableBuilder().from(path).build();
                                GifDrawable d = (GifDrawable) draw;
                                // A loop count of 0 makes the GIF repeat without end.
                                d.setLoopCount(0);

                            } catch (IOException e) {
                                // A file that cannot be read as a GIF is decoded as a still
                                // bitmap. A null result falls through to the default image below.
                                Bitmap bmp = BitmapUtils2.decodeFileToScreen(path);
                                draw = bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
                            }
                            DrawableCache.getInstance().putDrawable(path + context.getClass().getName(), draw);
                        } else {
                            Bitmap bmp = BitmapUtils2.decodeFileToScreen(path);
                            draw = bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
                        }
                    } else {//如果未下载则下载附件
                        // A download already in progress is not started twice. No callback is
                        // passed, so this call still returns the default image, and a later call
                        // has to pick up the downloaded file.
                        if (attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                        }
                    }
                }
            }
            // Reached with null after an empty path, a pending download or a failed decode, all of
            // which end in the default image.
            if (draw == null) {//如果显示默认图片
                draw = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(),
                        defaultImg, BitmapUtils2.createLowMemoryOptions()));
            }
        }
        return draw;
    }
    
    /**
     * 按路径加载图片到imageView，gif按imageView分别缓存，失败时显示默认图片
     * @param imageView
     * @param url
     * @param loadCallback
     */
    public static void loadImage(ImageView imageView, String url, LoadImageCallback loadCallback ){
        // A null view or an empty url reports failure and leaves the view untouched.
        if(imageView == null || TextUtils.isEmpty(url)){
            if(loadCallback!= null){
                loadCallback.onFailed();
            }
            return;
        }
        imageView.setTag(url);
        DrawableCache dc = DrawableCache.getInstance();
        String imageViewTag = (String) imageView.getTag();
        if(imageViewTag != null && imageViewTag.equals(url)){
            Drawable d;
            // GIFs are cached per view, so no two views share one animated drawable. The key puts
            // the view's hash code before the url: hash 1234 and "a.gif" give "1234a.gif". Still
            // images are shared under the url alone.
            if(url.toLowerCase().endsWith(".gif")){
                d = dc.getDrawable(imageView.hashCode()+url);
            }else{
                d = dc.getDrawable(url);
            }
            if(d != null){
                imageView.setImageDrawable(d);
                if(loadCallback!= null){
                    loadCallback.onSuccess();
                }
            }else{
                if(url.toLowerCase().endsWith(".gif")){
                    try {
                        // The url is used as a local file path, both by the GIF builder and by the
                        // bitmap decoder.
                        d = new GifDrawableBuilder().from(url).build();
                        GifDrawable gifDrawable = (GifDrawable)d;
                        gifDrawable.setLoopCount(0);
                        dc.putDrawable(imageView.hashCode()+url, d);
                    } catch (IOException e) {
                    	// The still fallback for an unreadable GIF is cached under the url alone,
                    	// not under the per-view key. The next call for this view therefore misses
                    	// the cache and tries the GIF again.
                    	Bitmap bmp2 = BitmapUtils2.decodeFileToScreen(url);
						if (bmp2 != null) {
							d = new BitmapDrawable(bmp2);
							dc.putDrawable(url, d);
						}                    
                    }
                }else{
                	Bitmap bmp1 = BitmapUtils2.decodeFileToScreen(url);
					if (bmp1 != null) {
						d = new BitmapDrawable(bmp1);
						dc.putDrawable(url, d);
					}
                }
                // On failure the view shows R.drawable.image_icon_default, and the caller cannot
                // choose another image. With a callback given, exactly one of onSuccess and
                // onFailed runs on each path.
                if(d != null){
                    imageView.setImageDrawable(d);
                    if(loadCallback!= null){
                        loadCallback.onSuccess();
                    }
                }else{
                    imageView.setImageResource(R.drawable.image_icon_default);
                    if(loadCallback!= null){
                        loadCallback.onFailed();
                    }
                }
            }
        }else{
            if(loadCallback!= null){
                loadCallback.onFailed();
            }
        }
    }
    
    /**
     * Same lookup, decode and caching as the version with a callback. A null view or an empty url
     * returns without touching the view.
     */
    public static void loadImage(ImageView imageView, String url){
    	if(imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        imageView.setTag(url);
        DrawableCache dc = DrawableCache.getInstance();
        String imageViewTag = (String) imageView.getTag();
        if(imageViewTag != null && imageViewTag.equals(url)){
            Drawable d;
            if(url.toLowerCase().endsWith(".gif")){
                d = dc.getDrawable(imageView.hashCode()+url);
            }else{
                d = dc.getDrawable(url);
            }
            if(d != null){
                imageView.setImageDrawable(d);
            }else{
                if(url.toLowerCase().endsWith(".gif")){
                    try {
                        d = new GifDrawableBuilder().from(url).build();
                        GifDrawable gifDrawable = (GifDrawable)d;
                        gifDrawable.setLoopCount(0);
                        dc.putDrawable(imageView.hashCode()+url, d);
                    } catch (IOException e) {
                    	Bitmap bmp2 = BitmapUtils2.decodeFileToScreen(url);
						if (bmp2 != null) {
							d = new BitmapDrawable(bmp2);
							dc.putDrawable(url, d);
						}
                    }
                }else{
                	Bitmap bmp1 = BitmapUtils2.decodeFileToScreen(url);
					if (bmp1 != null) {
						d = new BitmapDrawable(bmp1);
						dc.putDrawable(url, d);
					}
                }
                if(d != null){
                    imageView.setImageDrawable(d);
                }else{
                    imageView.setImageResource(R.drawable.image_icon_default);
                }
            }
        }
    }
    
    /**
     * 获取drawable，没有的话显示缺省图片；如果有附件但尚未下载，则先下载，下载完成后替换成下载后的Drawable
     * @param context
     * @param attachment
     * @param defaultImg 默认显示的图片
     * @param imageView  imageView为空时直接返回
     * @param preview    为true时不论附件状态直接加载附件
     */
    public static void setDrawable(final Context context, final IAttachment attachment, final int defaultImg, ImageView imageView, boolean preview) {
        Drawable draw = null;
        // A null view ends the call before any cache lookup or download.
        if (imageView == null) {
            return;
        }
        if (attachment != null && imageView != null) {
            String path = attachment.getPath();
            if (!LocalStringUtils.isEmpty(path)) {
                // Uses the same path-plus-context-class key as loadDrawable, so the two methods
                // share GIF entries.
                Drawable cache = DrawableCache.getInstance().getDrawable(path + context.getClass().getName());
                if (cache != null) {
                    draw = cache;
                } else {
                    // preview skips the status check. The download callback below uses it to force
                    // a decode of the freshly downloaded file.
                    if (preview||attachment.getStatus() == AttachmentStatus.TRANSFERRED) {//如果已下载加载附件
                        if (path.toLowerCase().endsWith(".gif")) {
                            try {
                                draw = new GifDrawableBuilder().from(path).build();
                                GifDrawable d = (GifDrawable) draw;
                                d.setLoopCount(0);
                            } catch (IOException e) {
                                Bitmap bmp = BitmapUtils2.decodeFileToScreen(path);
                                draw = bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
                            }
                            DrawableCache.getInstance().putDrawable(path + context.getClass().getName(), draw);
                        } else {
                            Bitmap bmp = BitmapUtils2.decodeFileToScreen(path);
                            draw = bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
                        }
                    } else {//如果未下载则下载附件，下载成功后重新设置图片
                        if (attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                            // On success this method runs again with preview true and the same
                            // view, replacing the default image set below. No other callback
                            // method is overridden here, so after a failed download the default
                            // image stays.
                            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, new SimpleCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    ZLog.E("TT", "onSuccess(Void result)");
                                    ImageLoader.setDrawable(context,attachment,defaultImg, imageView, true);
                                }
                            });
                        }
                    }
                }
            }
        }
        // Reached on every path except a null view. The default image is shown while a download
        // runs.
        if (draw == null) {//如果显示默认图片
            imageView.setImageResource(defaultImg);
        } else {
            imageView.setImageDrawable(draw);
        }
    }
    
    /**
     * Receives exactly one call for each loadImage call it is passed to.
     */
    public interface LoadImageCallback{
        void onSuccess();
        void onFailed();
    }
}
