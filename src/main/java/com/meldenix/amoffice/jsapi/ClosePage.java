/*
 * Closes the hosting WebViewActivity on request from the page. It needs no parameters, sends no
 * reply, and its result and release hooks only log.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class ClosePage extends BaseJsapi {
	
	public ClosePage(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity activity) {
		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		activity.finish();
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

}
