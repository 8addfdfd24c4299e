/*
 * Opens the capture screen in ID card mode under request code 17 and records the current page in
 * shared application data.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;

import java.util.HashMap;

public class ScanIDCard extends BaseJsapi {

	public ScanIDCard(HashMap<String, String> map) {
		super(map);
	}

	@Override
	public boolean checkParams(WebViewActivity mWebviewActivity) {
		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity mWebviewActivity,
			Object... params) {
		// params[1] must be the system id string; params[0] is not read.
		String sysID = (String) params[1];
		Intent intent = new Intent(mWebviewActivity, CaptureActivity.class);
		intent.putExtra("param_map", paramsMap);
		intent.putExtra("sysID", sysID);
        intent.putExtra("scanMode", "idCard");
		// handleActivityResult is empty, so this class sends no reply for request 17. The page is
		// stored in shared data under "WebViewActivity" right after the launch.
		mWebviewActivity.startActivityForResult(intent, 17);

		// 记录当前WebViewActivity
		MainApplication.getInstance().getSharedData().put("WebViewActivity", mWebviewActivity);
	}

	@Override
	public void handleActivityResult(WebViewActivity webviewActivity,
			int requestCode, int resultCode, Intent data) {


	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");        
	}
}
