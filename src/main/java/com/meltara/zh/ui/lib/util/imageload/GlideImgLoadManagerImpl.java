/*
 * Backs the image loading interface with Glide. Each load call starts a request from the Glide
 * manager bound to the given context and wraps it in a request object whose chained calls
 * configure that builder. The wrapper's builder field starts as a drawable request and is replaced
 * when asBitmap returns a bitmap builder, so later calls branch on its current runtime type.
 * Scaling and rotation calls also record their transformations in a list that rotate passes as a
 * whole. Terminal calls display into an ImageView, report to callbacks, or download the source to
 * a cache file.
 */
package com.meltara.zh.ui.lib.util.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.meltara.zh.sdk.baselib.magi.task.ICancelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlideImgLoadManagerImpl implements ImgLoadManager {

    RequestManager requests;
    private Context context;

    public GlideImgLoadManagerImpl(Context context) {
        // Glide.with binds the request manager to the context: an Activity context ties loads to
        // that activity's lifecycle, and an application context ties them to the whole app.
        requests = Glide.with(context);
        this.context = context;
    }


    @Override
    public ImgLoadReq load(String imgUrl) {
        DrawableTypeRequest drawableTypeRequest = requests.load(imgUrl);
        return new GlideImgLoadReqImpl(drawableTypeRequest);
    }

    //加载 drawable id
    @Override
    public ImgLoadReq load(@DrawableRes int resource) {
        DrawableTypeRequest drawableTypeRequest = requests.load(resource);
        return new GlideImgLoadReqImpl(drawableTypeRequest);
    }

    // 加载 uri
    @Override
    public ImgLoadReq load(Uri uri) {
        DrawableTypeRequest drawableTypeRequest = requests.load(uri);
        return new GlideImgLoadReqImpl(drawableTypeRequest);
    }

    //加载 file path
    @Override
    public ImgLoadReq loadFile(String fileUrl) {
        // The path string goes to the same Glide call as load(String), so the two differ only by
        // name.
        DrawableTypeRequest drawableTypeRequest = requests.load(fileUrl);
        return new GlideImgLoadReqImpl(drawableTypeRequest);
    }

    @Override
    public void pauseLoadByTag(Object tag) {
    }

    @Override
    public void resumeLoadByTag(Object tag) {
    }

    private class GlideImgLoadReqImpl implements ImgLoadReq {
        /**
         * The field is declared as the generic builder because asBitmap swaps in a bitmap request;
         * the instanceof checks below pick the type-specific methods.
         */
        GenericRequestBuilder request;
        // The scaling and rotation set so far, which rotate applies again beneath its own.
        private final List<BitmapTransformation> transformations = new ArrayList<>();

        public GlideImgLoadReqImpl(DrawableTypeRequest drawableTypeRequest) {
            request = drawableTypeRequest;
            // Every request starts with animations off, so images appear without a crossfade.
            request.dontAnimate();
        }

        @Override
        public ImgLoadReq placeholder(int placeholder) {
            request.placeholder(placeholder);
            return this;
        }

        @Override
        public ImgLoadReq error(int error) {
            request.error(error);
            return this;
        }

        @Override
        public void fetchCallback(final FileListener listener) {
            // Downloading needs the drawable request, so after asBitmap this method neither
            // downloads nor calls the listener.
            if (request instanceof DrawableTypeRequest) {
                try {
                    ((DrawableTypeRequest) request).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // A null or missing file produces no callback at all, neither success
                            // nor failure.
                            if (listener != null && resource != null && resource.exists()) {
                                listener.onSuccess(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        }

        @Override
        public File fetch() {
            if (request instanceof DrawableTypeRequest) {
                try {
                    // SIZE_ORIGINAL fetches the source at full size, and get blocks the calling
                    // thread until the file is cached or the load fails.
                    FutureTarget<File> future = ((DrawableTypeRequest) request).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    File cacheFile = future.get();
                    if (cacheFile.exists()) {
                        return cacheFile;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null covers a converted bitmap request, any exception from the download, and a file
            // that no longer exists.
            return null;
        }

        @Override
        public ImgLoadReq tag(Object tag) {
            return this;
        }

        @Override
        public ImgLoadReq resize(int w, int h) {
            // override makes Glide decode for a fixed target; resize(200, 100) targets 200 by 100
            // px instead of the view's measured size.
            request.override(w, h);
            return this;
        }

        @Override
        public ImgLoadReq diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            request.diskCacheStrategy(diskCacheStrategy);
            return this;
        }

        @Override
        public ImgLoadReq asBitmap() {
            if (request instanceof DrawableTypeRequest) {
                // Later calls in this class branch to the bitmap builder that replaces the field
                // here.
                request = ((DrawableTypeRequest) request).asBitmap();
            }
            return this;
        }

        @Override
        public ImgLoadReq centerInside() {
            // centerInside maps to Glide's fitCenter, which scales the whole image to fit inside
            // the target while keeping its aspect ratio.
            if (request instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) request).fitCenter();
            } else if (request instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) request).fitCenter();
            } else if (request instanceof GifTypeRequest) {
                request = ((GifTypeRequest) request).fitCenter();
            }
            transformations.add(new FitCenter(context));
            return this;
        }

        @Override
        public ImgLoadReq centerCrop() {
            // Scales to fill the target and crops the overflow, keeping the aspect ratio; the crop
            // is recorded below like centerInside.
            if (request instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) request).centerCrop();
            } else if (request instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) request).centerCrop();
            } else if (request instanceof GifTypeRequest) {
                request = ((GifTypeRequest) request).centerCrop();
            }
            transformations.add(new CenterCrop(context));
            return this;
        }

        @Override
        public ImgLoadReq rotate(float degree) {
            // Added on top of the transformations already set, through the builder that matches
            // the current resource type.
            transformations.add(new RotateTransformation(context, degree));
            // Glide's transform replaces any earlier transformation, so the full list goes in each
            // time. For example, centerCrop() then rotate(90) passes [CenterCrop, rotate 90]; a
            // second rotate(90) passes [CenterCrop, rotate 90, rotate 90], turning the image 180
            // degrees in all.
            BitmapTransformation[] all = transformations.toArray(new BitmapTransformation[0]);
            if (request instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) request).transform(all);
            } else if (request instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) request).transform(all);
            } else if (request instanceof GifTypeRequest) {
                request = ((GifTypeRequest) request).transformFrame(all);
            }
            return this;
        }

        @Override
        public ICancelable into(final ImageView imageView) {
            // Glide puts the placeholder, the result or the error drawable into the view; the
            // returned handle is null.
            request.into(imageView);
            return null;
        }

        @Override
        public ICancelable into(final ImageView imageView, final LoadCallback loadCallback) {
            // Both callbacks return false, so Glide still sets the image or error drawable on the
            // view after the callback runs.
            request.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    loadCallback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    loadCallback.onSuccess();
                    return false;
                }
            }).into(imageView);
            return null;
        }

        @Override
        public ImgLoadReq fit() {
            // fit delegates to centerInside, so it records a FitCenter transformation as well.
            centerInside();//兼容imageview
            return this;
        }

        @Deprecated
        @Override
        public ICancelable into(final LoadListener loadListener) {

            request.listener(new RequestListener<String, Object>() {

                @Override
                public boolean onException(Exception e, String model, Target<Object> target, boolean isFirstResource) {
                    loadListener.onFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, String model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Only a bitmap drawable or a GIF's first frame is reported. Any other
                    // resource type, such as a plain Bitmap after asBitmap, calls neither
                    // onSuccess nor onFailed.
                    if (resource instanceof GlideBitmapDrawable) {
                        loadListener.onSuccess(((GlideBitmapDrawable) resource).getBitmap());
                    } else if (resource instanceof GifDrawable) {
                        loadListener.onSuccess(((GifDrawable) resource).getFirstFrame());
                    }
                    return false;
                }
            }).into(new SimpleTarget<Object>() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation<? super Object> glideAnimation) {
                }
            });
            return null;
        }
    }


    /**
     * Rotates each decoded bitmap by a fixed angle in degrees, ignoring the requested output size.
     * createBitmap with the matrix sizes the result to the rotated bounds, so 90 degrees on a 400
     * by 300 bitmap yields 300 by 400.
     */
    public class RotateTransformation extends BitmapTransformation {
        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super(context);
            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateRotationAngle);
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                    toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // The id is part of Glide's cache key, so each angle caches separately; rotate(90)
            // gives "rotate90.0".
            return "rotate" + rotateRotationAngle;
        }
    }

}
