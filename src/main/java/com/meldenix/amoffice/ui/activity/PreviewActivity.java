/*
 * Shows a user's head image full-screen and closes on a tap or on back. HeadImagePresenter reads
 * the launching intent, loads images and reports back through messages to mHandler. The handler
 * shows a default avatar, a cached bitmap or a network bitmap, or starts a Glide download of the
 * large image keyed by a signature from the presenter. Every path that shows an image also makes
 * it zoomable and closes the screen on a tap. The logging hooks report a fixed view id and the
 * fromView extra.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import app.presenter.HeadImagePresenter;

import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;
import com.meldenix.amoffice.application.AppHostImpl;

public class PreviewActivity extends BaseActivity implements LogInfo {
    private GifSmoothImageView act_preview_iv;
    private String fromView;
    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, the main
     * thread, and every case below touches the view on the UI thread. Message codes: 3 shows the
     * default image, 1 shows a cached bitmap and then checks the hash, 4 downloads the full-size
     * image, and 2 shows a network bitmap.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    setDefaultImage();
                    break;
                case 1:
                    Bitmap bitmap=(Bitmap) msg.obj;
                    // A null cached bitmap leaves the view untouched, but the hash fetch below
                    // still runs in either case.
                    if(bitmap!=null){
                       setCacheImage(bitmap);
                    }
                    presenter.fetchHeadHash();
                    break;
                case 4:
                    requestLatestBigHeadImage();
                    break;
                case 2:
                    Bitmap netBmp = (Bitmap) msg.obj;
                    setCacheImage(netBmp);
                    break;
            }
        }
    };
    /**
     * Must stay below mHandler, because fields initialize in textual order and moving this line up
     * would hand the presenter a null handler.
     */
    private HeadImagePresenter presenter = new HeadImagePresenter(mHandler);


    @Override
    protected void doOnCreate() {
        // readIntent runs before loadImages is reached through initPreviewPhoto, so the presenter
        // has the intent data before any load starts.
        presenter.readIntent(getIntent());
        fromView = getIntent().getStringExtra("fromView");

        // Phones are locked to portrait, while tablets keep their current orientation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_preivew);
        initPreviewPhoto();
    }

    /**
     * 初始化图片
     */
    private void initPreviewPhoto() {
        act_preview_iv = (GifSmoothImageView) findViewById(R.id.act_preview_iv);
        // Results arrive later as messages to mHandler, not as a return value.
        presenter.loadImages();
    }

    /**
     * 设置缓存中的图片
     */
    private void setCacheImage(Bitmap hadcacheUri) {
        // Messages can still be queued after the user leaves, so the finishing check drops updates
        // for a closing screen.
        if (act_preview_iv != null && !isFinishing()) {
            act_preview_iv.setImageBitmap(hadcacheUri);
            attachPhotoView();
        }
    }

    /**
     * 设置默认图片
     */
    private void setDefaultImage() {
        if (act_preview_iv != null && !isFinishing()) {
            Glide.with(this).load(R.drawable.default_avatar_icon).into(act_preview_iv);
            attachPhotoView();
        }
    }

    /**
     * 请求服务端最新头像
     */
    private void requestLatestBigHeadImage() {
        if (act_preview_iv != null && !isFinishing()) {
            String bigAddress = AppHostImpl.url("https://app.example/MobileAddress/web/ImageProvider.ashx?imageType=bigHeadImg&id=" + presenter.getUserId());
            // The presenter's signature becomes part of Glide's cache key, so a changed signature
            // makes Glide fetch again instead of reusing the cached big image. SOURCE keeps the
            // downloaded original data on disk. A SimpleTarget receives the drawable instead of
            // binding Glide directly to the view.
            Glide.with(this).load(bigAddress).signature(new StringSignature(presenter.getBigSignature())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation animation) {
                    showDrawable(resource, animation);
                }

                // Attaches zoom and tap-to-exit and dismisses the load progress before the
                // drawable is set.
                public void showDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    dismissAndAttachPhoto();
                    act_preview_iv.setImageDrawable(resource);
                }
            });
        }
    }

    /**
     * Runs after each image is shown, so whichever image is on screen is zoomable and closes the
     * screen on a tap.
     */
    private void attachPhotoView() {
        act_preview_iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                clickExit();
            }
        });
        act_preview_iv.setZoomable(true);
    }

    /**
     * The body passes a join point and closure to AppEventLogAspect's around advice, together with
     * this method's ClickExit annotation. clickExit_aroundBody0 forwards to clickExit_proceed,
     * which does the actual finish.
     */
    @AppEventLog("ClickExit")
    private void clickExit() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickExit, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PreviewActivityClickExitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PreviewActivity.class.getDeclaredMethod("clickExit").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a NoSuchMethodException from getDeclaredMethod, is rethrown
            // as is through ajc$sneaky without wrapping.
            throw PreviewActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void clickExit_aroundBody0(PreviewActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickExit_proceed();
    }

    private void clickExit_proceed() {
        finish();
    }

    /**
     * Static join-point description of clickExit (modifier 2 is private, no parameters, void),
     * shared by every makeJP call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickExit = new org.aspectj.runtime.reflect.Factory("PreviewActivity.java", PreviewActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PreviewActivity.java", PreviewActivity.class).makeMethodSig(2, "clickExit", PreviewActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onBackPressed() {
        finish();
    }

    public String getOtherUserYstId() {
        // Returns null unless the presenter has marked the shown user as another user.
        return presenter.isOtherUser ? presenter.userBean.getUserID() : null;
    }

    public void dismissAndAttachPhoto() {
        attachPhotoView();
        dismissLoadProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide requests bound to this view, such as the default-avatar load.
        if (act_preview_iv != null) {
            Glide.clear(act_preview_iv);
        }
    }

    @Override
    public String getLogViewId() {
        return "HeadImagePreview";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<>();
        // fromView is null when the launching intent lacked the extra, and the map then holds a
        // null value.
        map.put("fromView", fromView);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
