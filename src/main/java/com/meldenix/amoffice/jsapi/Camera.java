/*
 * Validates and launches a camera request coming from the web page: checkParams vets the parameter
 * map, then handleJsapi picks an activity by mode and starts it for a result. Mode "photo" goes to
 * SysCamera and any other mode goes to CustomCamera. Both branches register the calling
 * WebViewActivity in the application's shared data under "WebViewActivity" plus the sysID.
 * handleActivityResult and releaseRes only log.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.CustomCamera;
import com.meldenix.amoffice.ui.activity.SysCamera;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class Camera extends BaseJsapi {

	/*-----------------------------参数项--------------------------------*/
	/*mode			  拍照标记mode
	 *returnType      返回图片*/
	/*-----------------------------------------------------------------*/
	
	public Camera(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(final WebViewActivity activity) {
		// The checks short-circuit: the first failing helper call returns false and later keys are
		// not examined. Mode is checked against WebApiUtils.mediaTypes before the branch below
		// reads it.
		if(WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
				"mode", "photo",WebApiUtils.mediaTypes)){
			// "photo".equals(...) tolerates a null mode. Anything other than exactly "photo" takes
			// the else branch, which checks only maxTime.
			if ("photo".equals(SessionHelper.getMapValue(paramsMap,"mode"))) {
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"returnType", "1",WebApiUtils.codes)){
					return false;
				}
				if(!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
						"maxSize", 0)){
					return false;
				}
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"recordGPS", "false",WebApiUtils.boolStrings)){
					return false;
				}
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"recordDate", "false",WebApiUtils.boolStrings)){
					return false;
				}
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"orientation", "",WebApiUtils.loginModes)){
					return false;
				}
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"crop", "false",WebApiUtils.boolStrings)){
					return false;
				}
				if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
						"enhanceMode", "",WebApiUtils.imageFilters)){
					return false;
				}
			}else{
				if(!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
						"maxTime", 600)){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		// data must carry at least two elements with a String at index 1; otherwise the index or
		// the cast throws before any intent is built.
		String sysID = (String) data[1];
		Bundle bundle = new Bundle();
		bundle.putSerializable("param_map", paramsMap);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.putExtra("sysID", sysID);
		// Photo uses request code 1 and video uses request code 0. Only the video intent carries
		// fromView and schema "camera".
		if ("photo".equals(SessionHelper.getMapValue(paramsMap,"mode"))) {
			intent.setClass(activity, SysCamera.class);
			activity.startActivityForResult(intent, 1);
			MainApplication.getInstance().getSharedData().put("WebViewActivity" + sysID, activity);
			
		} else {
			// 自定义视频界面
			intent.setClass(activity, CustomCamera.class);
			intent.putExtra("fromView", activity.getLogViewId());
			intent.putExtra("schema", "camera");
			activity.startActivityForResult(intent, 0);
			MainApplication.getInstance().getSharedData().put("WebViewActivity" + sysID, activity);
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

}
