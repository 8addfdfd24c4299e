/*
 * Ties one ImageView to an avatar subscription from AvatarManager, and stores a single binder per
 * view in a view tag so repeated create calls reuse it. bind by numeric id or by open id swaps the
 * current AvatarObservation and detaches the previous one, so stale avatars stop updating this
 * view. The inner Handle serves both as the attach-state listener and as the avatar observer. It
 * subscribes only while the view is attached and, on each avatar event, loads the local file with
 * Glide or falls back to the placeholder.
 */
package com.meltara.zh.yst.common.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.avatar.AvatarInfo;
import com.meltara.zh.sdk.im.api.avatar.AvatarManager;
import com.meltara.zh.sdk.im.api.avatar.AvatarObj;
import com.meltara.zh.sdk.im.api.avatar.AvatarObservation;
import com.meltara.zh.yst.R;

import java.io.File;

public class AvatarBinder {

    public static AvatarBinder create(ImageView imageView) {
        // When the tag holds some other type, an error is logged and the tag is overwritten with a
        // new binder.
        Object tag = imageView.getTag(R.id.avatar_binder);
        if (tag != null) {
            if (tag instanceof AvatarBinder) {
                return (AvatarBinder) tag;
            }
            ZLog.E("", "------------------- set tag of portrait_user_id on a avatar bind view!!!");
        }

        AvatarBinder binder = new AvatarBinder(imageView);
        imageView.setTag(R.id.avatar_binder, binder);
        return binder;
    }

    private final ImageView imageView;

    /**
     * One Handle per binder serves as both the attach listener and the avatar observer, so attach
     * and detach can toggle the same subscription.
     */
    private Handle handle;
    /**
     * Current subscription; null before the first bind and after unbind.
     */
    private AvatarObservation observation;
    /**
     * Zero means no placeholder has been chosen yet, which lets bind(long) pick one from the id
     * kind.
     */
    private int placeholder;

    AvatarBinder(ImageView imageView) {
        this.imageView = imageView;
        handle = new Handle();
        imageView.addOnAttachStateChangeListener(handle);
    }

    public AvatarBinder setDefaultRes(@DrawableRes int res) {
        placeholder = res;
        return this;
    }

    @MainThread
    public void bind(long id) {
        // A placeholder set by setDefaultRes or an earlier bind is kept; an id that matches none
        // of the four kinds leaves it at zero.
        if (placeholder == 0) {
            if (ZHUtils.isUserId(id))
                placeholder = R.drawable.default_portrait;
            else if (ZHUtils.isGroupId(id))
                placeholder = R.drawable.group_default_portrait;
            else if (ZHUtils.isPublicId(id))
                placeholder = R.drawable.default_public_platform_portrait;
            else if (ZHUtils.isSystemNotifyId(id)) {
                placeholder = R.drawable.eut_system_notification;
            }
        }
        doBind(id);
    }

    @MainThread
    public void bind(String openId) {
        doBind(openId);
    }

    private void doBind(long id) {
        if (observation != null) {
            // Rebinding the same actor id returns early, so repeated binds in a recycled list do
            // not resubscribe.
            if (observation.avatar().actorId() == id)
                return;
            observation.setObserver(null, false);
        }
        observation = ZHOpenSDK.getManager(AvatarManager.class)
                .getAvatar(id).observe(true);

        // A non-null key dispatcher state means the view is attached; a detached view subscribes
        // later in onViewAttachedToWindow.
        if (imageView.getKeyDispatcherState() != null) {
            observation.setObserver(handle, true);
        }
    }

    private void doBind(String openId) {
        // The lookup is asynchronous, so the same-avatar check and the swap happen in the
        // callback; a failure leaves the current observation untouched.
        ZHOpenSDK.getManager(AvatarManager.class)
                .getAvatar(openId, new ResultCallback<AvatarObj>() {
                    @Override
                    public void onSuccess(AvatarObj result) {
                        if (observation != null) {
                            if (TextUtils.equals(observation.avatar().openId(), result.openId()))
                                return;
                            observation.setObserver(null, false);
                        }
                        observation = result.observe(true);

                        if (imageView.getKeyDispatcherState() != null) {
                            observation.setObserver(handle, true);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
    }

    @MainThread
    public void unbind() {
        // Dropping the observation means the next bind always subscribes again, even for the same
        // id.
        if (observation != null) {
            observation.setObserver(null, false);
            observation = null;
        }
    }

    private class Handle implements View.OnAttachStateChangeListener, EventObserver<AvatarInfo> {

        @Override
        public void onViewAttachedToWindow(View v) {
            if (observation != null) {
                observation.setObserver(this, true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The observation is kept on detach, so reattaching the view resumes the same avatar.
            if (observation != null) {
                observation.setObserver(null, false);
            }
        }

        @Override
        public void onEvent(AvatarInfo avatar) {
            doEvent(avatar);
        }

        private void doEvent(AvatarInfo avatar) {
            // Glide runs when no placeholder is set or a local file path exists; otherwise the
            // placeholder resource is shown.
            if (placeholder == 0 || !TextUtils.isEmpty(avatar.localPath())) {
                try {
                    File portraitFile = new File(avatar.localPath());
                    // The file's last-modified time is the cache signature, so a file rewritten at
                    // the same path loads fresh instead of from cache.
                    Glide.with(imageView.getContext())
                            .load(avatar.localPath())
                            .dontAnimate()
                            .signature(new StringSignature(portraitFile.lastModified() + ""))
                            .placeholder(placeholder)
                            .into(imageView);
                } catch (IllegalArgumentException ex){
                    // If Glide rejects the request, the file is decoded directly, and a failed
                    // decode (null bitmap) shows the placeholder.
                    Bitmap bitmap = BitmapFactory.decodeFile(avatar.localPath());

                    if(bitmap == null){
                        imageView.setImageResource(placeholder);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }

                }
            }
            else
                imageView.setImageResource(placeholder);
        }

    }

}
