/*
 * Connects to a network label printer over TCP on a background thread, sends the page's text to it
 * and reports a code back to the web page. handleJsapi starts the thread, and doConnectionTest
 * reads address, port and text from the parameters. connect then opens the connection and builds
 * the printer object, and sendTestLabel writes the bytes and closes the connection. Each outcome
 * goes through returnResToWeb, which posts retCode, a message chosen by getRetMsg and the caller's
 * asyncData to the page on the UI thread. The connection and printer are kept in fields so
 * disconnect and releaseRes can close them later.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Looper;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.TcpConnection;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;

import app.util2.SessionHelper;

import util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Title:Printer
 * Description: 打印
 */
public class Printer extends BaseJsapi {

    public Printer(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }
    
    /**
     * Held weakly so the worker thread does not keep a closed page alive. It is set in handleJsapi
     * before the thread starts, because returnResToWeb and getRetMsg read it and send nothing once
     * the page is gone.
     */
    private WeakReference<WebViewActivity> mActivity;
    private Connection printerConnection;
    private ZebraPrinter printer;
    private String ipAddress;
    private String ipPort;
    private String printContent;

    @Override
    public void handleJsapi(final WebViewActivity mWebviewActivity, Object... params) {
        mActivity = new WeakReference<>(mWebviewActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives the worker thread its own Looper for the calls made inside
                // doConnectionTest. quit is queued before loop, so loop returns as soon as it
                // reaches the quit and the thread ends.
                Looper.prepare();
                doConnectionTest();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();

    }

    private void doConnectionTest() {
        ipAddress = SessionHelper.getMapValue(paramsMap,"ipAddress");
        ipPort = SessionHelper.getMapValue(paramsMap,"ipPort");
        printContent = SessionHelper.getMapValue(paramsMap,"text");
        // connect returns null only after it has already reported -2, -3 or -4, so the else branch
        // only closes whatever connection is left.
        printer = connect();
        if (printer != null) {
            sendTestLabel();
        } else {
            disconnect();
        }
    }
    public ZebraPrinter connect() {
        printerConnection = null;
        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric port such
            // as "abc", which is reported as -2 before any socket is opened.
            int port = Integer.parseInt(ipPort);
            printerConnection = new TcpConnection(ipAddress, port);
        } catch (NumberFormatException e) {
            returnResToWeb("-2");
            return null;
        }

        try {
            // Open the connection - physical connection is established here.
            printerConnection.open();

        } catch (ConnectionException e) {
            // A failed open is reported as -3. The connection then stays closed, so the
            // isConnected check below fails and connect returns null without a second report.
            returnResToWeb("-3");
            ThreadUtils.sleep(1000);
            disconnect();
        }

        if (printerConnection.isConnected()) {
            // A failure in creating the printer or in querying its control language is reported as
            // -4, the code getRetMsg maps to the unknown-language message.
            try {
                // Pass the connection to the factory to create
                // an instance of the printer.
                ZebraPrinter printer = ZebraPrinterFactory.getInstance(printerConnection);

                // Query the printer's language.
                PrinterLanguage pl = printer.getPrinterControlLanguage();

                return printer;
            } catch (ConnectionException e) {
                returnResToWeb("-4");
                ThreadUtils.sleep(1000);
                disconnect();
            } catch (ZebraPrinterLanguageUnknownException e) {
                returnResToWeb("-4");
                ThreadUtils.sleep(1000);
                disconnect();
            }
        }
        return null;
    }

    /*
     * Send a label to the printer
     */
    private void sendTestLabel() {
        try {
            byte[] configLabel = getConfigLabel();
            // A printer language other than ZPL or CPCL gives null here and is reported as -4; the
            // finally block still closes the connection.
            if (configLabel == null) {
                returnResToWeb("-4");
                return;
            }
            printerConnection.write(configLabel);
            // After writing, the thread waits 1.5 s before it reports success and closes the
            // connection in finally.
            ThreadUtils.sleep(1500);
            // Only Bluetooth connections read the friendly name, followed by a 500 ms pause.
            if (printerConnection instanceof BluetoothConnection) {
                BluetoothConnection bluetoothConnection = (BluetoothConnection) printerConnection;
                bluetoothConnection.getFriendlyName();
                ThreadUtils.sleep(500);
            }
            // Success is reported only after the write returned without a ConnectionException.
            returnResToWeb("0");
        } catch (ConnectionException e) {
            returnResToWeb("-3");
        } finally {
            disconnect();
        }
    }

    private byte[] getConfigLabel() {
        byte[] configLabel = null;
        PrinterLanguage pl = printer.getPrinterControlLanguage();
        // ZPL and CPCL both send the page's text unchanged, as bytes in the platform default
        // charset, so the page must supply commands in the printer's own language.
        if (pl == PrinterLanguage.ZPL) {
            configLabel = printContent.getBytes();
        } else if (pl == PrinterLanguage.CPCL) {
            configLabel = printContent.getBytes();
        }
        return configLabel;
    }

    /**
     * A null connection is skipped and a close failure is swallowed, so callers on every error
     * path can call this without further checks.
     */
    public void disconnect() {
        try {
            if (printerConnection != null) {
                printerConnection.close();
            }
        } catch (ConnectionException e) {
            // 关闭连接失败时忽略
        }
    }
    
    /**
     * 返回结果给网页
     * @param retCode 返回码
     */
    private void returnResToWeb(final String retCode){
        // Runs on the worker thread: the JSON is built here and only setResultToWebView is posted
        // to the UI thread. If the page is already gone, the result is dropped. Example: port
        // "abc" gives {"retCode":"-2","retMsg":<port error text>,"asyncData":...}.
        final WebViewActivity activity = mActivity.get();
        if(activity != null){
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("retCode", retCode);
            map.put("retMsg", getRetMsg(retCode));
            map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            Gson gson = new Gson();
            final String jsonStr = gson.toJson(map);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setResultToWebView(paramsMap, jsonStr);
                }
            });
        }
       
    }
    
    /**
     * 获取错误返回描述
     * @param retCode 返回码
     */
    private String getRetMsg(String retCode){
        // Maps -1 through -4 to localized messages. "0", any other code, or a page that is already
        // gone gives an empty message.
        WebViewActivity activity = mActivity.get();
        if (activity != null){
            if ("-1".equals(retCode)) {
                return activity.getString(R.string.zebra_printer_param_error);
            }else if("-2".equals(retCode)){
                return activity.getString(R.string.zebra_printer_port_error);
            }else if("-3".equals(retCode)){
                return activity.getString(R.string.zebra_printer_connect_failed);
            }else if("-4".equals(retCode)){
                return activity.getString(R.string.zebra_printer_unknown_language);
            }
        }
        return "";
    }
    
    
    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        // printer is non-null only after a successful connect, so after a failed connect nothing
        // is closed here.
        if (printer != null) {
            disconnect();
            printer = null;
        }
    }




}
