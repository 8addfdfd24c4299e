/*
 * Opens the capture screen in "busiCard" scan mode with request code 33. It also records the web
 * view activity in the application's shared data under "WebViewActivity". handleActivityResult
 * only logs, so no reply to the page goes through this object.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;

import java.util.HashMap;

public class TelvaViaRecognition extends BaseJsapi {

	public TelvaViaRecognition(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity webViewActivity) {

		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity webViewActivity, Object... args) {
		// Only the sysId at index 1 is used; the array must still hold at least two entries.
		String sysId = (String) args[1];
		Intent intent = new Intent(webViewActivity, CaptureActivity.class);
		intent.putExtra("param_map", paramsMap);
		intent.putExtra("sysID", sysId);
		intent.putExtra("scanMode", "busiCard");
		webViewActivity.startActivityForResult(intent, 33);
		// Stored after the capture screen is launched; the shared data keeps a reference to this
		// activity until it is replaced or removed.
		MainApplication.getInstance().getSharedData().put("WebViewActivity", webViewActivity);
	}

	@Override
	public void handleActivityResult(WebViewActivity webViewActivity,
			int srcCode, int resCode, Intent intent) {
		logger.error("handleActivityResult");
	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");
	}

}
