/*
 * Runs ScannerSDK over bitmaps to crop and filter document photos. startScan initializes the SDK
 * and a thread context on a background thread and reports the init result with handler message 91.
 * Each scanBitmap call JPEG-encodes a bitmap and hands the bytes to a ScanTask, which decodes
 * them, optionally detects and trims the page, applies the filter chosen by filterMode and returns
 * image bytes. The result goes to the ScanListener with message 92, while messages 93, 94 and 95
 * signal failures. Tasks use the scanner and handle fields set by startScan, so startScan must run
 * before scanning and release comes last.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.pelrofen.scanner.ScannerSDK;

import java.io.ByteArrayOutputStream;

public class DocumentScanner {

    private ScannerSDK scanner;
    /**
     * Thread context from createThreadContext, set on the init thread and passed to every detect,
     * trim, enhance and getImageBytes call; it stays 0 until init finishes.
     */
    private int handle;
    private Handler handler;
    private ScanListener listener;
    private String filterMode;
    private volatile boolean autoCrop;

    public interface ScanListener {
        void onScanned(Bitmap bitmap);
    }

    public DocumentScanner(Handler handler, ScanListener listener, String filterMode, boolean autoCrop) {
        this.handler = handler;
        this.listener = listener;
        this.filterMode = filterMode;
        this.autoCrop = autoCrop;
    }

    public void startScan() {
        scanner = new ScannerSDK();
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // arg1 carries init's return code so the handler can act on the result once the
                // context exists.
                int i = scanner.init(MainApplication.getInstance(), "YOUR_SCANNER_APP_KEY");
                handle = scanner.createThreadContext();
                Message m = handler.obtainMessage();
                m.what = 91;
                m.arg1 = i;
                m.sendToTarget();
            }
        });
        initThread.start();
    }

    private int resolveFilterCode() {
        // Default 15 covers "normal" and any unrecognized mode; for example "gray" gives 10, and
        // "auto" and "magic" both give 17.
        int filter = 15;
        if (!TextUtils.isEmpty(filterMode)) {
            if ("auto".equals(filterMode)) {
                filter = 17;
            } else if ("original".equals(filterMode)) {
                filter = -1;
            } else if ("normal".equals(filterMode)) {
                // normal keeps the default filter
            } else if ("magic".equals(filterMode)) {
                filter = 17;
            } else if ("gray".equals(filterMode)) {
                filter = 10;
            } else if ("blackAndWhite".equals(filterMode)) {
                filter = 16;
            }
        }
        return filter;
    }

    public void scanBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The SDK decodes these bytes again in the task, so bitmap must be non-null; quality 100
        // keeps the encoding step from losing detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        ScanTask scanTask = new ScanTask(imageBytes);
        scanTask.execute();
    }

    /** Crops and enhances bitmap as scanBitmap does; the result comes to the ScanListener. */
    public void process(Bitmap bitmap) {
        scanBitmap(bitmap);
    }

    public void processImage(Bitmap bitmap) {
        scanBitmap(bitmap);
    }

    /**
     * Despite the name, this starts a new scan of bitmap; ScanTask delivers results to
     * listener.onScanned, not here.
     */
    public void onScanned(Bitmap bitmap) {
        scanBitmap(bitmap);
    }

    public void release() {
        // Frees only the thread context and does nothing if startScan never ran.
        if (scanner != null) {
            scanner.destroyThreadContext(handle);
        }
    }

    public void setFilterMode(String filterMode) {
        this.filterMode = filterMode;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    /**
     * filterMode and autoCrop are read when the task runs, not when it is queued. autoCrop is read
     * once as the task starts, so a setAutoCrop during the scan applies to the next image.
     */
    class ScanTask extends AsyncTask<Void, Void, byte[]> {
        private byte[] data;

        public ScanTask(byte[] data) {
            this.data = data;
        }

        protected void onPreExecute() {
        }

        protected byte[] doInBackground(Void... params) {
            final boolean autoCrop = DocumentScanner.this.autoCrop;
            byte[] retBytes = null;
            // A zero handle means decoding failed; the task then returns null without sending any
            // message.
            int handleImage = scanner.decodeImageFromBytes(data);
            if (handleImage != 0) {
                boolean trimed = false;
                if (autoCrop) {
                    int[] corners = scanner.detectImage(handle, handleImage);
                    // Only an array of exactly eight values goes to trimImage; null or any other
                    // length leaves trimed false, which with autoCrop on releases the image and
                    // sends 93.
                    if (corners != null && corners.length == 8) {
                        trimed = scanner.trimImage(handle, handleImage, corners, 1024);
                    }
                }
                if (autoCrop && !trimed) {
                    scanner.releaseImage(handleImage);
                    handler.sendEmptyMessage(93);
                } else {
                    // With no filterMode no enhancement runs and preprocessed stays true.
                    boolean preprocessed = true;
                    if (!TextUtils.isEmpty(filterMode)) {
                        int filter = resolveFilterCode();
                        preprocessed = scanner.enhanceImage(handle, handleImage, filter);
                    }
                    // On enhancement failure 94 is sent; with autoCrop on, the cropped but
                    // unfiltered image is still returned, while without it the image is released
                    // and null returned.
                    if (!preprocessed) {
                        handler.sendEmptyMessage(94);
                        if (!autoCrop) {
                            scanner.releaseImage(handleImage);
                            return retBytes;
                        }
                    }
                    retBytes = scanner.getImageBytes(handle, handleImage);
                    // Every path that decoded an image releases it, here only after its bytes are
                    // copied out.
                    scanner.releaseImage(handleImage);
                }
            }
            return retBytes;
        }

        protected void onPostExecute(byte[] r) {
            // Null comes from the 93 or 94 paths, from a failed decode or from getImageBytes; none
            // of these calls the listener.
            if (r != null) {
                Bitmap resultBmp = BitmapUtil.decodeBitmapLowMemory(r);
                if (resultBmp != null) {
                    // The listener gets the bitmap before 92 is sent; if the bytes cannot be
                    // decoded, 95 is sent and no callback happens.
                    listener.onScanned(resultBmp);
                    handler.sendEmptyMessage(92);
                } else {
                    handler.sendEmptyMessage(95);
                }
            }
        }
    }
}
