/*
 * Runs document-corner detection and cropping on background threads and reports every outcome to
 * resultHandler's Handler as numeric message codes. initScanner must run first: it builds the SDK
 * and, on its own thread, initializes it and creates the thread context whose handle every later
 * detect and trim call passes. decodeFrame handles live preview frames: it rotates the detected
 * corners into the device orientation, checks them with isValidQuad, and tracks them across frames
 * in the shared stable lists or in stableCount to judge whether the document has held still.
 * decodeFile and decodeWithCorners each crop a full image and post the resulting bytes. Each
 * decode call starts a new thread, and these threads read and write the tracking fields without
 * locking.
 */
package com.meldenix.amoffice.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.Surface;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.utils.AppUtils;
import com.pelrofen.scanner.ScannerSDK;

import app.telvavia.TelvaviaScanner;
import app.util2.FileHelper;
import camera.CameraManager2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ScannerManager {

    /**
     * Supplies the Handler that receives every result message, plus the screen size read by
     * isValidQuad and the busy flag that the failure paths clear.
     */
    private TelvaviaScanner resultHandler;
    private ScannerSDK scanner;
    /**
     * Assigned on the init thread, so a decode started before message 91 is posted still sees the
     * int default of 0.
     */
    private int scannerHandle;
    private int frameWidth;
    private int frameHeight;
    private FrameDecodeThread frameThread;

    /**
     * Counts consecutive tap-triggered frames whose four corners all lay within 120 px of the
     * preview rectangle; any frame that misses sets it back to 0.
     */
    int stableCount = 0;
    /**
     * These four lists hold corner 3 (pts slots 6,7) and corner 1 (slots 2,3) of each consecutive
     * consistent auto-scan frame. They are added to and cleared together, so their sizes always
     * match, and the size of stableCornerX0 is what auto-scan compares against 10.
     */
    List<Integer> stableCornerX0 = new ArrayList<>();
    List<Integer> stableCornerY0 = new ArrayList<>();
    List<Integer> stableCornerX2 = new ArrayList<>();
    List<Integer> stableCornerY2 = new ArrayList<>();

    public ScannerManager(TelvaviaScanner result) {
        this.resultHandler = result;
    }

    /**
     * Clears both the tap counter and the auto-scan history, so the next frame starts a new
     * stability run.
     */
    public void resetTracking() {
        stableCount = 0;
        stableCornerX0.clear();
        stableCornerY0.clear();
        stableCornerX2.clear();
        stableCornerY2.clear();
    }

    /**
     * 初始化扫描SDK
     */
    public void initScanner() {
        scanner = new ScannerSDK();
        // Init and context creation run off the caller's thread; the init return code reaches the
        // handler as arg1 of message 91.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = scanner.init(MainApplication.getInstance(), "YOUR_SCANNER_APP_KEY");
                scannerHandle = scanner.createThreadContext();
                Message msg = resultHandler.getHandler().obtainMessage();
                msg.what = 91;
                msg.arg1 = ret;
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * Each frame gets its own FrameDecodeThread; frames are not queued, so threads for consecutive
     * frames can run at the same time and share the tracking fields.
     */
    public void decodeFrame(byte[] data, int w, int h, boolean isClick) {
        frameWidth = w;
        frameHeight = h;

        frameThread = new FrameDecodeThread(data, w, h, isClick);
        frameThread.start();

    }

    public void decodeFile(String path) {
        new FileDecodeTask(path).start();
    }

    /**
     * Does nothing if initScanner never ran, because scanner is still null.
     */
    public void releaseScanner() {
        if (scanner != null) {
            scanner.destroyThreadContext(scannerHandle);
        }
    }

    /**
     * cornerPoints holds four x,y pairs; CornerDecodeTask uses them only to choose the rotation,
     * and the SDK detects the corners again on the rotated image.
     */
    public void decodeWithCorners(byte[] data, int[] cornerPoints) {
        new CornerDecodeTask(data, cornerPoints).start();

    }

    //根据四个点，计算四边形角度
    private boolean isValidQuad(int[] cornerPoints) {
        // 计算四边形的角度
        float a1 = Math.abs((float) (cornerPoints[0] - cornerPoints[6]) / (float) (cornerPoints[1] - cornerPoints[7]));
        // Points are P0=(0,1), P1=(2,3), P2=(4,5), P3=(6,7). a1 and a2 are the two edges meeting
        // at P3, b1 and b2 meet at P2, c1 and c2 meet at P0; P1 is never tested.
        float a2 = Math.abs((float) (cornerPoints[4] - cornerPoints[6]) / (float) (cornerPoints[5] - cornerPoints[7]));
        float b1 = Math.abs((float) (cornerPoints[2] - cornerPoints[4]) / (float) (cornerPoints[3] - cornerPoints[5]));
        float b2 = Math.abs((float) (cornerPoints[6] - cornerPoints[4]) / (float) (cornerPoints[7] - cornerPoints[5]));
        float c1 = Math.abs((float) (cornerPoints[6] - cornerPoints[0]) / (float) (cornerPoints[7] - cornerPoints[1]));
        float c2 = Math.abs((float) (cornerPoints[2] - cornerPoints[0]) / (float) (cornerPoints[3] - cornerPoints[1]));


        // atan(|dx/dy|) is an edge's tilt from vertical, so two edges that meet at a right angle
        // sum to about 90. Example: P0=(100,100), P3=(100,1300), P2=(900,1300) gives 0 + 90 = 90.
        // That corner passes, and any sum outside 80..100 rejects the shape.
        float angle1 = (float) (Math.toDegrees(Math.atan(a1)) + Math.toDegrees(Math.atan(a2)));
        if (angle1 > 100 || angle1 < 80) {
            return false;
        }
        float angle2 = (float) (Math.toDegrees(Math.atan(b1)) + Math.toDegrees(Math.atan(b2)));
        if (angle2 > 100 || angle2 < 80) {
            return false;
        }
        float angle3 = (float) (Math.toDegrees(Math.atan(c1)) + Math.toDegrees(Math.atan(c2)));
        if (angle3 > 100 || angle3 < 80) {
            return false;
        }


        // 计算四边形的四条边长
        float ab = (float) Math.sqrt(Math.pow(cornerPoints[0] - cornerPoints[6], 2) + Math.pow(cornerPoints[1] - cornerPoints[7], 2));
        // ab is edge P0-P3 and ad is edge P2-P3. Their ratio must lie between 1.25 and 3, so
        // near-square shapes are rejected: 1200 by 800 gives 1.5 and passes, while 800 by 800
        // gives 1.0 and fails.
        float ad = (float) Math.sqrt(Math.pow(cornerPoints[4] - cornerPoints[6], 2) + Math.pow(cornerPoints[5] - cornerPoints[7], 2));

        float ratio = Math.max(ab, ad) / Math.min(ab, ad);
        if (ratio > 3 || ratio < 1.25) {
            return false;
        }
        // ac is edge P0-P1 and bd is edge P1-P2, so all four edge lengths must reach 360.
        float ac = (float) Math.sqrt(Math.pow(cornerPoints[0] - cornerPoints[2], 2) + Math.pow(cornerPoints[1] - cornerPoints[3], 2));
        float bd = (float) Math.sqrt(Math.pow(cornerPoints[4] - cornerPoints[2], 2) + Math.pow(cornerPoints[5] - cornerPoints[3], 2));

        // 边长不能小于360
        if (ab < 360 || ad < 360 || ac < 360 || bd < 360) {
            return false;
        }

        // Corners are compared with these screen sizes as they are, without scaling.
        int screenW = resultHandler.getScreenWidth();
        int screenH = resultHandler.getScreenHeight();

        // Each coordinate is held 10 px away from one screen edge only. For example, P0 needs x no
        // greater than screenW-10 and y at least 10, and P2 needs x at least 10 and y no greater
        // than screenH-10.
        if (screenW - cornerPoints[0] < 10) return false;
        if (cornerPoints[1] < 10) return false;
        if (screenW - cornerPoints[2] < 10) return false;
        if (screenH - cornerPoints[3] < 10) return false;
        if (cornerPoints[4] < 10) return false;
        if (screenH - cornerPoints[5] < 10) return false;
        if (cornerPoints[6] < 10) return false;
        if (cornerPoints[7] < 10) return false;

        return true;
    }

    /**
     * Processes one preview frame. Auto-scan frames and tap frames follow separate stability
     * rules.
     */
    private class FrameDecodeThread extends Thread {

        private byte[] data;
        private int width;
        private int height;
        private boolean isClick;

        public FrameDecodeThread(byte[] data, int w, int h, boolean click) {
            this.data = data;
            width = w;
            height = h;
            isClick = click;
        }

        @Override
        public void run() {

            try {
                // A one-byte array is treated as an empty frame and reported as 93 without
                // detection.
                if (data.length == 1) {
                    Message msg = Message.obtain(resultHandler.getHandler(), 93);
                    msg.sendToTarget();
                } else {

                    // The preview rectangle's edges are used only by the tap path, through
                    // countMatchedCorners.
                    Rect cameraPreviewRect = CameraManager2.getInstance().getPreviewRect();
                    int ll = cameraPreviewRect.left;//边界 左
                    int rr = cameraPreviewRect.right;//边界 右
                    int tt = cameraPreviewRect.top;//边界 上
                    int bb = cameraPreviewRect.bottom;//边界下

                    int[] pts = scanner.detectImageFromBytes(scannerHandle, data, width, height, 5);
                    int[] indexArr = null;
                    int rotation = getRotation();
                    if (pts != null) {
                        int w = width;
                        int h = height;
                        // Each corner maps as (x,y) to (h-y, x). For w=1920 and h=1080, (100,200)
                        // becomes (880,100). indexArr lists, in order, the pts slots compared
                        // against the rectangle's top-left, top-right, bottom-right and
                        // bottom-left corners.
                        if (rotation == 90) {//竖着
                            for (int i = 0; i < 4; ++i) {
                                int t = pts[2 * i];
                                pts[2 * i] = h - pts[2 * i + 1];
                                pts[2 * i + 1] = t;
                            }
                            indexArr = new int[]{6, 7, 0, 1, 2, 3, 4, 5};
                        } else if (rotation == 270) {//竖着
                            for (int i = 0; i < 4; ++i) {
                                int t = pts[2 * i + 1];
                                pts[2 * i + 1] = w - pts[2 * i];
                                pts[2 * i] = t;
                            }
                            indexArr = new int[]{2, 3, 4, 5, 6, 7, 0, 1};
                        } else if (rotation == 0) {//横着
                            indexArr = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
                        } else if (rotation == 180) {//横着
                            // Each corner maps as (x,y) to (w-x, h-y). getRotation returns only 0,
                            // 90, 180 or 270, so indexArr is always set.
                            for (int i = 0; i < 4; ++i) {
                                pts[2 * i] = w - pts[2 * i];
                                pts[2 * i + 1] = h - pts[2 * i + 1];
                            }
                            indexArr = new int[]{4, 5, 6, 7, 0, 1, 2, 3};
                        }
                        // Auto-scan: update the history, post the corners as message 101, then
                        // post 94 or 95, and return before any tap logic runs.
                        if (!isClick) {//自动扫描，不是点的拍照按钮
                            updateStableCorners(pts[6], pts[7], pts[2], pts[3], pts);

                            Message cornersMsg = new Message();
                            cornersMsg.what = 101;
                            if (isValidQuad(pts)) {
                                // The message carries the eight coordinates joined by '|'. An
                                // invalid quad sends a fixed eight-field string of letters instead
                                // of numbers.
                                cornersMsg.obj = pts[0] + "|" + pts[1] + "|"
                                        + pts[2] + "|" + pts[3] + "|"
                                        + pts[4] + "|" + pts[5] + "|"
                                        + pts[6] + "|" + pts[7];
                            } else {
                                cornersMsg.obj = "a|b|c|d|e|f|g|h";
                            }
                            resultHandler.getHandler().sendMessage(cornersMsg);

                            // 94 needs at least 10 history entries: the first frame plus nine
                            // consistent frames after it.
                            if (stableCornerX0.size() >= 10) {
                                Message msg = Message.obtain(resultHandler.getHandler(), 94);
                                msg.sendToTarget();
                            } else {
                                Message msg = Message.obtain(resultHandler.getHandler(), 95);
                                msg.sendToTarget();
                            }

                            return;
                        }

                        // Tap path: 94 is sent only once stableCount exceeds 10, that is, on the
                        // 11th consecutive frame with all four corners near the rectangle.
                        boolean result = countMatchedCorners(ll, tt, rr, bb, pts, indexArr);
                        if (result) {
                            if (stableCount > 10) {//超过10帧都满足，四个角都在框附近
                                Message msg = Message.obtain(resultHandler.getHandler(), 94);
                                msg.sendToTarget();
                            } else {
                                Message msg = Message.obtain(resultHandler.getHandler(), 95);
                                msg.sendToTarget();
                            }
                        } else {
                            Message msg = Message.obtain(resultHandler.getHandler(), 93);
                            msg.sendToTarget();
                        }
                    } else {
                        // No corners were detected, so both a 93 and the letter-only corner string
                        // are sent.
                        Message msg = Message.obtain(resultHandler.getHandler(), 93);
                        msg.sendToTarget();

                        Message cornersMsg = new Message();
                        cornersMsg.what = 101;
                        cornersMsg.obj = "a|b|c|d|e|f|g|h";
                        resultHandler.getHandler().sendMessage(cornersMsg);
                    }
                }
            } catch (Exception e) {
                // Any exception during the frame is reported the same way as a failed detection.
                Message msg = Message.obtain(resultHandler.getHandler(), 93);
                msg.sendToTarget();

                Message cornersMsg = new Message();
                cornersMsg.what = 101;
                cornersMsg.obj = "a|b|c|d|e|f|g|h";
                resultHandler.getHandler().sendMessage(cornersMsg);
            }
        }


        /**
         * Compares each new value with the minimum of its history, not with the last value. With
         * min 100, 107 is accepted and 108 is rejected. A rejected frame clears every list and is
         * not itself stored, so the run restarts empty. The very first entry is stored without an
         * isValidQuad check.
         */
        private void updateStableCorners(int x0, int y0, int x2, int y2, int[] points) {


            if (stableCornerX0.size() == 0) {
                stableCornerX0.add(x0);
                stableCornerY0.add(y0);
                stableCornerX2.add(x2);
                stableCornerY2.add(y2);
            } else {
                int minX0 = minValue(stableCornerX0);
                int minY0 = minValue(stableCornerY0);
                int minX2 = minValue(stableCornerX2);
                int minY2 = minValue(stableCornerY2);

                // 坐标偏差小于8，则认为稳定
                if (Math.abs(x0 - minX0) < 8 && Math.abs(y0 - minY0) < 8 && Math.abs(x2 - minX2) < 8 && Math.abs(y2 - minY2) < 8 && isValidQuad(points)) {
                    stableCornerX0.add(x0);
                    stableCornerY0.add(y0);
                    stableCornerX2.add(x2);
                    stableCornerY2.add(y2);
                } else {
                    stableCornerX0.clear();
                    stableCornerY0.clear();
                    stableCornerX2.clear();
                    stableCornerY2.clear();
                }
            }

        }

        /**
         * Returns Integer.MAX_VALUE for an empty list; it is only called after the empty case has
         * been handled.
         */
        private int minValue(List<Integer> list) {
            int min = Integer.MAX_VALUE;
            for (int k = 0; k < list.size(); k++) {
                int value = list.get(k);
                if (value < min) {
                    min = value;
                }
            }
            return min;
        }

        /**
         * Slots come from indexArr and are compared against the rectangle edges with a 120 px
         * tolerance; only count 4 returns true and increments stableCount.
         */
        boolean countMatchedCorners(int l, int t, int r, int b, int[] corners, int[] indexArr) {
            int count = 0;
            if (Math.abs(l - corners[indexArr[0]]) < 120
                    && Math.abs(t - corners[indexArr[1]]) < 120) {
                ++count;
            }
            if (Math.abs(r - corners[indexArr[2]]) < 120
                    && Math.abs(t - corners[indexArr[3]]) < 120) {
                ++count;
            }
            if (Math.abs(r - corners[indexArr[4]]) < 120
                    && Math.abs(b - corners[indexArr[5]]) < 120) {
                ++count;
            }

            if (Math.abs(l - corners[indexArr[6]]) < 120
                    && Math.abs(b - corners[indexArr[7]]) < 120) {
                ++count;
            }

            boolean stable = false;
            if (count > 3) {//四个点都满足
                stable = true;
                stableCount += 1;
            } else {
                stable = false;
                stableCount = 0;
            }

            return stable;
        }

    }

    /**
     * Crops a saved image file and posts its bytes as message 100.
     */
    private class FileDecodeTask extends Thread {

        private String path;

        public FileDecodeTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {

            try {
                sleep(1000);
                byte[] data = null;
                // A handle of 0 means the file could not be decoded. Cropping to 1024 happens only
                // when detection returns exactly eight values and the trim succeeds.
                int imageHandle = scanner.decodeImageFromPath(path);
                if (imageHandle != 0) {
                    int[] result = scanner.detectImage(scannerHandle, imageHandle);
                    if (result != null && result.length == 8) {
                        boolean trimed = scanner.trimImage(scannerHandle, imageHandle, result, 1024);
                        if (trimed) {
                            data = scanner.getImageBytes(scannerHandle, imageHandle);
                        }
                    }
                    scanner.releaseImage(imageHandle);
                }

                // If decoding, detection or the trim fails, the whole image is re-encoded under
                // 300 KB instead.
                if (data == null) {
                    FileInputStream in = new FileInputStream(path);
                    try {
                        data = FileHelper.compressToMaxKb(300, BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                }


                Message msg = Message.obtain(resultHandler.getHandler(), 100);
                msg.obj = data;
                msg.sendToTarget();

            } catch (Exception e) {
                // Only failure clears the busy flag here; the success path leaves that to the
                // receiver of 100.
                Message msg = Message.obtain(resultHandler.getHandler(), 99);
                msg.sendToTarget();
                resultHandler.setBusy(false);
            }
        }
    }

    /**
     * Rotates a captured JPEG and then crops it with the SDK.
     */
    private class CornerDecodeTask extends Thread {

        private byte[] data;
        private int[] corners;

        public CornerDecodeTask(byte[] data, int[] corners) {
            this.data = data;
            this.corners = corners;
        }

        @Override
        public void run() {

            try {
                // data is replaced by the rotated JPEG before the SDK decodes it.
                data = rotateJpeg(corners);

                int imageHandle = scanner.decodeImageFromBytes(data);
                if (imageHandle != 0) {
                    int[] result = scanner.detectImage(scannerHandle, imageHandle);
                    if (result != null && result.length == 8) {
                        // The trim result is ignored and the bytes are read either way, so an
                        // uncropped image is posted when detection or the trim fails.
                        scanner.trimImage(scannerHandle, imageHandle, result, 1024);//剪裁
                    }
                    data = scanner.getImageBytes(scannerHandle, imageHandle);
                    scanner.releaseImage(imageHandle);
                }

                // Null data is reported as 96 and the busy flag is cleared.
                if (data == null) {
                    Message msg = Message.obtain(resultHandler.getHandler(), 96);
                    msg.sendToTarget();
                    resultHandler.setBusy(false);
                } else {
                    Message msg = Message.obtain(resultHandler.getHandler(), 100);
                    msg.obj = data;
                    msg.sendToTarget();
                }

            } catch (Exception e) {
                Message msg = Message.obtain(resultHandler.getHandler(), 96);
                msg.sendToTarget();
                resultHandler.setBusy(false);
            }
        }

        /**
         * Compares edge P0-P3 with edge P2-P3 and rotates 90 degrees when the first is longer.
         * With lengths 1200 and 800 the image is rotated; otherwise it is kept as is. Returns null
         * if anything throws.
         */
        public byte[] rotateJpeg(int[] corners) {
            byte[] result = null;
            try {
                CameraManager2.getInstance().getPreviewRect();

                float height1 = (float) Math.sqrt(Math.pow(corners[0] - corners[6], 2) + Math.pow(corners[1] - corners[7], 2));
                float height2 = (float) Math.sqrt(Math.pow(corners[4] - corners[6], 2) + Math.pow(corners[5] - corners[7], 2));

                int rotate = height1 > height2 ? 90 : 0;

                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                Bitmap image2 = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
                // Bitmap.createBitmap can return the same bitmap when nothing changes (rotation
                // 0), so the source is recycled only when a new bitmap was made.
                if (image2 != image && !image.isRecycled()) {
                    image.recycle();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image2.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                result = stream.toByteArray();
            } catch (Exception e) {

            }

            return result;
        }


    }


    /**
     * 获取设备的方向
     */
    private int getRotation() {
        // Non-tablets always report 90.
        int rotation = 90;

        int displayRotation = CameraManager2.getInstance().getDisplayRotation();
        Point displaySize = CameraManager2.getInstance().getDisplaySize();


        if (AppUtils.isTablet(MainApplication.getInstance())) {

            // On tablets, the display rotation and the shape of displaySize together choose the
            // result. Example: ROTATION_0 with an 800x1280 display gives 90, and with 1280x800
            // gives 0.
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    rotation = displaySize.x < displaySize.y ? 90 : 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = displaySize.x > displaySize.y ? 0 : 270;
                    break;
                case Surface.ROTATION_180:
                    rotation = displaySize.x < displaySize.y ? 270 : 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = displaySize.x > displaySize.y ? 180 : 90;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        }

        return rotation;
    }
}
