/*
 * Shows a photo named by a URI string from the launching intent and lets the user turn it in
 * 90-degree steps and pan or pinch it. On confirm, it writes a rotated copy to a directory and
 * returns that file's path as the result. initData(Bundle) reads the intent extras and works out a
 * starting angle from the MediaStore orientation column or from EXIF. It then starts a background
 * decode, and that task's callback calls initData() to show the bitmap or finish. Turning only
 * changes the ImageView's rotation and scale, adding up the angle in mCurrentDegrees, while
 * saveTask applies that angle to the pixels of originalBitmap. MultiPointTouchListener edits the
 * view's image matrix, and onDestroy recycles the bitmap and cancels both pending tasks.
 */
package com.meltara.zh.yst.picture.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.view.DialogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p> desc: 图片处理页
 */
public class ImageProcessorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ImageProcessorActivity.class.getSimpleName();
    /**
     * Values for the TYPE_FROM extra; saveImage compares against the album value only to choose a
     * log message.
     */
    public static final String IMAGE_FROM_CAPTURE = "type_from_capture";
    public static final String IMAGE_FROM_ALBUM = "type_from_album";
    public static final String TYPE_FROM = "type_from";
    public static final String IMG_SAVE_PATH = "savePath";
    public static final String IMG_ENTIRE_PATH = "entirePath";
    /**
     * Result extra keys; a successful save puts the same absolute path under both.
     */
    public static final String IMG_BIG_OUT_PATH = "big_img_out_path";
    public static final String IMG_THUMB_OUT_PATH = "thumb_img_out_path";
    /**
     * Largest edge in pixels that createOriginalBitmap allows after power-of-two subsampling.
     */
    public static final int sampleSize = 2000;
    private LinearLayout backLayout;
    private RelativeLayout okLayout;
    private String entireFilePath = null;//接收获得图片，文件路径
    private ImageView mImageView; // 成功获取图片后的iv
    private String imageType;
    private Bitmap originalBitmap;
    private RelativeLayout rotateLeftLayout, rotateRightLayout;
    /**
     * Set by every rotation request, including the initial one from initData().
     */
    private boolean mIsChange = false;
    private static final int IMAGE_MAX_SIZE = 1024 * 900; //最大图片大小
    /**
     * Directory for saved images; saveImage creates it if it does not exist.
     */
    private String mSavePath;
    private MultiPointTouchListener mulitPointTouchListener = new MultiPointTouchListener();
    /**
     * Rotation in degrees, seeded from orientation metadata and then added to by ±90 taps without
     * wrapping, so three left taps from 0 give -270. saveTask rotates the pixels by this value
     * when saving.
     */
    int mCurrentDegrees;
    /**
     * Screen size in pixels; the width drives the display scale in rotate and fixMatrix.
     */
    private int mScreenWidth, mScreenHeight;
    private Dialog mDialog;
    /**
     * Filesystem path: uri.getPath() at first, replaced by the MediaStore DATA column for content
     * URIs; the EXIF reader opens this path.
     */
    private String mRealPath;
    /**
     * Kept so onDestroy can cancel the save and decode tasks.
     */
    private ZhTaskMaker.Future saveFuture;
    private ZhTaskMaker.Future resizeFuture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_processor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        mImageView = (ImageView) findViewById(R.id.image_processor_imgshow);
        backLayout = (LinearLayout) findViewById(R.id.image_processor_back_click);
        okLayout = (RelativeLayout) findViewById(R.id.image_processor_ok_click);
        rotateLeftLayout = (RelativeLayout) findViewById(R.id.rotate_left_click);
        rotateRightLayout = (RelativeLayout) findViewById(R.id.rotate_right_click);

        // All four controls route to onClick, which tells them apart by view id.
        backLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        rotateLeftLayout.setOnClickListener(this);
        rotateRightLayout.setOnClickListener(this);
    }

    @Override
    protected void initTitle(NavBarLayout mNaviBar) {
        mNaviBar.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent there is nothing to load.
        if (getIntent() == null) {
            finish();
            return;
        }
        entireFilePath = getIntent().getStringExtra(IMG_ENTIRE_PATH);//获取文件路径
        imageType = getIntent().getStringExtra(TYPE_FROM);
        mSavePath = getIntent().getStringExtra(IMG_SAVE_PATH);
        // The IMG_ENTIRE_PATH extra must be present; Uri.parse rejects null.
        Uri uri = Uri.parse(entireFilePath);
        mRealPath = uri.getPath();
        ZLog.D(TAG, "real path : " + mRealPath);
        // Content URIs are looked up in MediaStore. Either column may be missing, giving index -1,
        // in which case the path from getPath() and an angle of 0 are kept.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {//相冊
            ContentResolver cr = getContentResolver();
            Cursor cursor = null;
            try {
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        mRealPath = cursor.getString(index);
                    }
                    int orientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                    if (orientationIndex >= 0) {
                        // MediaStore stores orientation directly in degrees, so no mapping is
                        // needed.
                        mCurrentDegrees = cursor.getInt(orientationIndex);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when reading a column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // For other schemes, EXIF supplies the angle. A missing tag (-1), the normal value,
            // mirrored values or a read IOException all leave mCurrentDegrees at 0.
            try {
                ExifInterface exif = new ExifInterface(mRealPath);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, -1);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    mCurrentDegrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    mCurrentDegrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    mCurrentDegrees = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        // The decoded pixel budget is width times height of the screen. The bitmap is only shown
        // later, in the task's callback.
        getResizedImageData(this, uri, 100, metric.widthPixels, metric.heightPixels);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory right away instead of waiting for garbage collection.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (saveFuture != null) {
            saveFuture.cancel();
        }
        if (resizeFuture != null) {
            resizeFuture.cancel();
        }

    }

    /**
     * 创建原始的bitmap文件(已废弃，内存占用大，慎用)
     */
    @Deprecated
    private Bitmap createOriginalBitmap() {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            inputStream = getContentResolver().openInputStream(Uri.parse(entireFilePath));
            // This first pass reads only the header: outWidth and outHeight are filled in and no
            // pixels are allocated.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(inputStream, null, options);
            int width = options.outWidth;
            int height = options.outHeight;

            // Doubles the divisor until both edges fit within sampleSize. For 4500x3000, scale 2
            // gives 2250x1500, which is still too wide, and scale 4 gives 1125x750, so
            // inSampleSize becomes 4.
            int scale = 1;
            while (true) {
                if (width / scale <= sampleSize && height / scale <= sampleSize) {
                    break;
                }
                scale *= 2;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            // 压缩倍数
            option.inSampleSize = scale;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The header pass used up the stream, so it is reopened for the real decode.
            inputStream = getContentResolver().openInputStream(Uri.parse(entireFilePath));
            bitmap = BitmapFactory.decodeStream(inputStream, null, option);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_processor_back_click) {
            if (mIsChange) {

            }
            // Back reports cancellation with no extras.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.image_processor_ok_click) {
            // Every control is disabled until the save finishes, so no second save or rotation can
            // start meanwhile; a failed save turns them back on further below.
            backLayout.setEnabled(false);
            okLayout.setEnabled(false);
            rotateLeftLayout.setEnabled(false);
            rotateRightLayout.setEnabled(false);
            //耗时操作
            if (mDialog == null) {
                // The progress dialog is built once and reused on later confirms.
                mDialog = DialogFactory.createIndeterminateProgressDialog(this, getString(R.string.general_imageprocessing), false, null);

            }
            mDialog.show();
            // saveTask returns a String[] on success or null on failure, and onResult branches on
            // that.
            saveFuture = ZhTaskMaker.getInstance().submitDisposable(saveTask).resultOnUI()
                    .execute(new ZhTaskMaker.ITaskListener() {
                        @Override
                        public void onResult(Object result) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.cancel();
                            }
                            if (result instanceof String[]) {
                                String[] strings = (String[]) result;
                                Intent intent = new Intent();
                                // Both entries hold the same path, as set up in saveTask.
                                intent.putExtra(IMG_BIG_OUT_PATH, strings[0]);
                                intent.putExtra(IMG_THUMB_OUT_PATH, strings[1]);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                backLayout.setEnabled(true);
                                okLayout.setEnabled(true);
                                rotateLeftLayout.setEnabled(true);
                                rotateRightLayout.setEnabled(true);
                            }
                        }
                    });
        } else if (v.getId() == R.id.rotate_left_click) {
            // Taps turn the view relative to its current angle.
            rotateImage(-90, true);
        } else if (v.getId() == R.id.rotate_right_click) {
            rotateImage(90, true);
        }
    }

    /**
     * Saves the displayed image with the accumulated rotation baked into its pixels.
     */
    ZhTaskMaker.Task saveTask = new ZhTaskMaker.Task() {

        @Override
        public Object work() {
            try {
                Matrix matrix = new Matrix();
                // Any angle works, including negative or above 360. A quarter turn swaps the
                // output's width and height.
                matrix.setRotate(mCurrentDegrees, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
                // Bitmap.createBitmap may hand back the source itself when no transform is needed,
                // which is why the recycle below checks identity first.
                Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                String newFileName = saveImage(rotatedBitmap, "compress");
                // The field keeps the displayed bitmap, which onDestroy recycles.
                if (rotatedBitmap != originalBitmap && !rotatedBitmap.isRecycled()) {
                    rotatedBitmap.recycle();
                }
                // saveImage signals a write failure with an empty string; returning null then
                // re-enables the controls.
                if (TextUtils.isEmpty(newFileName)) {
                    return null;
                }
                String[] result = new String[2];
                result[0] = newFileName;
                result[1] = newFileName;
                return result;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            return null;
        }

        @Override
        public void onError(Exception e) {

        }
    };


    /**
     * Writes the bitmap as PNG at quality 100 into mSavePath, naming the file with the current
     * time in milliseconds and the prefix. It returns the absolute path, or "" if the file cannot
     * be opened or written.
     */
    private String saveImage(Bitmap bitmap, String filePrefix) {
        File file = new File(mSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, System.currentTimeMillis() + "_" + filePrefix + ".jpg");
        // The source type only affects which log message is written.
        if (!TextUtils.isEmpty(imageType)) {
            if (imageType.equals(IMAGE_FROM_ALBUM)) {
                ZLog.D(TAG, "come from album");
            } else {
                ZLog.D(TAG, "come from capture " + entireFilePath);
            }
        }

        //核心代码
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            if (null != bitmap && !bitmap.isRecycled()) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                }
            }
            return imageFile.getAbsolutePath();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both the success and the failure
            // paths.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Rotates the image view by the specified degrees. If animated is true, the degrees are added to the
     * current rotation; otherwise the rotation is set to the degrees directly.
     *
     * @param degrees  rotation in degrees
     * @param animated whether the degrees are relative to the current rotation
     */
    private void rotateImage(int degrees, boolean animated) {
        // Before decoding finishes there is no bitmap to measure, so the request only sets the
        // flag.
        mIsChange = true;
        if (mImageView != null && originalBitmap != null) {
            rotate(degrees, animated);
        }
    }

    private void rotate(int degrees, boolean animated) {
        if (animated) {
            // Relative mode adds the step; absolute mode replaces the angle, which is how
            // initData() applies the metadata angle.
            mCurrentDegrees += degrees;
        } else {
            mCurrentDegrees = degrees;
        }
        int srcWidth = originalBitmap.getWidth();
        int srcHeight = originalBitmap.getHeight();
        float scaleValue = 1.0f;
        int maxValue = Math.max(srcWidth, srcHeight);
        int miniValue = Math.min(srcWidth, srcHeight);
        // An even number of quarter turns, such as 0, 180, -180 or 360, leaves the bitmap width
        // horizontal. Java's remainder keeps the sign, so -90 gives -1 and takes the odd branch.
        if (((mCurrentDegrees / 90) % 2) == 0) {
            mulitPointTouchListener.setImageSize(miniValue, maxValue);
            // The scale makes the on-screen horizontal edge fill the screen width. For a 1000x750
            // bitmap on a 1080-wide screen, that is 1.08 upright and 1.44 after a quarter turn,
            // since the 750 edge then lies across.
            scaleValue = (float) mScreenWidth / srcWidth;
        } else {
            mulitPointTouchListener.setImageSize(maxValue, miniValue);
            scaleValue = (float) mScreenWidth / srcHeight;
        }
        // Scale and rotation are view properties, so the bitmap's pixels stay untouched until
        // saving.
        mImageView.setScaleX(scaleValue);
        mImageView.setScaleY(scaleValue);
        mImageView.setRotation(mCurrentDegrees);
    }


    /**
     * Pans and pinch-zooms the ImageView through its image matrix. Each move rebuilds the matrix
     * from savedMatrix, the snapshot taken when the gesture began, so steps do not compound across
     * move events.
     */
    class MultiPointTouchListener implements View.OnTouchListener {
        // These matrices will be used to scale points of the image
        private Matrix matrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        private int viewWidth = 0, viewHeight = 0;  //相片控件的宽度
        /**
         * Logical image size for the bounds checks, set by rotate and then by initData().
         */
        private int imageWidth = 0, imageHeight = 0;
        // The 3 states (events) which the user is trying to perform
        static final int NONE = 0;
        static final int ONE_FINGER_DRAG = 1;
        static final int TWO_FINGERS_DRAG = 2;
        int mode = NONE;
        // these PointF objects are used to record the point(s) the user is touching
        private PointF startPoint = new PointF();
        private PointF lastMidPoint = new PointF();

        /**
         * Finger spacing when the pinch began; the pinch scale is the current spacing divided by
         * this.
         */
        private float oldDist = 1f;
        private boolean isInBounds = false;

        public MultiPointTouchListener() {
        }

        public void setImageSize(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            // setImageMatrix only takes effect in MATRIX scale type.
            view.setScaleType(ImageView.ScaleType.MATRIX);
            float[] values = new float[9];

            // Snapshot of the matrix before this event; the move branch tests bounds against it.
            view.getImageMatrix().getValues(values);

            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            float newDist;
            // Masking removes the pointer index so that second-finger down and up events match
            // their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    matrix.set(view.getImageMatrix());
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = ONE_FINGER_DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pinch starts only when the fingers are more than 10 pixels apart, which
                    // keeps the scale ratio from dividing by a near-zero distance.
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(lastMidPoint, event);
                        mode = TWO_FINGERS_DRAG;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Dropping to NONE ignores the remaining finger until the next ACTION_DOWN,
                    // and fixMatrix then corrects any zoom below the minimum.
                    mode = 0;
                    /**
                     * 每次图像始上下左右四个边界的移动和放大缩小，都需要修复。
                     * 松开状态下可以修复。
                     */
                    fixMatrix(view, values, matrix);

                    break;
                //有两种状态：图像在控件区域外、图像在控件内。
                case MotionEvent.ACTION_MOVE:
                    // Scaling is uniform, so MSCALE_X serves as the scale for both axes.
                    if (mode == ONE_FINGER_DRAG) {
                        //图像四周边界与控件是否重合
                        if (imageWidth * (values[Matrix.MSCALE_X]) < viewWidth || imageHeight * (values[Matrix.MSCALE_X]) < viewHeight)
                            isInBounds = false;
                        else {
                            isInBounds = true;
                        }

                        // When the scaled image covers the view on both axes, a move is applied
                        // only if the image still covers it afterwards. With a 1080-wide view and
                        // 1500-wide image, MTRANS_X must stay within -420 to 0.
                        if (isInBounds) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                            matrix.getValues(values);
                            //图像长宽
                            float imgWidth = imageWidth * values[Matrix.MSCALE_X];
                            float imgHeight = imageHeight * values[Matrix.MSCALE_X];
                            //只有图像仍完全覆盖控件时才移动
                            if (imageWidth * values[Matrix.MSCALE_X] > viewWidth && imageHeight * values[Matrix.MSCALE_X] > viewHeight
                                    && values[Matrix.MTRANS_X] <= 0 && values[Matrix.MTRANS_Y] <= 0
                                    && values[Matrix.MTRANS_X] >= (viewWidth - imgWidth)
                                    && values[Matrix.MTRANS_Y] >= (viewHeight - imgHeight))
                                view.setImageMatrix(matrix);
                        } else {
                            // When only one axis is larger than the view, panning is limited to
                            // that axis, and a move that would expose an edge is dropped.
                            if (imageWidth * values[Matrix.MSCALE_X] > viewWidth) {
                                matrix.set(savedMatrix);
                                matrix.postTranslate(event.getX() - startPoint.x, 0);
                                matrix.getValues(values);
                                float imgWidth = imageWidth * values[Matrix.MSCALE_X];
                                if (values[Matrix.MTRANS_X] > 0 || (values[Matrix.MTRANS_X] < (viewWidth - imgWidth)))
                                    break;
                                view.setImageMatrix(matrix);
                            } else if (imageHeight * values[Matrix.MSCALE_X] > viewHeight) {
                                matrix.set(savedMatrix);
                                matrix.postTranslate(0, event.getY() - startPoint.y);
                                matrix.getValues(values);
                                float imgHeight = imageHeight * values[Matrix.MSCALE_X];
                                if (values[Matrix.MTRANS_Y] > 0 || (values[Matrix.MTRANS_Y] < (viewHeight - imgHeight)))
                                    break;
                                view.setImageMatrix(matrix);
                            }
                        }

                    } else if (mode == TWO_FINGERS_DRAG) {
                        // Zoom is applied relative to the gesture-start matrix and about the view
                        // centre, not the finger midpoint. Fingers starting 200 px apart and now
                        // 300 px apart give a scale of 1.5.
                        newDist = spacing(event);
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                        view.setImageMatrix(matrix);

                    }
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }


        /**
         * Raises the matrix's zoom to a floor, keeping its sign. A quarter-turn matrix has zero
         * diagonal, so the scale sits in the skew term and the floor is screen width divided by
         * bitmap height. An unrotated matrix has a floor of 1, so MSCALE_X 0.8 is multiplied by
         * 1.25. Any other matrix is left as it is. The values array passed in is overwritten.
         */
        private void fixMatrix(ImageView view, float[] values, Matrix inMatrix) {

            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            inMatrix.set(view.getImageMatrix());
            inMatrix.getValues(values);
            //横屏（旋转90/270度），缩放比例不小于屏幕宽度与图片高度之比
            if (values[0] == 0 && values[4] == 0) {
                float scaleRat = (float) mScreenWidth / originalBitmap.getHeight();
                if ((values[Matrix.MSKEW_X] > 0) && (values[Matrix.MSKEW_X] < scaleRat)) {
                    float scale = scaleRat / values[Matrix.MSKEW_X];
                    inMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                }

                if (values[Matrix.MSKEW_X] < 0 && values[Matrix.MSKEW_X] > -scaleRat) {
                    float scale = (-scaleRat) / values[Matrix.MSKEW_X];
                    inMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                }
            }
            //竖屏，缩放比例不小于1
            else if (values[1] == 0 && values[3] == 0) {
                if ((values[Matrix.MSCALE_X] > 0) && (values[Matrix.MSCALE_X] < 1)) {
                    float scale = 1 / values[Matrix.MSCALE_X];
                    inMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                }

                if (values[Matrix.MSCALE_X] < 0 && values[Matrix.MSCALE_X] > -1) {
                    float scale = -1 / values[Matrix.MSCALE_X];
                    inMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                }
            }
            /**
             * 每次复位时，缩放比例不小于原始大小
             */
            view.setImageMatrix(inMatrix);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Determine the space between the first two fingers
         */
        private float spacing(MotionEvent event) {
            // Euclidean distance between pointers 0 and 1; the event needs at least two pointers.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Calculate the mid point of the first two fingers
         */
        private void midPoint(PointF point, MotionEvent event) {
            // Averages the first two pointers' coordinates into the given point.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }


    /**
     * Decodes the image into originalBitmap in a background task, using the bytes that
     * BitmapUtils2.compressImageUri returns for a pixel budget of width times height (1080x2340
     * gives 2,527,200). Null bytes or an OutOfMemoryError leave the field null. The task result is
     * always null; the callback only uses completion to call initData().
     */
    private void getResizedImageData(final Context context, final Uri fileUri, final int quality, final int width, final int height) {

        resizeFuture = ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                try {
                    int targetSize = width * height;
                    byte[] bytes = BitmapUtils2.compressImageUri(context, fileUri, targetSize);
                    if (bytes != null) {
                        originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (OutOfMemoryError e) {
                    ZLog.E(TAG, e.getMessage(), e);
                }
                return null;
            }

            @Override
            public void onError(Exception e) {

            }
        }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
            @Override
            public void onResult(Object result) {
                initData();
            }
        });

    }

    /**
     * Runs once decoding has finished. With no bitmap the activity closes; otherwise it shows the
     * bitmap and applies the metadata angle as an absolute rotation.
     */
    private void initData() {
        if (originalBitmap == null) {
            finish();
        } else {
            mImageView.setImageBitmap(originalBitmap);
            rotateImage(mCurrentDegrees, false);
            // This runs after rotateImage, so the listener ends up with the bitmap's own width and
            // height, replacing the pair that rotate passed.
            mulitPointTouchListener.setImageSize(originalBitmap.getWidth(), originalBitmap.getHeight());
            // Attaching touch handling only now keeps gestures, which read originalBitmap in
            // fixMatrix, from running before a bitmap exists.
            mImageView.setOnTouchListener(mulitPointTouchListener);
        }
    }
}
