/*
 * Connects a page to a barcode scanner and sends each scan back as JSON, in a mode chosen by the
 * request's version. Version "1" checks Bluetooth, sets up the Zebra SDK and lets the user pick a
 * device in ScannersActivity (request 28) before listening for broadcasts. Version "2" only
 * listens for "BARCODE_RECEIVED" broadcasts, and version "3" uses ZebraReaderManager callbacks.
 * checkParams must run first because it stores the activity in mContext, which returnResToWeb
 * dereferences. scannerReceiver and registerScannerTime together keep the receiver registered at
 * most once until a disconnect or releaseRes.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.ScannerState;
import com.meldenix.amoffice.manager.ZebraReaderManager;
import com.meldenix.amoffice.ui.activity.ScannersActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.utils.scanner.ScannerBackgroundState;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.zebra.scannercontrol.SDKHandler;

import app.util2.SessionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DocScan extends BaseJsapi {
    //连接
    public static final String DOCSCAN_CONNECT = "connect";
    //断开连接
    public static final String DOCSCAN_DISCONNECT = "disconnect";

    /**
     * Receiver shared by versions "1" and "2"; it is created when the counter is 0 and set to null
     * on disconnect.
     */
    private BroadcastReceiver scannerReceiver;
    /**
     * Counts connect calls since the last reset; the receiver is registered only when the count
     * reaches 1.
     */
    private int registerScannerTime;

    /**
     * A weak reference, so pending scan callbacks do not hold a closed activity; results are
     * dropped once it has been collected.
     */
    WeakReference<WebViewActivity> mContext;


    public DocScan(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        mContext = new WeakReference<>(activity);
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        if ("1".equals(version)) {
            // With Bluetooth off, only the scanner_permission tip is shown and nothing else runs.
            if (!getBluetoothAdapter(activity).isEnabled()) {
                ToastUtil.show(activity, activity.getString(R.string.scanner_permission));
            } else {
                ScannerBackgroundState.init(activity.getApplication());
                // Every version "1" call replaces the static SDKHandler with a new one, whatever
                // the operate value.
                ScannerState.scannerSdk = new SDKHandler(activity);
                Intent intent = new Intent(activity, ScannersActivity.class);
                String operate = SessionHelper.getParam(paramsMap, "operate");
                if (DOCSCAN_CONNECT.equals(operate)) {
                    activity.startActivityForResult(intent, 28);
                } else {
                    returnResToWeb("", 0);
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, so the catch lets the disconnect finish. The counter is
                    // reset only if unregistering succeeds.
                    try {
                        activity.unregisterReceiver(scannerReceiver);
                        registerScannerTime = 0;
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    scannerReceiver = null;

                    // The static curAvailableScanner is cleared after its session ends, so later
                    // calls do not terminate it again.
                    if (ScannerState.scannerSdk != null) {
                        if (ScannersActivity.curAvailableScanner != null) {
                            ScannerState.scannerSdk.dcssdkTerminateCommunicationSession(ScannersActivity.curAvailableScanner.getScannerId());
                            ScannersActivity.curAvailableScanner = null;
                        }
                    }
                }
            }
        } else if ("2".equals(version)) {
            String operate = SessionHelper.getParam(paramsMap, "operate");
            if (DOCSCAN_CONNECT.equals(operate)) {
                startDocScanReceive(activity);
            } else if (DOCSCAN_DISCONNECT.equals(operate)) {
                returnResToWeb("", 0);
                try {
                    activity.unregisterReceiver(scannerReceiver);
                    registerScannerTime = 0;
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                scannerReceiver = null;
            }
        } else if ("3".equals(version)) {
            String operate = SessionHelper.getParam(paramsMap, "operate");
            if (DOCSCAN_CONNECT.equals(operate)) {
                // The connecting indicator stays up until one of the connect callbacks fires.
                activity.showLoadProgress(activity.getString(R.string.doc_scan_connecting));
                ZebraReaderManager.getInstance(activity).connect(new ZebraReaderManager.ReaderCallback() {
                    @Override
                    public void onConnectSuccess() {
                        activity.dismissLoadProgress();
                        returnResToWeb("", 0);
                    }

                    @Override
                    public void onConnectFailed() {
                        activity.dismissLoadProgress();
                        // A code of -6 makes returnResToWeb send only retCode, retMsg and
                        // asyncData, with no data object.
                        returnResToWeb("", -6);
                    }

                    @Override
                    public void onReceiveData(String scanData, String tid) {
                        // Each scan from the reader is forwarded with its tid, so the page gets
                        // one result per scan.
                        returnResToWeb(scanData, tid, 0);
                    }
                });
            } else if (DOCSCAN_DISCONNECT.equals(operate)) {
                ZebraReaderManager.getInstance(activity).disconnect();
                returnResToWeb("", 0);
            }
        }
    }

    public BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothAdapter mBluetoothAdapter = null;
        // BluetoothManager exists from API 18, so older releases use the static default adapter;
        // the two branches together cover every SDK level.
        if (Build.VERSION.SDK_INT <= 17) {
            // Use this check to determine the BluetoothAdapter
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= 18) {
            // Use the BluetoothManager
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter;
    }

    //开启扫描廣播接收數據
    public void startDocScanReceive(final WebViewActivity activity) {
        // The page gets an immediate 0 for the connect itself, before any scan arrives.
        returnResToWeb("", 0);
        // Example: two connects give counts 1 and then 2. Only the first creates and registers the
        // receiver, so scans are not delivered twice.
        if (registerScannerTime == 0) scannerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("BARCODE_RECEIVED")) {//接收到解碼信息的廣播--BARCODE_RECEIVED
                    String message = "";
                    // version is checked each time a broadcast arrives: "1" reads the "QRCode"
                    // extra, "2" reads the datawedge data_string extra, and any other version
                    // sends an empty message.
                    if ("1".equals(version)) {
                        message = intent.getStringExtra("QRCode");
                    } else if ("2".equals(version)) {
                        message = intent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string");
                    }
                    returnResToWeb(message, 0);
                }
            }
        };
        registerScannerTime++;
        if (registerScannerTime == 1) {
            IntentFilter scannerFilter = new IntentFilter("BARCODE_RECEIVED");//註冊--BARCODE_RECEIVED廣播
            activity.registerReceiver(scannerReceiver, scannerFilter);
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        // Code 28 is the request used when version "1" opens ScannersActivity; a cancelled
        // selection starts no listening.
        if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            startDocScanReceive(activity);
        }
    }

    @Override
    public void releaseRes() {
        // The receiver is unregistered and the reader disconnected only while the activity is
        // still reachable; the Zebra session below is ended either way.
        if (mContext != null && mContext.get() != null) {
            if (scannerReceiver != null) {
                try {
                    registerScannerTime = 0;
                    mContext.get().unregisterReceiver(scannerReceiver);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
            ZebraReaderManager.getInstance(mContext.get()).disconnect();
        }
        if (ScannerState.scannerSdk != null) {
            if (ScannersActivity.curAvailableScanner != null) {
                ScannerState.scannerSdk.dcssdkTerminateCommunicationSession(ScannersActivity.curAvailableScanner.getScannerId());
                ScannersActivity.curAvailableScanner = null;
            }
        }
    }

    public void returnResToWeb(String msg, int retCode) {
        returnResToWeb(msg, "", retCode);
    }

    public void returnResToWeb(String qrCode, String tid, int retCode) {
        Map<String, Object> map = new HashMap<>();
        // A non-negative code carries a data object whose qrCode is the text before the first ';'
        // and whose content is the whole text. "A1;B2" gives qrCode "A1", and "" gives "".
        if (retCode >= 0) {
            map.put("retCode", retCode);
            map.put("retMsg", "");
            map.put("asyncData", SessionHelper.getParam(paramsMap, "asyncData"));
            String[] splitStr = qrCode.split(";");
            String mQrCode = splitStr[0];
            Map<String, Object> data = new HashMap<>();
            data.put("content", qrCode);
            data.put("qrCode", mQrCode);
            data.put("tid", tid);
            data.put("operate", SessionHelper.getParam(paramsMap, "operate"));
            map.put("data", data);
        } else {
            map.put("retCode", retCode);
            map.put("retMsg", "");
            map.put("asyncData", SessionHelper.getParam(paramsMap, "asyncData"));
        }
        String responseData = new Gson().toJson(map);
        // If the activity has already been collected, the result is dropped.
        if (mContext.get() != null)
            mContext.get().setResultToWebView(paramsMap, responseData);
    }
}
