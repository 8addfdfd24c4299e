/*
 * Lets the user draw a signature over a rectangular region of an image whose path and region come
 * in through the launching intent. doOnCreate copies the intent values into a SignedImageSaver,
 * sizes the drawing pad to the region's aspect ratio and starts an animation that zooms the
 * preview onto the region. The buttons go through onClick into methods wrapped by the
 * event-logging aspect, whose bodies switch between editing and a preview that paints the
 * signature onto a copy of the image. All handlers share state through the saver, which finishSign
 * hands to saveSignedImage and onDestroy hands to deleteSourceFile.
 */
package com.meldenix.amoffice.ui.activity;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.presenter.photoview.ImageZoomer;
import com.meldenix.amoffice.ui.customview.SignatureView;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import callback.ActivityContract;

import app.presenter.SignedImageSaver;

import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 签名页面
 */
public class SignatureActivity extends BaseActivity implements View.OnClickListener, ActivityContract.View2, LogInfo {
    private LinearLayout editLayout, previewLayout;
    private SignatureView signature;
    /**
     * The five text views act as buttons; doOnCreate wires each to onClick, which tells them apart
     * by view id.
     */
    private TextView recanvas, chongqian, look, finish, back;
    private ImageView preview;

    /**
     * Holds the state shared between the handlers: the intent parameters, the region size, the
     * output path and the composited bitmap. It is built with this activity as its view before
     * doOnCreate runs.
     */
    private SignedImageSaver signatureActivityP = new SignedImageSaver(this);

    private static final Logger logger = Logger.getLogger(SignatureActivity.class);

    @Override
    protected void doOnCreate() {
        this.setContentView(R.layout.act_signature);

        Intent intentFrom = getIntent();
        //处理接口传入参数
        signatureActivityP.sysId = intentFrom.getStringExtra("sysID");
        // Only the maxSize entry of this map is read here; the whole map stays on the saver.
        signatureActivityP.uploadParams = (HashMap) intentFrom.getSerializableExtra("param_map");
        String param = SessionHelper.getMapValue(signatureActivityP.uploadParams, "maxSize");
        if (!TextUtils.isEmpty(param)) {
            // A non-numeric maxSize makes parseInt throw and stops creation, while an empty or
            // missing one keeps the saver's existing format value.
            signatureActivityP.format = Integer.parseInt(param);
        }
        signatureActivityP.filePath = intentFrom.getStringExtra("imagePath");
        // The extras left, top, right and bottom give the signing region in image pixels and land
        // in fileType, fileSize, pageCount and pageIndex; the region width below is right minus
        // left and the height is bottom minus top.
        signatureActivityP.fileType = intentFrom.getIntExtra("left", 0);
        signatureActivityP.fileSize = intentFrom.getIntExtra("top", 0);
        signatureActivityP.pageCount = intentFrom.getIntExtra("right", 0);
        signatureActivityP.pageIndex = intentFrom.getIntExtra("bottom", 0);

        // Writes the signature next to the source image, so "/x/y/page.jpg" gives "/x/y/sign.png".
        // A path with no slash makes lastIndexOf return -1, and substring then throws.
        signatureActivityP.fileName = signatureActivityP.filePath.substring(0, signatureActivityP.filePath.lastIndexOf("/")) + "/sign.png";

        editLayout = (LinearLayout) findViewById(R.id.ll1);
        previewLayout = (LinearLayout) findViewById(R.id.ll2);
        signature = (SignatureView) findViewById(R.id.signature);
        recanvas = (TextView) findViewById(R.id.recanvas);
        look = (TextView) findViewById(R.id.look);
        preview = (ImageView) findViewById(R.id.preview);
        chongqian = (TextView) findViewById(R.id.chongqian);
        finish = (TextView) findViewById(R.id.finish);
        back = (TextView) findViewById(R.id.back);
        recanvas.setOnClickListener(this);
        look.setOnClickListener(this);
        chongqian.setOnClickListener(this);
        finish.setOnClickListener(this);
        back.setOnClickListener(this);

        // Kept on the saver because scaleAndDrag reads its pixel size to map the region centre to
        // screen coordinates; a failed decode leaves it null and that call throws.
        signatureActivityP.thumbnail = BitmapFactory.decodeFile(signatureActivityP.filePath);
        preview.setImageBitmap(signatureActivityP.thumbnail);
        signatureActivityP.thumbWidth = signatureActivityP.pageCount - signatureActivityP.fileType;
        signatureActivityP.thumbHeight = signatureActivityP.pageIndex - signatureActivityP.fileSize;
        // The pad gets the region size in image pixels here, before the tablet branch below
        // rescales thumbWidth and thumbHeight.
        signature.setDstWH(signatureActivityP.thumbWidth, signatureActivityP.thumbHeight);

        //计算得到屏幕等比画笔宽高
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams layoutParams;
        // Phone: the pad takes the full shorter screen side as its width and keeps the region's
        // aspect ratio. For example, a 1080x1920 portrait screen with a 400x200 region gives a
        // 1080x540 pad.
        if (!AppUtils.isTablet(SignatureActivity.this)) {
            //手机
            if (screenWidth < screenHeight) {
                //竖屏
                layoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) ((screenWidth * signatureActivityP.thumbHeight) / signatureActivityP.thumbWidth));
            } else {
                layoutParams = new RelativeLayout.LayoutParams((int) screenHeight, (int) ((screenHeight * signatureActivityP.thumbHeight) / signatureActivityP.thumbWidth));
            }
        } else {//平板
            if (screenWidth < screenHeight) {
                //竖屏
                signatureActivityP.thumbHeight = (int) ((signatureActivityP.thumbHeight * 3 * screenWidth) / (signatureActivityP.thumbWidth * 4));
                signatureActivityP.thumbWidth = (int) (3 * screenWidth / 4);
            } else {
                signatureActivityP.thumbHeight = (int) ((signatureActivityP.thumbHeight * 3 * screenHeight) / (signatureActivityP.thumbWidth * 4));
                signatureActivityP.thumbWidth = (int) (3 * screenHeight / 4);
            }
            layoutParams = new RelativeLayout.LayoutParams(signatureActivityP.thumbWidth, signatureActivityP.thumbHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        signature.setLayoutParams(layoutParams);

        scaleAndDrag();
    }

    /*
    * 模拟签字位置突出显示
    * */
    private void scaleAndDrag() {
        // Zooms the preview from 1x to 3x around the centre of the signing region over two
        // seconds, then pans that centre to the middle of the screen. Called from doOnCreate and
        // again from reSign_proceed once the original image is reloaded.
        final ImageZoomer zoomer = new ImageZoomer(preview);


        final float focusX = (signatureActivityP.fileType + signatureActivityP.pageCount) / 2;
        final float focusY = (signatureActivityP.fileSize + signatureActivityP.pageIndex) / 2;

        //得到屏幕宽高
        final float viewW = getResources().getDisplayMetrics().widthPixels;
        final float viewH = getResources().getDisplayMetrics().heightPixels;

        //签字位置在屏幕正中间，需要平移的距离
        final float translateX = viewW / 2 - viewW * focusX / signatureActivityP.thumbnail.getWidth();
        final float translateY = viewH / 2 - viewH * focusY / signatureActivityP.thumbnail.getHeight();
        // The 0..100 values themselves are never read; only the animated fraction drives the
        // scale.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private Float value;
            private FloatEvaluator evaluator = new FloatEvaluator();
            private float fraction;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                fraction = valueAnimator.getAnimatedFraction();
                // Linear map of fraction 0..1 onto a scale of 1..3, so halfway gives 2.
                value = evaluator.evaluate(fraction, 1, 3);
                zoomer.setScale(value, viewW * focusX / signatureActivityP.thumbnail.getWidth(), viewH * focusY / signatureActivityP.thumbnail.getHeight(), true);
            }
        });
        animator.setDuration(2000);
        animator.start();
        // Registered after start(), so this listener can miss the start callback. Only
        // onAnimationEnd does work, applying the pan once the zoom has finished.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                zoomer.translate(translateX, translateY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        {
            // Routes each button by id; any other id is ignored.
            final int viewId = view.getId();
            if (viewId == R.id.back) {

                cancelSign();
            } else if (viewId == R.id.chongqian) {

                reSign();
            } else if (viewId == R.id.finish) {

                finishSign();
            } else if (viewId == R.id.look) {

                previewSign();
            } else if (viewId == R.id.recanvas) {

                reDraw();
            } else {
            }
        }
    }

    @AppEventLog("CancelSign")
    private void cancelSign() {
        // Builds the join point for this call and passes the annotation, plus a closure holding
        // this activity and the join point, to AppEventLogAspect.aroundEventCall. The body lives
        // in cancelSign_proceed, which cancelSign_aroundBody0 forwards to. reDraw, finishSign,
        // reSign and previewSign follow the same pattern.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelSign, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SignatureCancelSignClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SignatureActivity.class.getDeclaredMethod("cancelSign").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the aspect or the getDeclaredMethod lookup, checked ones
            // included, is rethrown unchanged through ajc$sneaky.
            throw SignatureActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelSign_aroundBody0(SignatureActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelSign_proceed();
    }

    /**
     * Closes the page without saving or uploading the image; onDestroy then asks the saver to
     * delete the source file.
     */
    private void cancelSign_proceed() {
        //点击结束签字页面，且不进行图片上传
        finish();
    }

    /**
     * Static description of the private cancelSign execution (modifier value 2 is
     * Modifier.PRIVATE), built once at class load and reused for every join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelSign = new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class).makeMethodSig(2, "cancelSign", SignatureActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("ReDraw")
    private void reDraw() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_reDraw, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SignatureReDrawClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SignatureActivity.class.getDeclaredMethod("reDraw").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SignatureActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void reDraw_aroundBody2(SignatureActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.reDraw_proceed();
    }

    private void reDraw_proceed() {
        // Clears the drawn strokes so the user can start over on the same pad.
        signature.clear(signatureActivityP.fileName);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_reDraw = new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class).makeMethodSig(2, "reDraw", SignatureActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("FinishSign")
    private void finishSign() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSign, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SignatureFinishSignClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SignatureActivity.class.getDeclaredMethod("finishSign").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SignatureActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void finishSign_aroundBody4(SignatureActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.finishSign_proceed();
    }

    private void finishSign_proceed() {
        // Delegates to the saver, which holds the region, the paths and any composite made by
        // previewSign_proceed.
        signatureActivityP.saveSignedImage();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSign = new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class).makeMethodSig(2, "finishSign", SignatureActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Unlike the back button, the system back key closes the page directly and does not pass
     * through the event-logging aspect.
     */
    @Override
    public void onBackPressed() {
        //点择返回键，结束签字
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the page is destroyed, whether it was left by cancel, the back key or
        // another path.
        signatureActivityP.deleteSourceFile();
    }

    @AppEventLog("ReSign")
    private void reSign() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_reSign, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SignatureReSignClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SignatureActivity.class.getDeclaredMethod("reSign").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SignatureActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void reSign_aroundBody6(SignatureActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.reSign_proceed();
    }

    /**
     * Returns from preview to editing mode.
     */
    private void reSign_proceed() {
        editLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
        signature.setVisibility(View.VISIBLE);

        // Frees the composite made by previewSign_proceed and nulls it, so a later check never
        // touches a recycled bitmap.
        if (signatureActivityP.bitmap != null) {
            signatureActivityP.bitmap.recycle();
            signatureActivityP.bitmap = null;
        }
        // The preview was showing the composite, so the untouched original is decoded again before
        // the zoom animation replays.
        preview.setImageBitmap(BitmapFactory.decodeFile(signatureActivityP.filePath));
        scaleAndDrag();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_reSign = new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class).makeMethodSig(2, "reSign", SignatureActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("PreviewSignature")
    private void previewSign() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_previewSign, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SignaturePreviewSignClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SignatureActivity.class.getDeclaredMethod("previewSign").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SignatureActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void previewSign_aroundBody8(SignatureActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.previewSign_proceed();
    }

    private void previewSign_proceed() {
        // The layouts switch before the checks below, so an early return still leaves the preview
        // layout showing.
        editLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);

        // Rebuilds the output path if it was cleared, using the same sibling-file rule as
        // doOnCreate. With no source path there is nowhere to save, so it logs and stops.
        if (TextUtils.isEmpty(signatureActivityP.fileName)) {
            if (TextUtils.isEmpty(signatureActivityP.filePath)) {
                logger.error(SignatureActivity.class.getName() + "---->保存签名图片路径为null");
                return;
            }

            signatureActivityP.fileName = signatureActivityP.filePath.substring(0, signatureActivityP.filePath.lastIndexOf("/")) + "/sign.png";
        }
        // A null result means no signature bitmap was produced, and the preview stays as it was.
        Bitmap bitmap4sign = signature.savePicture(signatureActivityP.fileName);
        if (bitmap4sign != null) {
            Bitmap oriBitmap = BitmapFactory.decodeFile(signatureActivityP.filePath);
            // The composite has the original's full pixel size. The signature is drawn at
            // (fileType, fileSize), the region's top-left corner taken from the left and top
            // extras, so it covers the area the user was signing.
            signatureActivityP.bitmap = Bitmap.createBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(signatureActivityP.bitmap);
            // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, which
            // smooths the edges of the signature when it is drawn onto the image.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // 绘制原图bitmap
            canvas.drawBitmap(oriBitmap, 0f, 0f, paint);
            // 绘制签名bitmap
            canvas.drawBitmap(bitmap4sign, signatureActivityP.fileType, signatureActivityP.fileSize, paint);

            preview.setImageBitmap(signatureActivityP.bitmap);
            ImageZoomer zoomer = new ImageZoomer(preview);

            // The pad is cleared and hidden once its strokes are part of the composite;
            // reSign_proceed shows it again.
            signature.clear(signatureActivityP.fileName);
            signature.setVisibility(View.GONE);
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_previewSign = new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SignatureActivity.java", SignatureActivity.class).makeMethodSig(2, "previewSign", SignatureActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public String getLogViewId() {
        // Fixed view id this page reports through LogInfo.
        return "Signature";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // This page reports no extra log fields.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
