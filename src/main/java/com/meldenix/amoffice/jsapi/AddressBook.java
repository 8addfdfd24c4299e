/*
 * Opens the address book picker for a web page and hands the picked result back to it. checkParams
 * requires a mode from OpenFixedItemClosure.moduleTypes, checks rootOrgId as six digits and
 * maxCount as a non-negative integer. handleJsapi passes the whole parameter map to
 * MainAddressActivity under "param_map".
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;

import app.util2.OpenFixedItemClosure;
import app.util2.WebApiUtils;

import app.data.ApplicationData;

import java.util.HashMap;

public class AddressBook extends BaseJsapi {

	public AddressBook(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity webViewActivity) {

		if (!WebApiUtils.checkNotEmpty(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "mode"))
			return false;
		if (!WebApiUtils.checkOneOf(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "mode", "dept",
				OpenFixedItemClosure.moduleTypes))
			return false;
		if (!WebApiUtils.checkSixDigits(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "rootOrgId"))
			return false;
		if (!WebApiUtils.checkNonNegativeInt(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "maxCount", 0)) {
			return false;
		}

		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity webViewActivity, Object... args) {

		Intent intent = new Intent(webViewActivity, MainAddressActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("param_map", paramsMap);
		intent.putExtras(bundle);
		// Request code 4 must match the check in handleActivityResult, or the result is never
		// forwarded.
		webViewActivity.startActivityForResult(intent, 4);
	}

	@Override
	public void handleActivityResult(WebViewActivity webViewActivity,
			int srcCode, int resCode, Intent intent) {

		if (srcCode == 4) {
			// Push is turned off for any result of this request, including a cancel.
			ApplicationData.getInstance().setPushEnabled(false);
			// On cancel the page gets no reply at all.
			if (resCode == Activity.RESULT_OK) {
				String addr = intent.getStringExtra("resultOfAddress");
				webViewActivity.setResultToWebView(paramsMap, addr);
			}
		}

	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");
	}

}
