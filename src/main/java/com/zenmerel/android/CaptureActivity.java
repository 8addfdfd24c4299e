/*
 * Shows a portrait camera preview that scans a code and returns its text to the caller as a JSON
 * string. onCreate builds the views, sizes a CameraManager to the display and reads the caller's
 * parameter map. onResume opens the camera once the preview surface exists, either directly or
 * later from surfaceCreated, and this creates the CaptureActivityHandler that drives decoding. A
 * decoded result arrives in handleDecode, which beeps, vibrates and lets showResult finish with a
 * success JSON, while the close button returns a cancel JSON. onPause stops the handler and closes
 * the camera, so each onResume opens them again.
 */
package com.zenmerel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.zenmerel.R;
import com.zenmerel.android.camera.CameraManager;
import com.zenmerel.android.decoding.CaptureActivityHandler;
import com.zenmerel.android.decoding.InactivityTimer;
import com.zenmerel.android.view.ViewfinderView;
import com.zenmerel.barcode.Cache;
import com.zenmerel.barcode.MyResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    public static final String QR_RESULT = "RESULT";
    /**
     * 传参map
     */
    public static final String param_map = "param_map";

    CameraManager cameraManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
     * once instead of waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Created by initCamera and set to null in onPause, so each use here checks it for null first.
     */
    public CaptureActivityHandler handler;

    private Button btn_close;
    private ImageView shanguang;
    private ImageView file_save;
    private RelativeLayout zhengti;
    private TextView zhengtit;
    public boolean isScanking = false;

    private int height = 0;
    private int width = 0;
    /**
     * Tracks which of openS and overS was called last, so each tap on shanguang calls the other
     * one and swaps its icon.
     */
    private boolean flashOn = false;
    private HashMap<String, String> paramsMap;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //设置不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置加载的layout
        setContentView(R.layout.activity_capture);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
        viewfinderView.setActivity(this);
        //关闭按钮
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //开启闪灯
        shanguang = (ImageView) findViewById(R.id.shanguang);
        shanguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashOn) {
                    shanguang.setImageResource(R.drawable.opens);
                    flashOn = false;
                    cameraManager.overS();
                } else {
                    shanguang.setImageResource(R.drawable.overs);
                    flashOn = true;
                    cameraManager.openS();
                }
            }
        });
        //是否保存二维码
        file_save = (ImageView) findViewById(R.id.file_save);
        file_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache.FILE_RO is static, so the toggled value outlives this activity and applies
                // to later scans in the same process.
                if (Cache.FILE_RO) {
                    Cache.FILE_RO = false;
                    file_save.setImageResource(R.drawable.switch_off);
                } else {
                    Cache.FILE_RO = true;
                    file_save.setImageResource(R.drawable.switch_on);
                }
            }
        });

        //整体框
        zhengti = (RelativeLayout) findViewById(R.id.zhengti);
        zhengtit = (TextView) findViewById(R.id.zhengtiT);
        zhengti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the zhengti overlay hides it and restarts preview and decoding when a
                // handler exists; isScanking is set even when there is none.
                zhengti.setVisibility(RelativeLayout.GONE);
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }

                isScanking = true;
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        height = this.getWindowManager().getDefaultDisplay().getHeight();
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        cameraManager = new CameraManager(this, width, height);
        cameraManager.init(this, width, height);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Unchecked cast of the intent extra; it is null when the caller sends none, and
        // getParamValue then yields an empty asyncData.
        paramsMap = (HashMap<String, String>) this.getIntent().getSerializableExtra(param_map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置竖屏显示
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause the surface can still be alive, and then surfaceCreated does not fire
        // again, so the camera is opened here; otherwise the callback opens it once the surface
        // exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is skipped in silent or vibrate ringer mode, while vibration stays on in every
        // mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the camera closes, so the next initCamera
        // builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        cameraManager.closeDriver();

    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Cancelling still returns RESULT_OK; the caller tells a cancel from a success by retCode
        // -3 in the JSON under scan_result.
        Intent intent = new Intent();
        intent.putExtra("scan_result", returnCallbackCancel());
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);

        } catch (RuntimeException re) {
            // If the camera cannot be opened, the method returns without creating a handler, so
            // nothing is decoded until a later resume succeeds.
            return;
        }

        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Entry point for a finished decode: it resets the inactivity timer, gives sound and vibration
     * feedback, then returns the text through showResult.
     */
    public void handleDecode(MyResult result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        showResult(result, barcode);
    }

    /**
     * 判断数据是否为UTF-8编码（检查两字节、三字节和四字节序列）
     */
    private boolean convertUTF8(byte[] data, int size) {
        // Walks the bytes by UTF-8 lead patterns and checks that each continuation byte has top
        // bits 10. For 0xE4 0xB8 0xAD the lead's top nibble is 1110, so two continuations are
        // read, both start with 10, and the result is true; for 0xD6 0xD0 the lead 110 needs one
        // continuation, but 0xD0 starts with 11, so the result is false.
        int i = 0;
        do {
            // Bytes are signed, so >>> works on the sign-extended int; the masks keep only the top
            // bits of the original byte, and d >>> 7 is zero only for 0x00 to 0x7F.
            byte d = data[i++];

            // ascii
            if (d >>> 7 == 0) {
                continue;
            }

            // A lead byte whose continuation bytes would run past size is accepted without
            // checking them.
            if ((d >>> 5 & 7) == 6) {
                // 两字节序列
                if (i < size) {
                    if ((byte) (data[i++] >>> 6 & 3) != 2) {
                        return false;
                    }
                }
            } else if ((d >>> 4 & 15) == 14) {
                // 三字节序列
                if (i < size - 1) {
                    byte first = (byte) (data[i++] >>> 6 & 3);
                    byte second = (byte) (data[i++] >>> 6 & 3);
                    if (first != 2 || second != 2) {
                        return false;
                    }
                }
            } else if ((d >>> 3 & 31) == 30) {
                // 四字节序列
                if (i < size - 2) {
                    byte first = (byte) (data[i++] >>> 6 & 3);
                    byte second = (byte) (data[i++] >>> 6 & 3);
                    byte third = (byte) (data[i++] >>> 6 & 3);
                    if (first != 2 || second != 2 || third != 2) {
                        return false;
                    }
                }
            } else {
                // Any other lead, such as a lone continuation byte from 0x80 to 0xBF or a byte of
                // 0xF8 and above, fails the check.
                return false;
            }
        } while (i < size);
        return true;
    }

    /**
     * The bytes are decoded as UTF-8 when convertUTF8 accepts them and as GB2312 otherwise, then
     * returned in a success JSON under Consts.SCAN_RESULT before the activity finishes; an
     * UnsupportedEncodingException leaves the activity open with no result set.
     */
    private void showResult(final MyResult result, Bitmap barcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setIcon(new BitmapDrawable(barcode));

        String value = "";
        try {
            if (convertUTF8(result.bc.result, result.bc.result.length))
                value = new String(result.bc.result, "UTF-8");
            else
                value = new String(result.bc.result, "GB2312");
            String.format("模式：%d", result.bc.mod);

            Intent intent = new Intent();
            intent.putExtra(Consts.SCAN_RESULT, returnCallBackValue(value));
            this.setResult(Activity.RESULT_OK, intent);
            CaptureActivity.this.finish();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("str乱码2", "");
    }

    /**
     * 返回结果
     */
    private String returnCallBackValue(String codeValue) {
        // Builds retCode "0", an empty retMsg, asyncData and data.code; for decoded text abc and
        // no parameter map, the JSON holds asyncData "" and data.code "abc", with key order left
        // to HashMap.
        HashMap<String, Object> retMap = new HashMap<>();
        retMap.put(Consts.COMMON_PARAM_RETCODE, "0");
        retMap.put(Consts.COMMON_PARAM_RETMSG, "");
        retMap.put(Consts.COMMON_PARAM_ASYNCDATA, this.getParamValue(paramsMap, Consts.COMMON_PARAM_ASYNCDATA));

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("code", codeValue);

        retMap.put(Consts.COMMON_PARAM_DATA, dataMap);

        return new Gson().toJson(retMap);
    }

    /**
     * 返回取消
     */
    private String returnCallbackCancel() {
        // Same envelope as a success, but with retCode "-3", the localized cancel string as retMsg
        // and no data entry.
        HashMap<String, Object> retMap = new HashMap<>();
        retMap.put(Consts.COMMON_PARAM_RETCODE, "-3");
        retMap.put(Consts.COMMON_PARAM_RETMSG, getString(R.string.cancel));
        retMap.put(Consts.COMMON_PARAM_ASYNCDATA, this.getParamValue(paramsMap, Consts.COMMON_PARAM_ASYNCDATA));

        return new Gson().toJson(retMap);
    }

    /**
     * Queues a restart_preview message on the handler after delayMS milliseconds; this does
     * nothing while paused, since the handler is then null.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }

    }

    private static final long VIBRATE_DURATION = 200L;

    /**
     * Prepares the beep only once and only when beeping is allowed. Volume keys are routed to the
     * music stream, the sound plays at a tenth of full volume, and an IOException leaves
     * mediaPlayer null so that no beep plays.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            try {
                AssetFileDescriptor file = getAssets().openFd("qrbeep.ogg");
                try {
                    mediaPlayer.setDataSource(file.getFileDescriptor(),
                            file.getStartOffset(), file.getLength());
                } finally {
                    file.close();
                }
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Plays the prepared beep if there is one, and vibrates for VIBRATE_DURATION, 200 ms, whenever
     * vibrate is set.
     */
    public void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean needSuper = true;
        // The back key finishes with RESULT_CANCELED and no intent, unlike the close button, which
        // goes through onBackPressed and returns the cancel JSON; focus and camera keys are
        // consumed, so they have no effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            needSuper = false;
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            needSuper = false;
        }
        if (needSuper) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }

    }

    public String getParamValue(HashMap<String, String> map, String key) {
        // Returns an empty string for a null map, a missing key or a null value, so asyncData is
        // never null in the JSON.
        if (map == null || map.get(key) == null) {
            return "";
        }

        return map.get(key);
    }
}
