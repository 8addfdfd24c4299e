/*
 * Turns a page's request into a QR code or barcode image and returns it as base64 text.
 * checkParams insists only on content. handleJsapi reads mode, size, logo and image type, and
 * falls back to default sizes where these are missing. It renders the image with BarcodeUtil and
 * reports either a success map or a -2 error through the shared reply helpers. No state is kept
 * between calls.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.BarcodeUtil;
import app.util2.BitmapUtils2;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.util.HashMap;

public class MakeCode extends BaseJsapi {


    public MakeCode(HashMap<String, String> paramsMap) {
        super(paramsMap);

    }


    /**
     * These keys are looked up in paramsMap exactly as written, so the page must send these
     * spellings.
     */
    private final String PARAM_CONTENT = "content";
    private final String PARAM_MODE = "mode";
    private final String PARAM_IMAGE_TYPE = "iamgeType";
    private final String PARAM_WIDTH = "width";
    private final String PARAM_HEIGHT = "height";
    private final String PARAM_LOGO = "logo";


    private final String RETURN_IMAGE = "image";


    /**
     * Any mode other than barCode, including a missing one, takes the QR branch, and any image
     * type other than png produces JPEG.
     */
    private final String MODE_QRCODE = "qrCode";
    private final String MODE_BARCODE = "barCode";
    private final String IMAGE_TYPE_JPG = "jpg";
    private final String IMAGE_TYPE_PNG = "png";

    @Override
    public boolean checkParams(WebViewActivity activity) {

        // Only content is required; every other key is optional and is defaulted in handleJsapi.
        boolean result = true;

        result &= WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAM_CONTENT);

        return result;

    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {

        String content = SessionHelper.getMapValue(paramsMap, PARAM_CONTENT);
        String mode = SessionHelper.getMapValue(paramsMap, PARAM_MODE);
        String logo = SessionHelper.getMapValue(paramsMap, PARAM_LOGO);

        String imageType = SessionHelper.getMapValue(paramsMap, PARAM_IMAGE_TYPE);

        int width = 0, height = 0;
        // A missing or non-numeric width becomes 0, which later selects the default size instead
        // of failing the call.
        try {
            width = Integer.parseInt(SessionHelper.getMapValue(paramsMap, PARAM_WIDTH));
        } catch (Exception e) {
            width = 0;
        }
        try {
            height = Integer.parseInt(SessionHelper.getMapValue(paramsMap, PARAM_HEIGHT));
        } catch (Exception e) {
            height = 0;
        }


        //生成条码或二维码
        Bitmap bitmap = null;
        try {
            if (MODE_BARCODE.equals(mode)) {
                int w,h;
                // Both sizes must be positive to be used; for example, width 600 with no height
                // gives the default 800x200.
                if (width > 0 && height > 0) {
                    w=width;
                    h=height;
                } else {
                    w=800;
                    h=200;
                }
                bitmap = BarcodeUtil.encodeBarcode(content, w, h);
            } else {
                int w,h;
                if (width > 0 && height > 0) {
                    // QR output is square and uses the larger side, so width 300 and height 500
                    // give 500x500.
                    if(width>height){
                        w=h=width;
                    }else{
                        w=h=height;
                    }
                } else {
                    w=h=400;
                }
                if (TextUtils.isEmpty(logo)) {
                    bitmap = BarcodeUtil.encodeQr(content, w);
                } else {
                    // A logo that does not decode ends the call with its own -2 message, so the
                    // generic failure reply below is not also sent.
                    Bitmap logoPic = BitmapUtils2.decodeBase64Image(logo);
                     if(logoPic==null){
                        shareCommonInfo(activity, paramsMap, -2, "logo数据异常");
                        return;
                    }
                    bitmap = BarcodeUtil.encodeQrWithLogo(content,w,logoPic);
                }
            }

        } catch (Exception e) {
            // Any exception thrown while encoding ends in the null-bitmap path, which sends the
            // single -2 failure reply.
            bitmap = null;
        }

        if (bitmap == null) {
            shareCommonInfo(activity, paramsMap, -2, "生成失败");
        } else {
            // The reply echoes the original content next to the base64 image under the image key.
            HashMap retmap = new HashMap<String, String>();
            retmap.put("content", content);
            if (IMAGE_TYPE_PNG.equals(imageType)) {
                retmap.put(RETURN_IMAGE, BitmapUtils2.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG));
            } else {
                retmap.put(RETURN_IMAGE, BitmapUtils2.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG));
            }
            shareSuccessInfo(activity, paramsMap, retmap);
        }

    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void releaseRes() {

    }
}
