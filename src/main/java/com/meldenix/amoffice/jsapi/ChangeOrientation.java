/*
 * Switches the screen orientation on request from the web page and answers at once when no switch
 * is needed. The requested value is kept in the orientation field until returnResBack clears it
 * and sends retCode 0.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

public class ChangeOrientation extends BaseJsapi {
	private String orientation = "";// "L"横向 "P"纵向 ""跟随系统

	public ChangeOrientation(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity activity) {
		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		orientation = SessionHelper.getMapValue(paramsMap, "orientation");
		int screenOrientation = activity.getResources().getConfiguration().orientation;
		// && binds tighter than ||, so this reads (landscape and "L") or (portrait and "P"),
		// compared case-insensitively. For example, portrait with "l" goes to the else branch.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
				&& "L".equalsIgnoreCase(orientation) || 
				screenOrientation == Configuration.ORIENTATION_PORTRAIT
				&& "P".equalsIgnoreCase(orientation)) {
			returnResBack(activity);
		} else {
			activity.changeOrientation(orientation);
			// An empty or null value replies immediately. For "L" or "P" this method sends
			// nothing, and orientation stays set.
			if (TextUtils.isEmpty(orientation)) {
				returnResBack(activity);
			}
		}
	}

	@Override
	public void handleActivityResult(
			WebViewActivity activity, int requestCode, int resultCode, Intent data) {
		logger.error("handleActivityResult");
	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");
	}

	public String getOrientation() {
		return orientation;
	}

	public void returnResBack(WebViewActivity activity) {
		orientation = "";
		HashMap<String, Object> map = new HashMap<>();
		map.put("retCode", 0);
		map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
		String json = new Gson().toJson(map);
		activity.setResultToWebView(paramsMap, json);
	}
}
