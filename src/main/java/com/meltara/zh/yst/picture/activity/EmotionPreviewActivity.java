/*
 * Previews a picture passed in the launching intent under "content" and, on confirm, stores a copy
 * in the custom emoticon directory, returning the updated PictureInfo to the caller. findViewById
 * makes the preview square and either shows an animated GIF at once or decodes a downscaled bitmap
 * on a background task. The confirm button runs handlerImgEmotion, which writes the file on a
 * second background task and finishes with RESULT_OK only when a path comes back. The bitmap field
 * is shared by the load task, the save task and onDestroy, which recycles it and cancels both
 * futures.
 */
package com.meltara.zh.yst.picture.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.fragment.EmoticonTabManager;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.view.DialogFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;

public class EmotionPreviewActivity extends BaseActivity {
    /**
     * Read from the intent in findViewById; its thumbnailsPath is set to the saved file before it
     * is sent back as the result.
     */
    private PictureInfo info;
    /**
     * Written on the worker thread by the load task; stays null for GIFs or when decoding gives
     * nothing, and is recycled after a successful save or in onDestroy.
     */
    private Bitmap bitmap;
    private Dialog mDialog;
    private ZhTaskMaker.Future bitmapFuture;
    private ZhTaskMaker.Future emotionHandleFuture;
    /**
     * Chosen from the file type; decides whether saving copies the file as .gif or encodes the
     * bitmap as .jpg.
     */
    private boolean isGif;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emotion_preview;
    }

    @Override
    protected void findViewById() {
        View view = findViewById(R.id.preview);
        // Screen width minus a 48dp margin on each side, used as the height so the preview is
        // square; at density 3 on a 1080px screen, 48dp is 144px, giving 1080 - 288 = 792.
        int width = DipPixUtil.getWindowDisplay(this).getWidth() - DipPixUtil.dip2px(this, 48.0F) * 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = width;
        view.setLayoutParams(layoutParams);
        final ImageView imageView = (ImageView) findViewById(R.id.iv_photo);

        // A missing "content" extra leaves info null, and the info.path call below then throws a
        // NullPointerException.
        info = (PictureInfo) getIntent().getSerializableExtra("content");
        String type = FileUtils.getFileType(info.path);
        // GIFs are decoded on the UI thread; if GifDrawable throws, the view stays empty but isGif
        // is still true, so confirming still copies the original file.
        if ("gif".equals(type)) {
            isGif = true;
            try {
                GifDrawable gifFromFile = new GifDrawable(info.path);
                gifFromFile.setLoopCount(0);
                imageView.setImageDrawable(gifFromFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmapFuture = ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public Object work() {
                    // Rotated photos are decoded scaled to 400x400 with the rotation applied;
                    // other images go through compressImageFile with the 160000 argument and are
                    // decoded from the returned bytes.
                    int rotation = BitmapUtils2.readExifRotation(info.path);
                    if (rotation != 0) {
                        bitmap = BitmapUtils2.decodeScaledFile(EmotionPreviewActivity.this, info.path, 400, 400, true,
                                100, rotation);
                    } else {
                        byte[] loadThumbnailBitmap = BitmapUtils2.compressImageFile(EmotionPreviewActivity.this, info.path, 160000);
                        if (loadThumbnailBitmap != null) {
                            bitmap = BitmapFactory.decodeByteArray(loadThumbnailBitmap, 0,
                                    loadThumbnailBitmap.length);
                        }
                    }
                    // The return value is ignored; onResult reads the bitmap field instead.
                    return null;
                }
            }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
                @Override
                public void onResult(Object object) {
                    // onError is empty, so a failed decode leaves the preview blank.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bitmapFuture != null) {
            bitmapFuture.cancel();
        }
        if (emotionHandleFuture != null) {
            emotionHandleFuture.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle("");
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navBarLayout.setRightBtnTitle(R.string.sure_emotion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerImgEmotion();
            }
        });
    }

    private void handlerImgEmotion() {
        // The dialog is dismissed only in onEmotionSaved, after the save task reports back.
        mDialog = DialogFactory.createIndeterminateProgressDialog(this, getString(R.string.general_imageprocessing), false, null);
        mDialog.show();
        emotionHandleFuture = ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public Object work() {
                return saveEmotionImage();
            }

            public String saveEmotionImage() {
                String path = null;
                String customEmoticonDir = EmoticonTabManager.getCustomEmoticonDir();
                // The pattern gives a 14-digit name with one-second resolution, shared by the .gif
                // and .jpg branches and by the cleanup in the catch block.
                String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                try {
                    if (isGif) {
                        String fileName = time + ".gif";
                        // copyFile and saveBitmapToFile report a failure instead of throwing, so
                        // it is thrown here into the catch below.
                        if (!FileUtils.copyFile(info.path, customEmoticonDir + fileName)) {
                            throw new IOException("copy failed");
                        }
                        path = customEmoticonDir + fileName;
                    } else {
                        String fileName = time + ".jpg";
                        // If the load task has not set bitmap yet, or it failed, nothing is
                        // written and path stays null, which leads to the save_failed toast.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            if (BitmapUtils2.saveBitmapToFile(customEmoticonDir, fileName, bitmap) <= 0) {
                                throw new IOException("save failed");
                            }
                            // Recycled at once because a successful save finishes the activity;
                            // onDestroy then finds it null.
                            bitmap.recycle();
                            bitmap = null;
                            path = customEmoticonDir + fileName;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                    // Rebuilds the same file name to delete any partial file left by the failed
                    // copy or save.
                    new File(customEmoticonDir + time + (isGif ? ".gif" : ".jpg")).delete();
                }
                return path;
            }
        }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
            @Override
            public void onResult(Object object) {
                this.onEmotionSaved((String) object);
            }

            public void onEmotionSaved(String thumbnailsPath) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The result is returned only for a saved path. Otherwise the dialog closes, a
                // message is shown and the preview stays open.
                if (thumbnailsPath == null && !isFinishing()) {
                    Toast.makeText(getApplication(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
                // The success branch needs info, since its thumbnailsPath carries the saved path
                // back in the "content" extra.
                if (thumbnailsPath != null && !isFinishing() && info != null) {
                    Toast.makeText(getApplication(), R.string.emotion_have_add, Toast.LENGTH_SHORT).show();
                    info.thumbnailsPath = thumbnailsPath;
                    Intent it = new Intent();
                    it.putExtra("content", info);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }
            }
        });

    }
}
