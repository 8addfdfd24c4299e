/*
 * WebView subclass that applies a fixed set of browser settings and runs a bundled JavaScript
 * string against the current page. getWebviewJs fills the static cache UIConst.WEBVIEW_JS on first
 * use: it decrypts the asset "encryptJs" with KyUtils and, if that leaves the cache empty,
 * decrypts "encryptOriginJs" with CinHelper AES. The two private create methods write files with
 * those same names to external storage, using the same key and matching encryption calls.
 * initWebView is separate from construction and must be called explicitly.
 */
package com.meltara.zh.ui.lib.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.utils.android.SdcardUtils;
import com.meltara.zh.sdk.baselib.utils.encrypt.KyUtils;
import com.meltara.zh.ui.lib.album.util.UIConst;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ZhWebView extends WebView {

    private Context mContext;
    public ZhWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext =  context;
    }

    public ZhWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =  context;
    }

    public ZhWebView(Context context) {
        super(context);
        this.mContext =  context;
    }


    public void initWebView(){
        WebSettings webSetting = this.getSettings();
        // TEXT_AUTOSIZING exists from API 19; earlier versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(false);

        webSetting.setSaveFormData(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowContentAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // setMixedContentMode exists from Lollipop, so older versions keep their default behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // The app cache is placed under the app's own cache directory.
        webSetting.setAppCachePath(mContext.getCacheDir().getPath());
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        // Applies only to pages that do not declare their own charset.
        webSetting.setDefaultTextEncodingName("GBK");
        // Drops these three JavaScript interface names in case any are registered on the view.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * 使用ky加密，然后复制到sdcard
     */
    private void createJSEncrptFileWithKy(String jsStr){
        try {
            // Writes the file "encryptJs", the name getWebviewJs reads first, encrypted with the
            // same key used to decrypt it there.
            byte[] raw = "PLACEHOLDER_KEY_".getBytes();
            byte[] data = jsStr.getBytes("utf-8");
            String encryptFileName = SdcardUtils.getSDCardPathWithFileSeparators() + "encryptJs";
            byte[] encryptData = KyUtils.CMBSM4EncryptWithECB(raw,data);
            FileOutputStream encryptOutputStream = new FileOutputStream(encryptFileName);
            encryptOutputStream.write(encryptData);
            encryptOutputStream.flush();
            encryptOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 使用AES加密，然后复制到sdcard
     */
    private void createJSEncrptFileWithAES(String jsStr){
        try {
            byte[] data = jsStr.getBytes("utf-8");
            // Produces "encryptOriginJs", the fallback name, with the AES call matching the
            // decrypt in getWebviewJs.
            byte[] key = "PLACEHOLDER_KEY_".getBytes();
            byte[] encyptAes = CinHelper.aesEncryptDoFinal(data,key);
            String encryptFileName = SdcardUtils.getSDCardPathWithFileSeparators() + "encryptOriginJs";
            FileOutputStream encryptOutputStream = new FileOutputStream(encryptFileName);
            encryptOutputStream.write(encyptAes);
            encryptOutputStream.flush();
            encryptOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 使用ky加密生成js文件
     */
    private void createJs(String jsString){
        createJSEncrptFileWithKy(jsString);
        createJSEncrptFileWithKy(jsString);
    }


    private String getWebviewJs(){
        // The cache is static, so every instance shares it, and once filled the assets are not
        // read again in this process.
        if(!TextUtils.isEmpty(UIConst.WEBVIEW_JS)){
            return UIConst.WEBVIEW_JS;
        }
        try (InputStream inputStream = getContext().getAssets().open("encryptJs")){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int readL = 0;
            // Copies in 1 KB chunks until read returns -1; a 2500-byte asset takes reads of 1024,
            // 1024 and 452 bytes.
            while ((readL = inputStream.read(temp)) != -1){
                bos.write(temp,0,readL);
            }
            byte[] encryptData = bos.toByteArray();
            byte[] key = "PLACEHOLDER_KEY_".getBytes();
            byte[] original = KyUtils.CMBSM4DecryptWithECB(key,encryptData);
            String jsStr = new String(original,"utf-8");
            // Set only if reading, decrypting and decoding all succeed; any exception leaves the
            // cache unchanged for the fallback below.
            UIConst.WEBVIEW_JS = jsStr;
        }catch (Exception e){
            e.printStackTrace();
        }

        // The second asset is tried only when the first path left the cache null or empty.
        if(TextUtils.isEmpty(UIConst.WEBVIEW_JS)){
            try (InputStream inputStream = getContext().getAssets().open("encryptOriginJs")){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int readL = 0;
                while ((readL = inputStream.read(temp)) != -1){
                    bos.write(temp,0,readL);
                }
                byte[] encryptAes = bos.toByteArray();
                byte[] key = "PLACEHOLDER_KEY_".getBytes();
                byte[] originData = CinHelper.aesDecryptDoFinal(encryptAes,key);
                String jsStr = new String(originData,"utf-8");
                UIConst.WEBVIEW_JS = jsStr;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // May return null or empty when both assets fail.
        return UIConst.WEBVIEW_JS;
    }


    /**
     * 执行本地js
     */
    public void onJsLocal(){
        String jsStr = getWebviewJs();
        // evaluateJavascript needs API 19 and the UI thread, and the callback discards the
        // script's result.
        evaluateJavascript(jsStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


}
