/*
 * Lets the user crop an image named by the "uri" intent extra and returns the crop to the caller
 * as JPEG bytes. doOnCreate builds the navigation bar, decodes the image through clipImageP and
 * shows it in the zoom view of the ClipImageLayout. The save text then leads to useImage and the
 * back icon to cancelUseImage. Each of these two actions builds an AspectJ join point and passes a
 * closure and its AppEventLog annotation to AppEventLogAspect, while the matching _proceed method
 * does the real work. The "source" extra is kept only for the log parameters reported through
 * LogInfo.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.ui.customview.ClipImageLayout;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import app.presenter.DeleteOwnGroupClosure;

import app.util2.BitmapUtils2;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ClipImage extends BaseActivity implements View.OnClickListener, LogInfo {



    private ClipImageLayout mClipImageLayout;
    private ImageView iv_sub_nb_left;

    private TextView tv_sub_nb_right;
    /**
     * Used here only to decode the incoming URI into a Bitmap.
     */
    private DeleteOwnGroupClosure clipImageP = new DeleteOwnGroupClosure();

    /**
     * Read from the "source" extra in doOnCreate and reported as the "schema" log value; it is
     * null before that or when the extra is absent.
     */
    private String source ;
    /**
     * 统一日志 source参数
     */
    @Override
    public String getLogViewId() {
        return "HeadImageCrop";
    }
    /**
     * 统一日志 ext参数
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        // A new map is built on every call, so the language value follows the current
        // HailStateHelper state each time logging asks for it.
        Map<String, String> map = new HashMap<>();
        if (HailStateHelper.isOptionDisabled(this)) {//true=语言为中文
            map.put("language", "zh");
        } else {//false=语言为英文
            map.put("language", "en");
        }
        map.put("schema", source);
        return map;
    }
    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait, while tablets keep normal rotation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.clipimage);
        // Must run after setContentView, because initsub looks up the navigation-bar views in the
        // inflated layout.
        initsub();
        String uri=getIntent().getStringExtra("uri");
        source=getIntent().getStringExtra("source");
        mClipImageLayout=(ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        // The image is decoded once; the bitmap then lives only in the zoom view, which clip()
        // later reads back.
        Bitmap bitmap=clipImageP.decodeBitmap(Uri.parse(uri));
        mClipImageLayout.getmZoomImageView().setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
      // The back key finishes directly, skipping cancelUseImage, so no CancelUseImage event is
      // logged and the caller gets the default cancelled result.
      finish();

    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // Only the two navigation-bar views registered in initsub send clicks here, and any
            // other id is ignored.
            if (viewId == R.id.iv_sub_nb_left) {
               cancelUseImage();
            } else if (viewId == R.id.tv_sub_nb_right) {
               useImage();
            }
        }
    }
    @AppEventLog("DoUseImage")
    private void useImage(){
        // Pairs the static join-point description with this activity, then hands the closure to
        // AppEventLogAspect; the aspect gets the DoUseImage event name from the annotation, which
        // is read by reflection.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_useImage, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ClipImageUseImageClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ClipImage.class.getDeclaredMethod("useImage").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including the checked NoSuchMethodException that getDeclaredMethod
            // can throw, is rethrown unchanged rather than wrapped.
            throw ClipImage.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void useImage_aroundBody0(ClipImage _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.useImage_proceed();
    }

    private void useImage_proceed() {
        // The crop is scaled to fit 320 by 320 and encoded as JPEG at quality 100, so the caller
        // receives raw bytes under the "bitmap" extra, not a Bitmap.
        Bitmap bitmap=BitmapUtils2.scaleToFit(mClipImageLayout.clip(),320,320);
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[]  photo=baos.toByteArray();
        Intent intent=new Intent();
        intent.putExtra("bitmap",photo);
        // setResult comes before finish so that the result is delivered to the caller.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Built once when the class loads; it describes the execution of the private, no-argument,
     * void method useImage.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_useImage = new org.aspectj.runtime.reflect.Factory("ClipImage.java", ClipImage.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ClipImage.java", ClipImage.class).makeMethodSig(2, "useImage", ClipImage.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);

    @AppEventLog("CancelUseImage")
    private void cancelUseImage(){
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelUseImage, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ClipImageCancelUseImageClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ClipImage.class.getDeclaredMethod("cancelUseImage").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ClipImage.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelUseImage_aroundBody2(ClipImage _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelUseImage_proceed();
    }

    private void cancelUseImage_proceed() {
        // No setResult is called, so the caller sees RESULT_CANCELED and no "bitmap" extra.
        finish();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelUseImage = new org.aspectj.runtime.reflect.Factory("ClipImage.java", ClipImage.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ClipImage.java", ClipImage.class).makeMethodSig(2, "cancelUseImage", ClipImage.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);

    private void initsub() {
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        tv_sub_nb_right.setText(getString(com.meldenix.amoffice.R.string.cam_btn_save));
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(this);
        tv_sub_nb_right.setOnClickListener(this);
    }



    /**
     * The unchecked cast lets any Throwable be thrown without a throws clause; the method never
     * returns normally, and its RuntimeException return type lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
