/*
 * Opens a file picker and hands the picked files' info string back to the page. checkParams
 * requires "type" to be one of WebApiUtils.fileTypes and "maxCount" to be a non-negative integer.
 * handleJsapi sends photo and video types to ImageFileSelectActivity and all other types to
 * FileSelectActivity, both under request code 12. handleActivityResult passes the picker's "data"
 * extra through unchanged.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectActivity;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class FileSelector extends BaseJsapi{

    public FileSelector(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "type", "", WebApiUtils.fileTypes)){
            return false;
        }

        if(!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap, "maxCount", 1)){
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        Intent intent;
        // params[1] is cast to the system id, so callers must pass at least two varargs with a
        // String second.
        String sysId = (String) params[1];
        // The type is lowercased and matched by substring, so "Photo" or "photo,video" both open
        // the image picker.
        String type = SessionHelper.getMapValue(paramsMap, "type").toLowerCase();
        if(type.contains("photo") || type.contains("video")){
            intent = new Intent(activity, ImageFileSelectActivity.class);
            intent.putExtra("fromView", activity.getLogViewId());
            Bundle bundle = new Bundle();
            // The image picker gets its extras in a Bundle together with the caller's view id, and
            // the generic picker gets them as direct extras; both carry the same param_map and
            // sysID keys.
            bundle.putSerializable("param_map", paramsMap);
            bundle.putString("sysID",sysId);
            intent.putExtras(bundle);
        }else{
            intent = new Intent(activity, FileSelectActivity.class);
            intent.putExtra("param_map", paramsMap);
            intent.putExtra("sysID", sysId);
        }
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        if(requestCode== 12 && resultCode == Activity.RESULT_OK){
            // The picker's string is forwarded as is, with no envelope added here.
            String filesInfo = data.getStringExtra("data");
            activity.setResultToWebView(paramsMap, filesInfo);
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
