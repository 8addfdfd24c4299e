/*
 * Image editing screen. start checks a path and launches the screen. getBitmap decodes that file
 * with a sample size IMGUtils computes against a 1024 by 1024 limit, then rotates it by the degree
 * BitmapUtils reads. The toolbar callbacks forward to mImgView to switch modes, add stickers,
 * undo, clip, rotate and set the pen colour. On done, the edited bitmap is saved to the gallery
 * and the outcome is reported to a static listener that must be set beforehand with
 * setOnDoneListener.
 */
package com.meltara.zh.ui.lib.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.edit.core.IMGMode;
import com.meltara.zh.ui.lib.edit.core.IMGText;
import com.meltara.zh.ui.lib.edit.core.util.FileUtils;
import com.meltara.zh.ui.lib.edit.core.util.IMGUtils;
import com.meltara.zh.ui.lib.ui.ZHToast;

import java.util.Locale;

/**
 * 图片编辑界面
 */

public class IMGEditActivity extends IMGEditBaseActivity {
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    public static final int REQ_IMAGE_EDIT = 0xBC;

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    /**
     * Static, so it outlives any one Activity instance and keeps the listener and what it
     * references until it is replaced.
     */
    private static ZHImageEdit.OnDoneListener sOnDoneListener;

    public static void start(Context context, String imgPath) {
        // A null or empty path shows an error toast and no screen starts.
        if (imgPath == null || TextUtils.isEmpty(imgPath)) {
            ZHToast.create(context).setText(R.string.zh_image_url_err).show();
            return;
        }

        // Checks only the extension, case-insensitively through Locale.ROOT, so "a/IMG.GIF" is
        // rejected too.
        if (imgPath.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            ZHToast.create(context).setText(R.string.zh_image_gif_can_not_edit).show();
            return;
        }
        Intent intent = new Intent(context, IMGEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imgPath);
        // startActivity is called with the given context as is, and no new-task flag is added to
        // the intent.
        context.startActivity(intent);
    }

    public static void setOnDoneListener(ZHImageEdit.OnDoneListener listener) {
        sOnDoneListener = listener;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        Intent intent = getIntent();
        if (intent != null) {
            final String imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
            if (!TextUtils.isEmpty(imagePath)) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 1;
                // The first pass only fills outWidth and outHeight and allocates no pixels.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, option);
                option.inSampleSize = IMGUtils.calculateInSampleSize(option.outWidth, option.outHeight, MAX_WIDTH, MAX_HEIGHT);
                option.inJustDecodeBounds = false;
                // The second pass decodes pixels at the computed sample size; decodeFile returns
                // null if the file cannot be decoded.
                Bitmap result = BitmapFactory.decodeFile(imagePath, option);
                int degree = BitmapUtils.readPictureDegree(imagePath);
                // Rotation is applied only for a non-zero degree, so an upright image skips the
                // extra copy.
                if (degree != 0) {
                    result = BitmapUtils.rotateImage(degree, result);
                }
                // Both branches can yield null, because bitmap is still null here, so callers must
                // handle a missing image.
                return result == null ? bitmap : result;
            }
        }
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zh_activity_image_edit;
    }

    @Override
    public void onText(IMGText text) {
        mImgView.addStickerText(text);
    }

    @Override
    public void onEmotion(int resId) {
        mImgView.addStickerEmotion(resId);
    }

    @Override
    public void onEmotion(Uri uri) {
        mImgView.addStickerEmotion(uri);
    }

    @Override
    public void onModeClick(IMGMode mode) {
        // Tapping the active mode turns it off; for example, pressing DOODLE while in DOODLE
        // switches to NONE.
        if (mImgView.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        mImgView.setMode(mode);
        updateModeUI();

        // Only entering CLIP changes the operation display; other modes leave it as it was.
        if (mode == IMGMode.CLIP) {
            setOpDisplay(1);
        }
    }

    @Override
    public void onUndoClick() {
        // Undo acts only in DOODLE or MOSAIC, and any other mode ignores it.
        IMGMode mode = mImgView.getMode();
        if (mode == IMGMode.DOODLE) {
            mImgView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    /**
     * 1.保存图片到本地
     * 2.告诉引用者已经修改完成
     */
    @Override
    public void onDoneClick() {
        // saveBitmap may return null, and then nothing is saved and no listener is told.
        final Bitmap bitmap = mImgView.saveBitmap();
        if (bitmap != null) {
            FileUtils.saveImageToGallery(this, bitmap, new FileUtils.OnSaveToLocalListener() {

                @Override
                public void saveToLocalSuccessListener(String filePath) {
                    // With no listener set, the image is still saved but nobody is notified.
                    if (null != sOnDoneListener) {
                        sOnDoneListener.onSuccess(filePath);
                    }
                }

                @Override
                public void saveToLocalFailListener(String filePath) {
                    if (null != sOnDoneListener) {
                        sOnDoneListener.onFailed(filePath);
                    }
                }
            });
            // Recycled as soon as saveImageToGallery returns, so nothing may use this bitmap after
            // this point; the screen itself stays open.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onCancelClipClick() {
        mImgView.cancelClip();
        // After a clip is cancelled, the display value follows the mode mImgView is left in: 1 if
        // it is still CLIP, otherwise 0.
        setOpDisplay(mImgView.getMode() == IMGMode.CLIP ? 1 : 0);
        updateModeUI();
    }

    @Override
    public void onDoneClipClick() {
        mImgView.doClip();
        setOpDisplay(mImgView.getMode() == IMGMode.CLIP ? 1 : 0);
        updateModeUI();
    }

    @Override
    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    public void onRotateClipClick() {
        mImgView.doRotate();
    }

    @Override
    public void onColorChanged(int checkedColor) {
        mImgView.setPenColor(checkedColor);
    }
}
