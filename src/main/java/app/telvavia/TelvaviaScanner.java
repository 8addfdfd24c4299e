/*
 * Drives business-card recognition for a CaptureActivity, and separately decodes barcodes from
 * image files. startAutoFocus repeats focus requests every 1500 ms until one succeeds, then takes
 * a picture and passes it with the screen border to ScannerManager. submitImage sends image bytes
 * for recognition, and handleOcrResponse either posts decode_succeeded to the handler or stores a
 * task ID and polls queryTaskResult every 1000 ms. decodeImageFile reads a barcode on a
 * DecodeThread and posts decode_succeeded or 97. isBusy reads the shared call, busy and decoding
 * state, and cancelRequests stops it; the handler must be set before any of this runs.
 */
package app.telvavia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.ScannerManager;
import com.meldenix.amoffice.model.bean.OcrResponseBean;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;

import avatar.MoApi;

import app.util2.BarcodeUtil;
import app.util2.FileHelper;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import people.com.wifiauth.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import camera.CameraManager2;

/**
 * 名片识别扫描控制器
 */
public class TelvaviaScanner {

    private Handler handler;
    private ScannerManager scanManager;

    /**
     * Set by decodeFile and setBusy, and cleared when recognition fails or finishes. It stays true
     * while a task is polled.
     */
    private boolean busy;

    private boolean decoding;
    private boolean cancelled;

    private MoApi ocrApi = new MoApi();

    /**
     * Non-null only while a recognition request is in flight; both callbacks clear it.
     */
    private Call<String> ocrCall;

    private Call<String> decodeCall;

    /**
     * The task ID from the last unfinished response, which the next queryTaskResult sends.
     */
    private String taskId;

    /**
     * After submitImage returns, one of imageData and imagePath holds the image and the other is
     * null. Both go into the success bundle.
     */
    private byte[] imageData;
    private String imagePath;
    private final CaptureActivity activity;

    public TelvaviaScanner(CaptureActivity activity) {
        this.activity = activity;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = null;
        this.handler = handler;
    }

    /**
     * 开始扫描
     */
    public void startScanner() {
        scanManager = new ScannerManager(this);
        scanManager.initScanner();
    }

    public ScannerManager getScanManager() {
        return scanManager;
    }

    public void releaseScanner() {
        if (scanManager != null) {
            scanManager.releaseScanner();
        }
    }

    public void submitImage(byte[] bitmap) {

        // 提交识别图片
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ocrCall = null;
                String responseData = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(responseData)) {
                    handler.sendEmptyMessage(96);
                    busy = false;
                } else {
                    handleOcrResponse(responseData);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ocrCall = null;
                handler.sendEmptyMessage(96);
                busy = false;
            }

        };

        // The request is sent before the image is cached below, so imageData and imagePath
        // describe this image only once the method returns.
        ocrCall = ocrApi.recognizeBusCard(callback, bitmap);

        // The limit is 512 * 1024 = 524288 bytes. A 600000-byte image is written to ocrImg.jpg in
        // the external cache directory, replacing any earlier file; a 300000-byte one stays in
        // memory.
        if (bitmap.length > 512 * 1024) {
            // 超过512K 写文件
            imageData = null;
            try {
                imagePath = MainApplication.getInstance().getExternalCacheDir().getAbsolutePath() + "/ocrImg.jpg";
                // 生成缓存文件
                try (FileOutputStream outputStream = new FileOutputStream(new File(imagePath))) {
                    outputStream.write(bitmap);
                    outputStream.flush();
                }
            } catch (IOException e) {
                // If writing fails, the bytes stay in memory, so the success bundle still carries
                // the image.
                imagePath = null;
                imageData = bitmap;
            }
        } else {
            imageData = bitmap;
            imagePath = null;
        }
    }

    public void queryTaskResult() {
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                decodeCall = null;
                String responseData =SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(responseData)) {
                    handler.sendEmptyMessage(96);
                    busy = false;
                } else {
                    handleOcrResponse(responseData);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                decodeCall = null;
                handler.sendEmptyMessage(96);
                busy = false;
            }
        };
        decodeCall = ocrApi.queryOcr(callback, taskId);
    }

    /**
     * Posted by handleOcrResponse and removed by reference in cancelRequests.
     */
    public Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            queryTaskResult();
        }
    };

    private void handleOcrResponse(String responseData) {
        try {
            Gson gson = new Gson();
            OcrResponseBean responseBean = gson.fromJson(responseData, OcrResponseBean.class);
            OcrResponseBean.OcrResponseDataBean dataBean = responseBean.getData();

            // With retCode "0", a finished value of "Y" plus a non-null first data item reports
            // success, and any other finished value polls again. A missing data part, another
            // retCode, empty results or bad JSON send 96 and clear busy.
            if (dataBean == null || !"0".equals(dataBean.getRetCode())) {
                // 解析结果失败
                handler.sendEmptyMessage(96);
                busy = false;
            } else if ("Y".equals(dataBean.getFinished())) {

                // busy is cleared for every finished task, whether or not text was found.
                busy = false;
                if (dataBean.getOcrDatas() == null || dataBean.getOcrDatas().isEmpty()) {
                    // 没有识别到文字内容
                    handler.sendEmptyMessage(96);
                    busy = false;
                } else if (dataBean.getOcrDatas().get(0) == null
                        || dataBean.getOcrDatas().get(0).getData() == null) {
                    // 没有识别到文字内容
                    handler.sendEmptyMessage(96);
                    busy = false;
                } else { // 识别成功
                    Message message = Message.obtain(handler, com.meldenix.amoffice.R.id.decode_succeeded);
                    message.obj = dataBean;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("OCR_BITMAP", imageData);
                    bundle.putString("OCR_IMG_PATH", imagePath);
                    message.setData(bundle);
                    message.sendToTarget();
                }

            } else {
                // Polling repeats, one query 1000 ms after each unfinished response, until a
                // response finishes or fails or cancelRequests removes the pending runnable.
                taskId = dataBean.getTaskID();
                handler.postDelayed(pollRunnable, 1000);
            }
        } catch (JsonSyntaxException e) {
            handler.sendEmptyMessage(96);
            busy = false;
        }
    }

    public void decodeFile(String filepath) {
        getScanManager().decodeFile(filepath);
        busy = true;
    }

    /**
     * 解析图片
     */
    public void decodeImageFile(String filepath) {
        // The thread sleeps 1000 ms before any work, which leaves time for these flags to be set
        // before it reads cancelled.
        new DecodeThread(filepath).start();
        decoding = true;
        cancelled = false;
    }

    /**
     * 是否有请求或解析正在进行
     */
    public boolean isBusy() {
        // A wait between two poll queries counts as busy only through the busy flag, since neither
        // call is in flight then.
        return ocrCall != null || decodeCall != null || decoding || busy;
    }

    /**
     * 取消所有请求
     */
    public void cancelRequests() {
        if (ocrCall != null) {
            ocrCall.cancel();
        }
        if (decodeCall != null) {
            decodeCall.cancel();
        }
        if (handler != null) {
            // Removing pollRunnable stops a query still waiting out its delay; a query already
            // sent is stopped only through decodeCall.
            handler.removeCallbacks(pollRunnable);
        }
        // Only DecodeThread reads cancelled; once it is set, the thread posts no result and leaves
        // decoding alone, so it is cleared here.
        cancelled = true;
        decoding = false;
    }

    /**
     * True from startAutoFocus until a picture arrives; while true, autoFocusRunnable keeps
     * requesting focus.
     */
    boolean focusing = false;

    /**
     * 开始自动对焦
     */
    public void startAutoFocus() {
        focusing = true;
        try {
            // An exception from this call, for example when getCamera returns null, is ignored,
            // and the retry below is still scheduled.
            CameraManager2.get().getCamera().autoFocus(atuoFocusCallback);
        } catch (Exception e) {
        }
        handler.postDelayed(autoFocusRunnable, 1500);
    }

    Camera.AutoFocusCallback atuoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Focus is cancelled first. On failure nothing else happens here, and the next
            // autoFocusRunnable run tries again.
            CameraManager2.get().getCamera().cancelAutoFocus();

            if (success) {

                // Only the JPEG callback does work: the shutter callback is empty and no raw
                // callback is given.
                CameraManager2.get().getCamera().takePicture(() -> {

                }, null, (data, innerCamera) -> {
                    // Clearing focusing ends the retry loop. The preview stops once the bytes and
                    // border have gone to decodeWithCorners.
                    focusing = false;
                    activity.showLoadProgress("名片识别中", R.color.white, 1);

                    getScanManager().decodeWithCorners(data, activity.getTelvaviaScanBorder());

                    CameraManager2.get().stopPreview();
                });
            }
        }
    };

    private Runnable autoFocusRunnable = new Runnable() {

        @Override
        public void run() {

            // The loop ends when focusing is false or the camera is null. Otherwise each run
            // requests focus and schedules the next run 1500 ms later.
            if (focusing) {

                Camera camera = CameraManager2.get().getCamera();
                if (camera != null) {
                    camera.autoFocus(atuoFocusCallback);
                    handler.postDelayed(autoFocusRunnable, 1500);
                }
            }
        }
    };

    public int getScreenWidth() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 解析图片线程类
     */
    private class DecodeThread extends Thread {

        private String filePath;

        public DecodeThread(String filepath) {
            this.filePath = filepath;
        }

        /**
         * Runs off the main thread and reports only through handler messages; once cancelled is
         * set, nothing is posted.
         */
        @Override
        public void run() {
            try {
                sleep(1000);
                DisplayMetrics dm = MainApplication.getInstance().getResources().getDisplayMetrics();
                int maxW = dm.widthPixels;
                int maxH = dm.heightPixels;

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This pass only fills outWidth and outHeight; no pixels are allocated.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, opts); // 临时解码获取图片尺寸

                opts.inJustDecodeBounds = false;
                // BitmapFactory rounds the sample size down to a power of two, so a scale of 3
                // decodes at half width and half height.
                int scale = FileHelper.calcScale(opts.outWidth, opts.outHeight, maxW, maxH);
                opts.inSampleSize = scale;
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory for this decode.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;// 以565的格式解码

                Bitmap requestBitmap = BitmapFactory.decodeFile(filePath, opts);

                Result r = BarcodeUtil.decodeBitmap(requestBitmap, true);

                // When not cancelled, each outcome clears decoding and posts one message. That is
                // decode_succeeded with the Result, or 97 when no code is found or an exception is
                // thrown.
                if (r != null) {
                    if (!cancelled) {
                        decoding = false;
                        Message.obtain(handler, com.meldenix.amoffice.R.id.decode_succeeded, r).sendToTarget();
                    }
                } else {
                    if (!cancelled) {
                        decoding = false;
                        Message.obtain(handler, 97).sendToTarget();
                    }
                }
            } catch (Exception e) {
                if (!cancelled) {
                    decoding = false;
                    Message.obtain(handler, 97).sendToTarget();
                }
            }
        }
    }
}
