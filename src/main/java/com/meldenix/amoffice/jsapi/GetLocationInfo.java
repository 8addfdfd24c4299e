/*
 * Opens BaiduMapActivity at a map level given by the page and returns the path of a snapshot file.
 * A level that is not an integer gets an immediate retCode "-1" reply with a scale hint and no
 * map. On RESULT_OK for request code 16, the path is read from the application's shared data under
 * "snapshot_temp" and sent raw, without an envelope.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.BaiduMapActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

public class GetLocationInfo extends BaseJsapi{

    public GetLocationInfo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        int level;
        try{
            // Integer.valueOf throws NumberFormatException for null, "" or "12.5", which the catch
            // turns into the error reply; "15" gives 15.
            level = Integer.valueOf(SessionHelper.getMapValue(paramsMap, "level"));
        }catch (Exception e){
            HashMap<String, Object> map = new HashMap<>();
            map.put("retCode", "-1");
            map.put("retMsg", activity.getString(R.string.baidumap_scale_hint));
            map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            Gson gson = new Gson();
            String output = gson.toJson(map);
            activity.setResultToWebView(paramsMap, output);
            // Returning here keeps the map from opening, so the page gets exactly one reply.
            return;
        }
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra("param_map", paramsMap);
        intent.putExtra("level", level);
        activity.startActivityForResult(intent, 16);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        if(requestCode== 16 && resultCode == Activity.RESULT_OK){
            HashMap<String, Object> sharedMap = MainApplication.getInstance().getSharedData();
            // If the key is absent the path is null.
            String filePath = (String) sharedMap.get("snapshot_temp");
            activity.setResultToWebView(paramsMap, filePath);
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
