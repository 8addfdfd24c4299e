/*
 * Base for commands that a web page calls by name. The constructor copies the page's parameters
 * into a private map and reads their "version" entry. Subclasses then validate and act on that
 * map. The helper methods wrap a result as a JSON object with retCode, retMsg, the request's
 * asyncData echoed back, and an optional data field, then send it to the page through the
 * activity.
 */
package com.meldenix.amoffice.jsapi;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class BaseJsapi implements IJsapi {

	/**
	 * Created per instance from the runtime class, so log lines carry the concrete command's name.
	 */
	protected final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Ends with a dot so a class name can be appended, e.g.
	 * "com.meldenix.amoffice.jsapi.AudioRecord".
	 */
	public static final String JSAPI_PACKAGE = BaseJsapi.class.getPackage().getName()
			+ ".";
	/**
	 * Filled by copying entries, so later changes to the caller's map do not reach this one.
	 */
	protected HashMap<String, String> paramsMap = new HashMap<String, String>();
	protected String version;

	public BaseJsapi(HashMap<String, String> paramsMap) {
		// A null map is treated as empty, so the copy below never fails.
		if (paramsMap == null) {
			paramsMap = new HashMap<String, String>();
		}
		this.paramsMap.putAll(paramsMap);
		version = SessionHelper.getMapValue(this.paramsMap, "version");
	}

	protected String getDefaultCallbackJsonStr(HashMap<String, String> paramMap) {
		return getCallbackJsonStr(paramMap, "0", "", null);
	}

	protected String getCallbackJsonStr(HashMap<String, String> paramMap,
			String retCode, String retMsg, Object data) {
		HashMap<String, Object> resateMap = new HashMap<String, Object>();

		// With "0", "" and no data the reply is like {"retCode":"0","retMsg":"","asyncData":...};
		// HashMap does not fix the key order.
		resateMap.put("retCode", retCode);

		resateMap.put("retMsg", retMsg);

		// The request's asyncData value goes back unchanged in every reply.
		String asyncDataStr = SessionHelper.getMapValue(paramMap, "asyncData");
		resateMap.put("asyncData", asyncDataStr);

		// A null data value leaves the key out of the JSON entirely.
		if (data != null) {
			resateMap.put("data", data);
		}

		String jsonObject = new Gson().toJson(resateMap);

		return jsonObject;
	}

	protected void shareCommonInfo(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, int code, String message) {
		webViewActivity.setResultToWebView(paramsMap, getCallbackJsonStr(
				paramsMap, code + "", message, null));
	}

	protected void shareErrorInfo(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, int strId) {
		// Error replies always use retCode -1 with a localized message.
		webViewActivity.setResultToWebView(paramsMap, getCallbackJsonStr(
				paramsMap, "-1", webViewActivity.getString(strId), null));
	}

	protected void shareSuccessInfo(WebViewActivity webViewActivity,
			HashMap<String, String> paramsMap, Object data) {
		webViewActivity.setResultToWebView(paramsMap, getCallbackJsonStr(
				paramsMap, "0", "", data));
	}

	public void setParamsMap(HashMap<String, String> paramsMap) {
		// Clearing first means keys missing from the new map do not survive; a null map leaves
		// this empty but keeps the previous version value.
		this.paramsMap.clear();

		if (paramsMap != null) {
			this.paramsMap.putAll(paramsMap);
			version = SessionHelper.getMapValue(this.paramsMap, "version");
		}
	}

}
