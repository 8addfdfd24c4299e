/*
 * Shows one image, taken from the "imagePath" intent extra, full screen with zoom and
 * tap-to-close. doOnCreate sets the layout and enter animation, then loads the image with Glide.
 * Bitmaps wider or taller than 4096 pixels are decoded from the file instead. A tap runs clickExit
 * through an event-logging aspect; its body calls onBackPressed, which animates out for 200 ms and
 * then finishes. getLogViewId and getLogExtInfo supply the view name and extras for logging.
 */
package com.meldenix.amoffice.ui.activity;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;
import com.meltara.zh.ui.lib.album.view.largeimage.factory.FileBitmapDecoderFactory;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ActivityTransitionHelper;
import com.meldenix.amofficebase.utils.AppUtils;

import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 单独预览Activity
 */
public class OnlyPreviewActivity extends BaseActivity implements LogInfo{

    private GifSmoothImageView act_preview_iv;
    private String fromView;

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait; tablets keep the system's orientation.
        if (!AppUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_preivew);
        // Kept only for getLogExtInfo; it is null when the caller sent no "fromView" extra.
        fromView = getIntent().getStringExtra("fromView");
        // Every listener method is empty, so nothing waits for the 200 ms animation, and the image
        // load below starts at once.
        ActivityTransitionHelper.enterWithAnimation(this, 200L, new DecelerateInterpolator(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        initPreviewPhoto();
    }

    /**
     * @desc 预览图片
     */
    private void initPreviewPhoto() {
        // Must run after setContentView, or findViewById finds no view.
        act_preview_iv = (GifSmoothImageView) findViewById(R.id.act_preview_iv);
        final String imagePath = getIntent().getStringExtra("imagePath");
        Glide
                .with(this)
                .load(imagePath)
                .into(new GlideDrawableImageViewTarget(act_preview_iv) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        // Only bitmap drawables are size-checked; any other drawable type goes
                        // through the normal Glide path whatever its size.
                        if (resource instanceof GlideBitmapDrawable) {
                            int imgWidth = resource.getIntrinsicWidth();
                            int imgHeight = resource.getIntrinsicHeight();
                            // Either side over 4096 switches decoders: 1000 x 5000 is read from
                            // the file, while 4096 x 4096 still uses the Glide drawable.
                            if (imgWidth > 4096 || imgHeight > 4096) {
                                //大于4k的图片，使用长图预览组件
                                act_preview_iv.setImage(new FileBitmapDecoderFactory(imagePath), null);
                            } else {
                                super.setResource(resource);
                            }
                        } else {
                            super.setResource(resource);
                        }
                    }
                });
        attachPhotoView();
    }

    /**
     * @desc 添加点击事件
     */
    private void attachPhotoView() {
        // Tap coordinates are ignored, so any tap on the photo closes the preview.
        act_preview_iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                clickExit();
            }
        });
        act_preview_iv.setZoomable(true);
    }

    /**
     * @desc 点击图片退出预览
     */
    @AppEventLog("ClickExit")
    private void clickExit() {
        // Builds this call's join point from the static part ajc$tjp_clickExit, with this activity
        // as both this and target.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickExit, this, this);
        try {
            // The aspect gets a closure over this activity and the join point, plus the
            // AppEventLog annotation, which is looked up by reflection on every tap.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.OnlyPreviewClickExitClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OnlyPreviewActivity.class.getDeclaredMethod("clickExit").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky rethrows any Throwable unchanged, without wrapping it.
            throw OnlyPreviewActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static, so the activity arrives as _self.
     */
    static final void clickExit_aroundBody0(OnlyPreviewActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickExit_proceed();
    }

    private void clickExit_proceed() {
        onBackPressed();
    }

    /**
     * Describes clickExit once per class: a private (modifier 2), no-argument void method.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickExit = new org.aspectj.runtime.reflect.Factory("OnlyPreviewActivity.java", OnlyPreviewActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OnlyPreviewActivity.java", OnlyPreviewActivity.class).makeMethodSig(2, "clickExit", OnlyPreviewActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onBackPressed() {
        // The exit animation and the delayed finish share 200 ms, so the activity closes as the
        // animation ends; super.onBackPressed is never called.
        ActivityTransitionHelper.exitWithAnimation(this, 200L, new DecelerateInterpolator());
        // A Handler created with no arguments uses the current thread's looper, here the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },200L);
    }

    @Override
    public String getLogViewId() {
        return "SingleImageFilePreview";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> logExtInfo = new HashMap<>();
        logExtInfo.put("fromView", fromView);
        // A disabled option reports "zh"; otherwise the log reports "en".
        if(HailStateHelper.isOptionDisabled(this)) {
            logExtInfo.put("language", "zh");
        } else {
            logExtInfo.put("language", "en");
        }
        return logExtInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
