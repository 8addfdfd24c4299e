/*
 * Runs the scan screen: a camera preview with a QR/barcode tab decoded by zxing on a background
 * thread, and a business-card tab driven by TelvaviaScanner, plus album import, torch and
 * verify-code binding. Preview frames arrive as messages on the main-thread handler; in QR mode
 * they go to decodeHandler's qr-decode thread, which posts a success or a restart back, so frames
 * are requested, decoded and re-requested in a loop until a code is found or decodingQr is
 * cleared. Card-mode outcomes arrive on the same handler, which telvaviaScanner gets in
 * doOnCreate. Caller extras read in doOnCreate decide where a result goes, and logged actions run
 * through AppEventLogAspect with a static aroundBody method holding each body.
 */
package com.meldenix.amoffice.zxing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OcrResponseBean;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.OcrBusinessCardEditActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import app.aop.AppEventLogAspect;
import app.qrscan.QrScanHandler;
import app.telvavia.TelvaviaScanner;
import app.util2.LogInfo;
import app.util2.WebApiUtils;
import camera.CameraManager2;

/**
 * 扫一扫：二维码/条码（zxing 解码）与名片识别两个页签，支持相册、闪光灯、名片自动拍照，
 * 绑定用户时可改用验证码绑定。
 * <p>
 * 调用方式（extras）：bindUser 绑定用户，扫描结果以 scan_result 返回（RESULT_OK），选择验证码绑定时返回结果码 5；
 * reBindUser 重新绑定，扫描后转到登录页；scanMode 为 multCode 时结果返回网页，busiCard 为名片识别，
 * idCard 为拍摄证件；其他情况交给 QrScanHandler 处理扫描内容。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, LogInfo {

    /**
     * Logs camera-open and album-path failures.
     */
    private static final Logger logger = Logger.getLogger(CaptureActivity.class);

    /** 验证码绑定的结果码 */
    public static final int RESULT_VERIFY_CODE_BIND = 5;

    /**
     * Checked in onActivityResult to pick out the album result.
     */
    private static final int REQUEST_ALBUM = 1;
    /**
     * MSG_DECODE is only used on decodeHandler; the other two are the what values asked for in
     * requestPreviewFrame and routed in handleScanMessage.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_PREVIEW_FRAME = 2;
    private static final int MSG_CARD_FRAME = 3;

    private SurfaceView surfaceView;
    private View scanFrame;
    private TextView tabQrCode;
    private TextView tabTelvavia;
    private ImageView flashView;
    private ImageView autoPhotoView;
    private View cardTools;
    private View guideView;

    /**
     * Set when the surface is created and cleared when destroyed; onResume uses it to open the
     * camera at once or wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * True on the card tab; read by frame routing, album import, back handling and the log info.
     */
    private boolean cardMode;
    /**
     * Starts on; card frames are requested only while it is on.
     */
    private boolean autoPhoto = true;
    /**
     * Gate for QR frames: once cleared by pause, a decoded code or an album import, arriving
     * frames are dropped instead of sent to the decode thread.
     */
    private boolean decodingQr;

    private boolean bindUser;
    private boolean reBindUser;
    private String scanMode;
    private String fromView;
    /**
     * Unchecked cast from the param_map extra, null when absent; sendToWebView delivers nothing
     * without it.
     */
    private HashMap<String, String> paramsMap;

    /** 名片识别时最近一次检测到的名片四角（x0,y0,...,x3,y3） */
    private int[] cardCorners;

    private TelvaviaScanner telvaviaScanner;
    private HandlerThread decodeThread;
    /**
     * Bound to decodeThread's looper, so zxing decoding runs off the main thread.
     */
    private Handler decodeHandler;
    /**
     * Used only on the decode thread and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private GestureDetector gestureDetector;

    /**
     * Main-looper handler that receives camera frames, decode results and scanner outcomes;
     * getHandler exposes it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleScanMessage(msg);
        }
    };

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_capture);
        Intent intent = getIntent();
        bindUser = intent.getBooleanExtra("bindUser", false);
        reBindUser = intent.getBooleanExtra("reBindUser", false);
        scanMode = intent.getStringExtra("scanMode");
        fromView = intent.getStringExtra("fromView");
        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("param_map");

        CameraManager2.get().init(getApplication());
        surfaceView = (SurfaceView) findViewById(R.id.sv_preview);
        scanFrame = findViewById(R.id.iv_scan_frame);
        tabQrCode = (TextView) findViewById(R.id.tv_tab_qrcode);
        tabTelvavia = (TextView) findViewById(R.id.tv_tab_telvavia);
        flashView = (ImageView) findViewById(R.id.iv_flash);
        autoPhotoView = (ImageView) findViewById(R.id.iv_auto_photo);
        cardTools = findViewById(R.id.ll_card_tools);
        guideView = findViewById(R.id.fl_scan_guide);

        String title = intent.getStringExtra("qr_title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_qr_title)).setText(title);
        }
        String hint = intent.getStringExtra("qr_hint");
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) findViewById(R.id.tv_qr_hint)).setText(hint);
        }
        View verifyCodeBind = findViewById(R.id.tv_verify_code_bind);
        // The verify-code link is shown only in the bind and rebind flows.
        verifyCodeBind.setVisibility(bindUser || reBindUser ? View.VISIBLE : View.GONE);
        verifyCodeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVerifyCodeBind();
            }
        });
        // 名片识别页签只在扫一扫与名片识别接口中提供
        boolean cardAvailable = !bindUser && !reBindUser && !"multCode".equals(scanMode);
        // Tab row visibility also gates the fling gesture and the back-to-QR behaviour of
        // onBackPressed.
        findViewById(R.id.ll_scan_tabs).setVisibility(cardAvailable ? View.VISIBLE : View.GONE);
        tabQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickQrCodeScanTab();
            }
        });
        tabTelvavia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTelvaViaScanTab();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelScan();
            }
        });
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlashLight();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any scanMode selects the jsApiClickAlbum log event and no scanMode selects
                // scanClickAlbum; both open the same album picker.
                if (scanMode != null) {
                    jsApiClickAlbum();
                } else {
                    scanClickAlbum();
                }
            }
        });
        findViewById(R.id.iv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        autoPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAutoPhoto();
            }
        });
        // Horizontal swipes switch tabs while the tab row is shown: e.g. dx -300 and dy 40 on the
        // QR tab opens the card tab, a rightward swipe on the card tab returns to QR.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (findViewById(R.id.ll_scan_tabs).getVisibility() != View.VISIBLE || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Flings that are more vertical than horizontal are ignored.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0 && !cardMode) {
                    slideLeftToTelvaViaScan();
                    return true;
                } else if (dx > 0 && cardMode) {
                    slideRightToQrCodeScan();
                    return true;
                }
                return false;
            }
        });

        telvaviaScanner = new TelvaviaScanner(this);
        telvaviaScanner.setHandler(handler);

        // Started here and quit in onDestroy.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        // busiCard and idCard open on the card tab, everything else on the QR tab; switchMode
        // starts decoding only if the camera is already open, otherwise initCamera does it.
        if ("busiCard".equals(scanMode) || "idCard".equals(scanMode)) {
            switchMode(true);
        } else {
            switchMode(false);
        }
        // The guide appears only in bind flows and while the isShowQRGuide preference, true by
        // default, is still set.
        if ((Boolean) SharedPrefUtils.getSharedPreference(this, "isShowQRGuide", true) && (bindUser || reBindUser)) {
            makeGuideView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every touch first; a consumed fling does not reach the views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface that survived the pause is reused at once; otherwise the camera opens in
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Drops queued frames, results and delayed retries so none runs against the camera closed
        // below.
        handler.removeCallbacksAndMessages(null);
        decodingQr = false;
        // The camera is released on every pause and reopened through onResume.
        CameraManager2.get().closeDriver();
        flashView.setSelected(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // quit drops decode messages still queued on the decode thread.
        telvaviaScanner.cancelRequests();
        telvaviaScanner.releaseScanner();
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager2.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            logger.error("打开摄像头失败", e);
            ToastUtil.showToast(this, getString(R.string.camera_open_failed));
            return;
        }
        // Posted so the scan frame has been laid out and its on-screen bounds are known before
        // they become the framing rect.
        scanFrame.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                scanFrame.getGlobalVisibleRect(rect);
                CameraManager2.get().setFramingRect(rect);
            }
        });
        CameraManager2.get().startPreview();
        startDecoding();
    }

    /**
     * 按当前页签开始取帧：二维码页签逐帧解码，名片页签在自动拍照时检测名片
     */
    private void startDecoding() {
        // With auto photo off, card mode requests no frames; capture then happens only through
        // takePhoto.
        if (cardMode) {
            decodingQr = false;
            if (autoPhoto && CameraManager2.get().getCamera() != null) {
                CameraManager2.get().requestPreviewFrame(handler, MSG_CARD_FRAME);
            }
        } else {
            decodingQr = true;
            CameraManager2.get().requestPreviewFrame(handler, MSG_PREVIEW_FRAME);
        }
    }

    /**
     * 在解码线程中解析扫描框内的预览数据
     */
    private void decodeFrame(byte[] data, int width, int height) {
        // Falls back to the whole frame when the rect is empty or too large, e.g. a rect reaching
        // x=1000 on a 960-wide frame decodes the full 960-wide image.
        Rect rect = CameraManager2.get().getPreviewRect();
        if (rect.isEmpty() || rect.right > width || rect.bottom > height) {
            rect = new Rect(0, 0, width, height);
        }
        Result result = null;
        try {
            // Crops the luminance plane to the rect; the final false means no horizontal
            // mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            // IllegalArgumentException covers a crop that does not fit the data; reset in finally
            // clears reader state for the next frame either way.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 本帧未识别到，继续取下一帧
        } finally {
            reader.reset();
        }
        // Each frame yields exactly one reply: a Result on success, otherwise restart_preview,
        // which asks for the next frame.
        if (result != null) {
            Message.obtain(handler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(handler, R.id.restart_preview).sendToTarget();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 名片扫描框四角（拍照坐标），供名片裁剪；未检测到名片时取扫描框
     */
    public int[] getTelvaviaScanBorder() {
        // Uses the corners from the last 101 message; otherwise the preview rect clockwise from
        // top-left, e.g. rect (10,20,110,80) gives [10,20,110,20,110,80,10,80].
        if (cardCorners != null) {
            return cardCorners;
        }
        Rect r = CameraManager2.get().getPreviewRect();
        return new int[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    private void handleScanMessage(Message msg) {
        // Frames are forwarded only while decodingQr holds; a dropped frame requests no new one,
        // which ends the QR loop.
        if (msg.what == MSG_PREVIEW_FRAME) {
            if (decodingQr) {
                decodeHandler.obtainMessage(MSG_DECODE, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }
        } else if (msg.what == MSG_CARD_FRAME) {
            // Used only on the card tab with auto photo on, an idle scanner and an existing scan
            // manager; otherwise the frame is dropped.
            if (cardMode && autoPhoto && !telvaviaScanner.isBusy() && telvaviaScanner.getScanManager() != null) {
                telvaviaScanner.getScanManager().decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2, false);
            }
        } else if (msg.what == R.id.restart_preview) {
            // Restarts the preview and asks for the next frame of whichever tab is current.
            CameraManager2.get().startPreview();
            startDecoding();
        } else if (msg.what == R.id.decode_succeeded) {
            // Carries either a zxing Result from QR decoding or an OCR data bean, whose images
            // come in the message Bundle.
            if (msg.obj instanceof Result) {
                // Cleared before handing off so frames still in flight are dropped.
                decodingQr = false;
                dismissLoadProgress();
                onQrCodeDecoded(((Result) msg.obj).getText());
            } else if (msg.obj instanceof OcrResponseBean.OcrResponseDataBean) {
                dismissLoadProgress();
                onCardRecognized((OcrResponseBean.OcrResponseDataBean) msg.obj, msg.getData());
            }
        } else if (msg.what == 91) {
            // A nonzero arg1 shows the image_sdk_init_failed toast; zero is silent.
            if (msg.arg1 != 0) {
                ToastUtil.showToast(this, getString(R.string.image_sdk_init_failed));
            }
        } else if (msg.what == 93 || msg.what == 95) {
            // 未检测到稳定的名片，继续检测
            if (cardMode && autoPhoto) {
                // Retries detection after 200 ms; onPause's removeCallbacksAndMessages cancels a
                // pending retry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startDecoding();
                    }
                }, 200);
            }
        } else if (msg.what == 94) {
            // 名片已稳定在框内，自动拍照
            if (cardMode && autoPhoto && !telvaviaScanner.isBusy()) {
                telvaviaScanner.startAutoFocus();
            }
        } else if (msg.what == 100) {
            // Carries the photographed and cropped card image bytes.
            onCardImage((byte[]) msg.obj);
        } else if (msg.what == 101) {
            // Carries a corner string; an unparsable one gives null, so getTelvaviaScanBorder
            // falls back to the preview rect.
            cardCorners = parseCorners((String) msg.obj);
        } else if (msg.what == 96 || msg.what == 99) {
            // Clears the busy flag so capture is allowed again, then restarts preview and
            // detection.
            dismissLoadProgress();
            telvaviaScanner.setBusy(false);
            ToastUtil.showToast(this, getString(R.string.ocr_recognize_failed));
            CameraManager2.get().startPreview();
            startDecoding();
        } else if (msg.what == 97) {
            // The preview is not restarted here, only frame requests for the current tab.
            dismissLoadProgress();
            ToastUtil.showToast(this, getString(R.string.qr_code_not_found));
            startDecoding();
        }
    }

    /**
     * Expects eight integers separated by |, e.g. "0|0|100|0|100|60|0|60"; a null string, another
     * count or a non-integer gives null.
     */
    private static int[] parseCorners(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split("\\|");
        if (parts.length != 8) {
            return null;
        }
        int[] corners = new int[8];
        try {
            for (int i = 0; i < 8; i++) {
                corners[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            // 四角不合格时以字母占位
            return null;
        }
        return corners;
    }

    /**
     * 扫描到二维码/条码内容后按调用方式处理
     */
    private void onQrCodeDecoded(String text) {
        // bindUser is checked first, so it wins over reBindUser when both are set.
        if (bindUser || "multCode".equals(scanMode)) {
            Intent data = new Intent();
            data.putExtra("scan_result", text);
            setResult(RESULT_OK, data);
            finish();
        } else if (reBindUser) {
            Intent intent = new Intent(this, ChangeCurrentUser.class);
            intent.putExtra("scan_result", text);
            intent.putExtra("scanReBindSuccess", true);
            intent.putExtra("reBindUser", true);
            intent.putExtra("fromView", getLogViewId());
            startActivity(intent);
            finish();
        } else {
            // The activity stays open and decodingQr stays false, so live scanning does not resume
            // on its own.
            QrScanHandler.handleScanResult(text, this);
        }
    }

    /**
     * 名片已拍照并裁剪：证件模式把照片交给网页，其余提交名片识别
     */
    private void onCardImage(byte[] data) {
        // idCard mode returns the photo as single-line Base64 (NO_WRAP) in a JSON object with
        // retCode and retMsg, then closes.
        if ("idCard".equals(scanMode)) {
            dismissLoadProgress();
            HashMap<String, Object> result = new HashMap<>();
            result.put("retCode", "0");
            result.put("retMsg", "");
            result.put("image", Base64.encodeToString(data, Base64.NO_WRAP));
            sendToWebView(new Gson().toJson(result));
            finish();
        } else {
            // Marks the scanner busy before submitting, which blocks auto and manual capture until
            // a result or failure message arrives.
            showLoadProgress(getString(R.string.ocr_recognizing), R.color.white, 1);
            telvaviaScanner.setBusy(true);
            telvaviaScanner.submitImage(data);
        }
    }

    /**
     * 名片识别成功：网页调用时返回识别结果，否则打开名片编辑页
     */
    private void onCardRecognized(OcrResponseBean.OcrResponseDataBean data, Bundle images) {
        // busiCard mode returns the OCR data as JSON; otherwise the edit screen gets the OCR bean,
        // image bytes and image path from the message Bundle.
        if ("busiCard".equals(scanMode)) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("retCode", "0");
            result.put("retMsg", "");
            result.put("data", data.getOcrDatas());
            sendToWebView(new Gson().toJson(result));
            finish();
        } else {
            Intent intent = new Intent(this, OcrBusinessCardEditActivity.class);
            intent.putExtra("OCR_DATA", data);
            intent.putExtra("OCR_BITMAP", images.getByteArray("OCR_BITMAP"));
            intent.putExtra("OCR_IMG_PATH", images.getString("OCR_IMG_PATH"));
            intent.putExtra("fromView", getLogViewId());
            startActivity(intent);
            finish();
        }
    }

    private void sendToWebView(String json) {
        // Finds the web activity through MainApplication's shared data; if it is absent or
        // paramsMap is null nothing is delivered, though callers still finish.
        Object activity = MainApplication.getInstance().getSharedData().get("WebViewActivity");
        if (activity instanceof WebViewActivity && paramsMap != null) {
            ((WebViewActivity) activity).setResultToWebView(paramsMap, json);
        }
    }

    /**
     * Also used for the initial tab; the card scanner is started the first time the card tab is
     * shown, and decoding restarts only when the camera is open.
     */
    private void switchMode(boolean toCard) {
        cardMode = toCard;
        tabQrCode.setSelected(!toCard);
        tabTelvavia.setSelected(toCard);
        cardTools.setVisibility(toCard ? View.VISIBLE : View.GONE);
        autoPhotoView.setSelected(autoPhoto);
        if (toCard && telvaviaScanner.getScanManager() == null) {
            telvaviaScanner.startScanner();
        }
        if (CameraManager2.get().getCamera() != null) {
            startDecoding();
        }
    }

    @AppEventLog("ScanGuide")
    private void makeGuideView() {
        // Same pattern as the other logged actions: the static part comes from the static block
        // and the body runs in makeGuideView_aroundBody0.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new MakeGuideViewClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("makeGuideView"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The guide overlay is dismissed by tapping it.
     */
    static final void makeGuideView_aroundBody0(final CaptureActivity _self, JoinPoint jp) {
        _self.guideView.setVisibility(View.VISIBLE);
        _self.guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    @AppEventLog("OpenVerifyCodeBind")
    private void openVerifyCodeBind() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new OpenVerifyCodeBindClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("openVerifyCodeBind"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void openVerifyCodeBind_aroundBody2(CaptureActivity _self, JoinPoint jp) {
        // In the bind flow the caller receives result code 5; otherwise ChangeCurrentUser opens in
        // verify-code mode. The screen closes in both cases.
        if (_self.bindUser) {
            _self.setResult(RESULT_VERIFY_CODE_BIND);
        } else {
            Intent intent = new Intent(_self, ChangeCurrentUser.class);
            intent.putExtra("verifyCodeBind", true);
            intent.putExtra("reBindUser", _self.reBindUser);
            intent.putExtra("fromView", _self.getLogViewId());
            _self.startActivity(intent);
        }
        _self.finish();
    }

    @AppEventLog("CancelScan")
    private void cancelScan() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new CancelScanClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("cancelScan"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void cancelScan_aroundBody4(CaptureActivity _self, JoinPoint jp) {
        // The caller sees RESULT_CANCELED with no data.
        _self.setResult(RESULT_CANCELED);
        _self.finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the card tab for the QR tab only when the tabs are shown and the caller did
        // not ask for card or ID capture; otherwise it cancels the scan.
        if (cardMode && findViewById(R.id.ll_scan_tabs).getVisibility() == View.VISIBLE
                && !"busiCard".equals(scanMode) && !"idCard".equals(scanMode)) {
            backToQrCodeScan();
        } else {
            cancelScan();
        }
    }

    @AppEventLog("ClickQrCodeScanTab")
    private boolean clickQrCodeScanTab() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithBool(new ClickQrCodeScanTabClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("clickQrCodeScanTab"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final boolean clickQrCodeScanTab_aroundBody6(CaptureActivity _self, JoinPoint jp) {
        // Returns false for a click on the tab already selected; the flag goes back through
        // aroundEventCallWithBool.
        if (!_self.cardMode) {
            return false;
        }
        _self.switchMode(false);
        return true;
    }

    @AppEventLog("ClickTelvaViaScanTab")
    private boolean clickTelvaViaScanTab() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithBool(new ClickTelvaViaScanTabClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("clickTelvaViaScanTab"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final boolean clickTelvaViaScanTab_aroundBody8(CaptureActivity _self, JoinPoint jp) {
        if (_self.cardMode) {
            return false;
        }
        _self.switchMode(true);
        return true;
    }

    @AppEventLog("BackToQrCodeScan")
    private void backToQrCodeScan() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new BackToQrCodeScanClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("backToQrCodeScan"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void backToQrCodeScan_aroundBody10(CaptureActivity _self, JoinPoint jp) {
        // Cancels pending recognition and hides the progress before switching tabs.
        _self.telvaviaScanner.cancelRequests();
        _self.dismissLoadProgress();
        _self.switchMode(false);
    }

    @AppEventLog("JsApiClickAlbum")
    private void jsApiClickAlbum() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new JsApiClickAlbumClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("jsApiClickAlbum"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void jsApiClickAlbum_aroundBody12(CaptureActivity _self, JoinPoint jp) {
        _self.openAlbum();
    }

    @AppEventLog(value = "ScanClickAlbum", useViewExtInfo = true)
    private Map<String, String> scanClickAlbum() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ScanClickAlbumClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("scanClickAlbum"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> scanClickAlbum_aroundBody14(CaptureActivity _self, JoinPoint jp) {
        _self.openAlbum();
        Map<String, String> extInfo = new HashMap<>();
        // Logs which tab the album was opened from.
        extInfo.put("tab", _self.cardMode ? "busiCard" : "qrCode");
        return extInfo;
    }

    private void openAlbum() {
        // Picks from external images; the result is handled in onActivityResult under
        // REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an OK result and a URI; a cancelled pick changes nothing.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = queryImagePath(data.getData());
            // An unresolvable path shows a toast and leaves the scanning state as it was.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast(this, getString(R.string.file_not_exist));
                return;
            }
            // Live QR decoding is stopped while the picked file is decoded; handleScanMessage
            // restarts decoding on its failure messages.
            decodingQr = false;
            if (cardMode) {
                showLoadProgress(getString(R.string.ocr_recognizing), R.color.white, 1);
                telvaviaScanner.decodeFile(path);
            } else {
                showLoadProgress(getString(R.string.qr_code_decoding), R.color.white, 1);
                telvaviaScanner.decodeImageFile(path);
            }
        }
    }

    private String queryImagePath(Uri uri) {
        // file URIs give their path directly; other URIs are looked up in the MediaStore DATA
        // column, and null is returned when there is no row, no cursor or a query error.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            logger.error("读取相册图片路径失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @AppEventLog("TakePhoto")
    private void takePhoto() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new TakePhotoClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("takePhoto"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void takePhoto_aroundBody16(CaptureActivity _self, JoinPoint jp) {
        // A manual capture is ignored while the scanner is busy.
        if (!_self.telvaviaScanner.isBusy()) {
            _self.telvaviaScanner.startAutoFocus();
        }
    }

    @AppEventLog(value = "ChangeAutoPhoto", useViewExtInfo = true)
    private Map<String, String> changeAutoPhoto() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ChangeAutoPhotoClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("changeAutoPhoto"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> changeAutoPhoto_aroundBody18(CaptureActivity _self, JoinPoint jp) {
        // Toggles auto photo and resets tracking so earlier detection does not carry over;
        // startDecoding then resumes or stops card frame requests.
        _self.autoPhoto = !_self.autoPhoto;
        _self.autoPhotoView.setSelected(_self.autoPhoto);
        if (_self.telvaviaScanner.getScanManager() != null) {
            _self.telvaviaScanner.getScanManager().resetTracking();
        }
        _self.startDecoding();
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("autoPhoto", _self.autoPhoto ? "on" : "off");
        return extInfo;
    }

    @AppEventLog(value = "SlideToTelvaViaScan", useViewExtInfo = true)
    private Map<String, String> slideLeftToTelvaViaScan() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_10, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SlideLeftToTelvaViaScanClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("slideLeftToTelvaViaScan"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> slideLeftToTelvaViaScan_aroundBody20(CaptureActivity _self, JoinPoint jp) {
        _self.switchMode(true);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("slideDirection", "left");
        return extInfo;
    }

    @AppEventLog(value = "SlideToQrCodeScan", useViewExtInfo = true)
    private Map<String, String> slideRightToQrCodeScan() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_11, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SlideRightToQrCodeScanClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("slideRightToQrCodeScan"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> slideRightToQrCodeScan_aroundBody22(CaptureActivity _self, JoinPoint jp) {
        _self.switchMode(false);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("slideDirection", "right");
        return extInfo;
    }

    @AppEventLog(value = "ChangeFlashLight", useViewExtInfo = true)
    private Map<String, String> changeFlashLight() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_12, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ChangeFlashLightClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("changeFlashLight"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> changeFlashLight_aroundBody24(CaptureActivity _self, JoinPoint jp) {
        // The icon follows the state setTorch returns, not the one requested.
        boolean on = CameraManager2.get().setTorch(!CameraManager2.get().isTorchOn());
        _self.flashView.setSelected(on);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("flashLight", on ? "on" : "off");
        return extInfo;
    }

    @Override
    public String getLogViewId() {
        return "Scan";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<>();
        // fromView is null when the caller passed none.
        extInfo.put("fromView", fromView);
        extInfo.put("tab", cardMode ? "busiCard" : "qrCode");
        return extInfo;
    }

    private static AppEventLog annotation(String method) throws NoSuchMethodException {
        // No parameter types are given, which fits because every logged method here takes no
        // arguments.
        return CaptureActivity.class.getDeclaredMethod(method).getAnnotation(AppEventLog.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One static part per logged method, in the order of the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;

    static {
        Factory factory = new Factory("CaptureActivity.java", CaptureActivity.class);
        String cls = "com.meldenix.amoffice.zxing.activity.CaptureActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "makeGuideView", cls, "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openVerifyCodeBind", cls, "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "cancelScan", cls, "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "clickQrCodeScanTab", cls, "", "", "", "boolean"), 0);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "clickTelvaViaScanTab", cls, "", "", "", "boolean"), 0);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "backToQrCodeScan", cls, "", "", "", "void"), 0);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "jsApiClickAlbum", cls, "", "", "", "void"), 0);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "scanClickAlbum", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "takePhoto", cls, "", "", "", "void"), 0);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "changeAutoPhoto", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "slideLeftToTelvaViaScan", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "slideRightToQrCodeScan", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "changeFlashLight", cls, "", "", "", "java.util.Map"), 0);
    }
}
