/*
 * Decides whether the user must re-enter the gesture password and reports the outcome to the page.
 * handleJsapi asks isNeedCheckPwd. If a check is due, it opens LockActivity with request code 21,
 * and handleActivityResult later builds the reply; otherwise it answers result "true" at once.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.google.gson.Gson;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.Date;
import java.util.HashMap;

/**
 * 校验手势密码是否正确
 */
public class CheckGesturePwd extends BaseJsapi {
	
	public CheckGesturePwd(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(final WebViewActivity activity) {
		// safeLevel is overwritten with "1" before any check, so the time-based test in
		// isNeedCheckPwd is always applied on this path.
		paramsMap.put("safeLevel","1");
		return WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap, "timeOut", 0);
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {

		if(isNeedCheckPwd(activity.getApplicationContext(),paramsMap.get("safeLevel"),paramsMap.get("timeOut"))){
			Intent intent = new Intent(activity ,LockActivity.class);
			intent.putExtra("checkGesturePwdFromJSAPI", true);
			intent.putExtra("fromView", activity.getLogViewId());
			intent.putExtra("schema", "checkGesturePwd");
			activity.startActivityForResult(intent, 21);
		}else{
			HashMap<String, Object> map = new HashMap<>();
			map.put("retCode", "0");
			map.put("retMsg","");
			map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("result","true");
			map.put("data", dataMap);
			String json = new Gson().toJson(map);
			activity.setResultToWebView(paramsMap,json);
		}
		
	}


	/**
	 * Returns true when no exit time is recorded, or when more than timeOut seconds have passed
	 * since that time. For example, an exit 10,000 ms ago with timeOut "5" gives 10000 > 5000, so
	 * a check is needed. Both strings must parse as longs, and the application context must be a
	 * MainApplication.
	 */
	public boolean isNeedCheckPwd(Context context,String safeLevel,String timeOut){
		if("1".equals(safeLevel)){
			HashMap<String, Object> blsmap = (HashMap<String, Object>)((MainApplication)context.getApplicationContext()).getSharedData().get("businessSysLogin");
			String exitTime ="";
			if(blsmap !=null){
				 exitTime = (String) blsmap.get("bsl_exittime");
			}
			if(TextUtils.isEmpty(exitTime)){
				return true;
			}else{
				Date date = new Date();
				long timeNow =date.getTime();
				if(timeNow-Long.parseLong(exitTime)>Long.parseLong(timeOut)*1000){
					return true;
				}
			}
		}
		return false;	
	}

	@Override
	public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 21) {
			boolean result =false;
			// With no returned intent the result stays false and the reply is a failure.
			if(data!=null)
			 result = data.getBooleanExtra("result", false);
			HashMap<String, Object> map = new HashMap<>();
			// Failure sends retCode "-1" and a message but no data; success sends data.result
			// "true".
			if(!result){
				map.put("retCode", "-1");
				map.put("retMsg", activity.getString(R.string.check_pd_failed));
				map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
			}else{
				map.put("retCode", "0");
				map.put("retMsg", "");
				map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
				HashMap<String, Object> dataMap = new HashMap<>();
				dataMap.put("result",""+result);
				map.put("data", dataMap);
			}
			String json = new Gson().toJson(map);
			activity.setResultToWebView(paramsMap,json);
		}
	}

	@Override
	public void releaseRes() {
		
		logger.error("releaseRes");
	}

	
}
