/*
 * Starts a voice recording for a web page, with the path chosen by the "version" parameter.
 * Version "1" sends a start command with the user, sysId and parameters to a service through the
 * activity's bridge. Versions "2", "3" and "4" first check one extra permission with a dialog,
 * then launch one of three recording activities under request code 25. handleActivityResult
 * forwards their JSON result to the page. Any other version does nothing.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.ui.activity.AIVoiceRecordActivity;
import com.meldenix.amoffice.ui.activity.BDVoiceRecordActivity;
import com.meldenix.amoffice.ui.activity.NewRecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.RecordService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.PermissionHelper;

import java.util.HashMap;

public class AudioRecord extends BaseJsapi {

	public AudioRecord(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity webViewActivity) {
		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity webViewActivity, Object... args) {

		// Callers must pass the user at index 0 and the sysId at index 1; a shorter array or other
		// types throw here.
		CacheDataBean.UserDataBean user = (CacheDataBean.UserDataBean) args[0];
		String sysId = (String) args[1];
		if ("1".equals(version)) {
			Bundle bundle = new Bundle();
			bundle.putString("sysID", sysId);
			bundle.putSerializable(RecordService.userDataKey, user);
			bundle.putInt("op", RecordService.opStart);
			bundle.putSerializable("param_map", paramsMap);
			// The service side handles the "audioRecord" command; this object gets no activity
			// result for version "1".
			webViewActivity.getBridgeToServices().dispatchCommand("audioRecord", bundle);
		} else if ("2".equals(version)) {
			// The check runs against the top activity of ActivityStack; when it returns false
			// nothing is launched and the page gets no reply from here.
			if (PermissionHelper
					.getInstance()
					.checkPermissionWithDialog(
							ActivityStack.getTopActivity(),
							PermissionHelper.extraPermissions[4])) {
				showBDVoiceWithLong(webViewActivity, paramsMap, user, sysId);
			}
		} else if ("3".equals(version)) {
			if (PermissionHelper
					.getInstance()
					.checkPermissionWithDialog(
							ActivityStack.getTopActivity(),
							PermissionHelper.extraPermissions[4])) {
				showBDVoiceWithShort(webViewActivity, paramsMap, user, sysId);
			}
		} else if ("4".equals(version)) {
			if (PermissionHelper
					.getInstance()
					.checkPermissionWithDialog(
							ActivityStack.getTopActivity(),
							PermissionHelper.extraPermissions[4])) {
				showAIVoice(webViewActivity, paramsMap, user, sysId);
			}
		}
	}

	/**
	 * The three launch helpers differ only in the target activity and share request code 25, so
	 * the result handler cannot tell them apart.
	 */
	private void showBDVoiceWithShort(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, CacheDataBean.UserDataBean user, String sysId) {
		Intent bnVIntent = new Intent(webViewActivity, NewRecordActivity.class);
		bnVIntent.putExtra("sysID", sysId);
		bnVIntent.putExtra(RecordService.userDataKey, user);
		bnVIntent.putExtra("param_map", paramsMap);
		webViewActivity.startActivityForResult(bnVIntent,
				25);
	}

	private void showBDVoiceWithLong(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, CacheDataBean.UserDataBean user, String sysId) {
		Intent bnVIntent = new Intent(webViewActivity,
				BDVoiceRecordActivity.class);
		bnVIntent.putExtra("sysID", sysId);
		bnVIntent.putExtra(RecordService.userDataKey, user);
		bnVIntent.putExtra("param_map", paramsMap);
		webViewActivity.startActivityForResult(bnVIntent,
				25);
	}

	private void showAIVoice(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, CacheDataBean.UserDataBean user, String sysId) {
		Intent bnVIntent = new Intent(webViewActivity,
				AIVoiceRecordActivity.class);
		bnVIntent.putExtra("sysID", sysId);
		bnVIntent.putExtra(RecordService.userDataKey, user);
		bnVIntent.putExtra("param_map", paramsMap);
		webViewActivity.startActivityForResult(bnVIntent,
				25);
	}

	@Override
	public void handleActivityResult(WebViewActivity webViewActivity,
			int srcCode, int resCode, Intent intent) {

		if (srcCode == 25) {
			// Uses the parameter map returned by the recording activity under "bdvoiceRecord", not
			// this object's own map. It reads both extras from the returned intent without
			// checking resCode, so each recording activity must return an intent carrying them.
			HashMap<String, String> paramsMap =(HashMap<String, String>)intent.getSerializableExtra("bdvoiceRecord");
			String jsonStr =  intent.getStringExtra("jsonStr"); 
			webViewActivity.setResultToWebView(paramsMap, jsonStr);
		}
	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");

	}

}
