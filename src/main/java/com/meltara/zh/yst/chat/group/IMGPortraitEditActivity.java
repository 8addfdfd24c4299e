/*
 * Lets the user crop an image into a portrait, then scales and JPEG-compresses the crop and writes
 * it to a file whose path is returned as the activity result. The static start method rejects
 * empty and GIF paths before it launches with the path under "IMAGE_PATH". After the base class
 * creates the view, a posted task puts the image view into portrait clip mode. The done button
 * clips, reads a bitmap and hands it to savePortraitImageToGallery, which reports success or
 * failure through a listener called on the same thread before the method returns.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.ui.lib.edit.IMGEditActivity;
import com.meltara.zh.ui.lib.edit.core.IMGMode;
import com.meltara.zh.ui.lib.edit.core.util.FileUtils;
import com.meltara.zh.ui.lib.edit.view.IMGView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class IMGPortraitEditActivity extends IMGEditActivity {

    public static void start(Activity context, String path, int requestCode) {
        if (path == null || TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast(context, "图片路径不能为空");
            return;
        }
        // Lower-casing with Locale.ROOT makes ".GIF" match as well, whatever the device locale.
        if (path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            ToastUtils.showShortToast(context, "GIF图片暂不支持");
            return;
        }

        Intent intent = new Intent(context, IMGPortraitEditActivity.class);
        intent.putExtra("IMAGE_PATH", path);
        context.startActivityForResult(intent, requestCode);
    }

    private TextView clipCancelView;
    private TextView clipDoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_portrait_edit;
    }

    @Override
    protected void initViews() {
        mImgView = (IMGView) findViewById(R.id.image_edit_view);

        clipCancelView = (TextView) findViewById(R.id.ib_clip_cancel);
        clipCancelView.setOnClickListener(new ClipClickListener());

        clipDoneView = (TextView) findViewById(R.id.ib_clip_done);
        clipDoneView.setOnClickListener(new ClipClickListener());
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        // Posted to the view's message queue, so the portrait flag and clip mode are applied after
        // the current creation pass rather than inside it.
        mImgView.post(new Runnable() {
            @Override
            public void run() {
                mImgView.setPortrait(true, 1);
                mImgView.setMode(IMGMode.CLIP);
            }
        });
    }

    private class ClipClickListener extends ZHClickListener {

        @Override
        public void singleTap(View v) {
            if (v.getId() == R.id.ib_clip_cancel) {
                finish();
            } else if (v.getId() == R.id.ib_clip_done) {
                // The clip is committed first, then the bitmap is read from the view.
                mImgView.doClip();

                Bitmap bitmap = mImgView.saveBitmap();

                if (bitmap != null) {
                    // The save runs on this thread. By the time it returns, either the success
                    // callback has already set RESULT_OK with the "PATH" extra and finished, or
                    // the failure toast has been shown.
                    savePortraitImageToGallery(IMGPortraitEditActivity.this, bitmap, new FileUtils.OnSaveToLocalListener() {
                        @Override
                        public void saveToLocalSuccessListener(String path) {
                            Intent intent = new Intent();

                            intent.putExtra("PATH", path);

                            setResult(RESULT_OK, intent);

                            finish();
                        }

                        @Override
                        public void saveToLocalFailListener(String message) {
                            ToastUtils.showShortToast(IMGPortraitEditActivity.this, message);
                        }
                    });

                    // Finishes on both outcomes. After a failure no result was set, so the caller
                    // gets the Activity default of RESULT_CANCELED.
                    finish();
                } else {
                    ToastUtils.showShortToast(IMGPortraitEditActivity.this, getString(R.string.save_failed));
                }

            }
        }
    }

    /**
     * 缩放并压缩头像后保存到本地文件，结果通过 listener 回调
     */
    private void savePortraitImageToGallery(Context context, Bitmap bitmap, FileUtils.OnSaveToLocalListener listener) {
        // The nanoTime prefix keeps each save's name distinct, giving a file such as
        // "<nanos>_GROUP.jpg" under the "upload" folder of DIR_DATA_IMAGE.
        String mFileName = String.valueOf(System.nanoTime()) + "_GROUP.jpg";
        String mFilePath = ContextUtil.DirectoryBuilder.DIR_DATA_IMAGE + "upload" + File.separator + mFileName;
        try {
            FileOutputStream fout = null;
            File file = new File(mFilePath);
            // Parent folders are created before createNewFile, because createNewFile throws
            // IOException when the directory is missing, and that would end in the catch below.
            if (!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // The bound is 150dp in pixels, for example 450 px at density 3.0. A bitmap larger on
            // either side is resized to fit size by size.
            int size = DipPixUtil.dip2px(context,150);
            if (bitmap.getWidth() > size || bitmap.getHeight() > size) {
                bitmap = FileUtils.resizeBitmap(bitmap, size, size);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 95;
            bitmap.compress((Bitmap.CompressFormat.JPEG), quality, baos);
            // 逐步降低质量，直到不超过 60KB
            while (baos.toByteArray().length > 60 * 1024) {
                baos.reset();
                quality -= 5;
                bitmap.compress((Bitmap.CompressFormat.JPEG), quality, baos);
            }

            // The buffered bytes are written in one call, and the finally closes the stream even
            // if write or flush throws.
            fout = new FileOutputStream(file);
            try {
                fout.write(baos.toByteArray());

                fout.flush();
            } finally {
                fout.close();
            }

            // The success callback runs only after the file has been fully written and closed.
            listener.saveToLocalSuccessListener(file.getAbsolutePath());

        } catch (IOException ioe) {
            // Any IO failure during creating, writing or closing is logged at ERROR level and
            // reported to the listener with the localized save_failed text.
            ioe.printStackTrace();
            // write errorcode
            ZhLog.ErrBuilder errbuilder = ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("文件保存失败")
                    .stack(ioe).level(ErrLevel.ERROR);
            ZhLog.error(errbuilder);
            // invoke callback
            listener.saveToLocalFailListener(context.getString(R.string.save_failed));
        }
    }
}
