/*
 * Answers whether a given package is installed by listing every installed package and testing for
 * an exact name match. It returns isInstalled under data, with retCode "0", through
 * setResultToWebView.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @说明  检测应用是否安装
 */
public class CheckAppIsInstalled extends BaseJsapi {

	/*-----------------------------参数项----------------------------*/
	/*  packageName           增加包名验证                 是             */
	/*----------------------------------------------------------------*/
	
	public CheckAppIsInstalled(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(final WebViewActivity activity) {
		// Handling proceeds only if packageName is non-empty.
		return (WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap,"packageName"));
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		String packageName = SessionHelper.getMapValue(paramsMap,"packageName");
		// Flags 0 requests plain package info. A null list leaves the name list empty, so the
		// answer is false.
		List<PackageInfo> packageList = activity.getPackageManager().getInstalledPackages(0);
		List<String> installedPackageName =  new ArrayList<>();
		if(packageList != null){
			for (int i = 0; i < packageList.size(); i++) { 
				installedPackageName.add(packageList.get(i).packageName);
			}
		}
		// The match is exact and case-sensitive on the full package name.
		boolean isInstalled = installedPackageName.contains(packageName);
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("isInstalled", isInstalled);
		HashMap<String, Object> map = new HashMap<>();
		// retCode is the string "0" here, so Gson writes it quoted, unlike a numeric 0.
		map.put("retCode", "0");
		map.put("retMsg", "");
		map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
		map.put("data", dataMap);
		String json = new Gson().toJson(map);
		activity.setResultToWebView(paramsMap,json);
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
