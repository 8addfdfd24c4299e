/*
 * Wraps Glide behind the ImgLoadManager interface. Each load call starts a Glide request from one
 * RequestManager and hands its builder to a GlideImgLoadReqImpl, which callers configure through
 * chained calls and finish with into or fetch. The request object keeps a mutable builder that
 * asBitmap and the GIF branches replace. It also keeps a list of the crop, fit and rotate
 * transformations set so far, which rotate re-applies as a whole. The rotation itself is done by
 * RotateTransformation, and rotate creates one of these on each call.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

    /**
     * Created once per manager by Glide.with on the given context, so every request this manager
     * starts follows that context's lifecycle. With the application context, that lifecycle is the
     * whole process.
     */
    RequestManager requests;
    /**
     * Kept for building the FitCenter, CenterCrop and RotateTransformation instances that the
     * requests add.
     */
    private Context context;

    public GlideImgLoadManagerImpl(Context context) {
        super();
        requests = Glide.with(context);
        this.context = context;
    }

    @Override
    public ImgLoadReq load(String url) {
        return new GlideImgLoadReqImpl(requests.load(url));
    }

    @Override
    public ImgLoadReq load(int resID) {
        return new GlideImgLoadReqImpl(requests.load(resID));
    }

    @Override
    public ImgLoadReq load(Uri uri) {
        return new GlideImgLoadReqImpl(requests.load(uri));
    }

    @Override
    public ImgLoadReq loadFile(String path) {
        // Goes through the same string load as load(String), so Glide resolves a local path and a
        // URL in the same way.
        return new GlideImgLoadReqImpl(requests.load(path));
    }


    @Override
    public void pauseLoadByTag(Object tag) {

    }

    @Override
    public void resumeLoadByTag(Object tag) {

    }


    /**
     * One chained request. Each builder method changes the shared builder and returns this, so one
     * request object is meant to end in a single into or fetch call.
     */
    private class GlideImgLoadReqImpl implements ImgLoadReq {
        /**
         * Starts as the DrawableTypeRequest from load, and asBitmap replaces it with the bitmap
         * builder. That is why the other methods test its runtime type before casting.
         */
        GenericRequestBuilder request;
        // The scaling and rotation set so far, which rotate applies again beneath its own.
        private final List<BitmapTransformation> transformations = new ArrayList<>();

        public GlideImgLoadReqImpl(DrawableTypeRequest request) {
            super();
            this.request = request;
            // Turns off Glide's default crossfade for every request at creation, before any other
            // option is set.
            request.dontAnimate();
        }


        @Override
        public ImgLoadReq placeholder(int resId) {
            request.placeholder(resId);
            return this;
        }


        @Override
        public ImgLoadReq error(int resId) {
            request.error(resId);
            return this;
        }


        /**
         * Downloads the source data without decoding it and reports the cached file
         * asynchronously. This works only while the builder is still the drawable type; after
         * asBitmap nothing is started and the listener is never called.
         */
        @Override
        public void fetchCallback(final FileListener listener) {
            if (request instanceof DrawableTypeRequest) {
                try {
                    ((DrawableTypeRequest) request).downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // If the delivered file is null or no longer exists, neither listener
                            // method is called.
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
                    // An error raised while starting the download is reported through onFail, the
                    // same way as a failed load.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        }


        /**
         * Blocking counterpart of fetchCallback: get waits until the original-size source file is
         * in Glide's cache. Any exception, including one thrown by get, gives null, and so does a
         * builder already turned into a bitmap request.
         */
        @Override
        public File fetch() {
            if (request instanceof DrawableTypeRequest) {
                try {
                    FutureTarget<File> loadTarget = ((DrawableTypeRequest) request).downloadOnly(FutureTarget.SIZE_ORIGINAL, FutureTarget.SIZE_ORIGINAL);
                    File file = loadTarget.get();
                    if (file.exists()) {
                        return file;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        public ImgLoadReq tag(Object tag) {
            return this;
        }


        @Override
        public ImgLoadReq resize(int width, int height) {
            request.override(width, height);
            return this;
        }


        @Override
        public ImgLoadReq diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            request.diskCacheStrategy(diskCacheStrategy);
            return this;
        }

        /**
         * After this the builder is a BitmapTypeRequest. From then on fetch returns null and
         * fetchCallback does nothing. into(LoadListener) also never reports success, because its
         * resource is no longer a drawable.
         */
        @Override
        public ImgLoadReq asBitmap() {
            if (request instanceof DrawableTypeRequest) {
                request = ((DrawableTypeRequest) request).asBitmap();
            }

            return this;
        }

        @Override
        public ImgLoadReq centerInside() {
            if (request instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) request).fitCenter();
            } else if (request instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) request).fitCenter();
            } else if (request instanceof GifTypeRequest) {
                // The GIF builder's fitCenter returns another builder type, so the field is
                // reassigned here. The two branches above change their builder in place.
                request = ((GifTypeRequest) request).fitCenter();
            }
            transformations.add(new FitCenter(context));

            return this;
        }

        @Override
        public ImgLoadReq centerCrop() {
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
        public ImgLoadReq rotate(float rotateRotationAngle) {
            // Each call adds another transformation on top of any already set. They are applied
            // through the builder that matches the current resource type.
            transformations.add(new RotateTransformation(context, rotateRotationAngle));
            // The whole list is passed on each call. For example, centerCrop, then rotate(90f),
            // then rotate(90f) gives [CenterCrop, rotate 90, rotate 90], so the image is cropped
            // once and turned 180 degrees in total.
            BitmapTransformation[] all = transformations.toArray(new BitmapTransformation[0]);
            if (request instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) request).transform(all);
            } else if (request instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) request).transform(all);
            } else if (request instanceof GifTypeRequest) {
                // transformFrame applies the list to each GIF frame and returns a new builder,
                // hence the reassignment.
                request = ((GifTypeRequest) request).transformFrame(all);
            }
            return this;
        }

        @Override
        public ICancelable into(ImageView view) {
            // Glide itself puts the placeholder, error or result drawable into the view. The
            // returned handle is null in every case.
            request.into(view);
            return null;
        }

        @Override
        public ICancelable into(final ImageView view, final LoadCallback loadCallback) {
            // loadCallback must be non-null, because both listener methods call it without a
            // check.
            request
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            loadCallback.onError();
                            // Returning false here and in onResourceReady lets Glide go on to set
                            // the error drawable or the result on the view as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loadCallback.onSuccess();
                            return false;
                        }
                    })
                    .into(view);
            return null;
        }

        @Override
        @Deprecated
        public ICancelable into(final LoadListener listener) {
            // The result goes into a SimpleTarget of original size whose callback is empty, so the
            // caller receives it only through the listener.
            request
                    .listener(new RequestListener<String, Object>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Object> target, boolean isFirstResource) {
                            listener.onFailed();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, String model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // A bitmap drawable yields its bitmap and a GIF yields only its first
                            // frame. Any other resource type calls neither listener method.
                            if (resource instanceof GlideBitmapDrawable) {
                                listener.onSuccess(((GlideBitmapDrawable) resource).getBitmap());
                            } else if (resource instanceof GifDrawable) {
                                listener.onSuccess(((GifDrawable) resource).getFirstFrame());
                            }
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Object>() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation<? super Object> glideAnimation) {
                        }
                    });

            return null;
        }

        /**
         * Same as centerInside: both apply FitCenter.
         */
        @Override
        public ImgLoadReq fit() {
            centerInside();
            return this;
        }
    }

    /**
     * Rotates the whole decoded bitmap by the stored angle, which is given in degrees as
     * Matrix.postRotate takes it.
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
            // The requested outWidth and outHeight are ignored, and the whole source is rotated. A
            // 90-degree turn of a 400x300 bitmap therefore returns a 300x400 one. The last
            // argument turns on filtering, which smooths edges at angles that are not multiples of
            // 90.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);

        }

        @Override
        public String getId() {
            // The id becomes part of the key Glide caches results under, so each angle is cached
            // separately. For example, 90f gives "rotate90.0".
            return "rotate" + rotateRotationAngle;
        }
    }

}
