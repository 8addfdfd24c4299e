/*
 * Adds or removes one app, identified by sysId, on the home screen at a web page's request.
 * checkParams requires a sysId and an operation from WebApiUtils.listOps. handleJsapi looks the
 * app up in ConfigRepository and edits the shared primary config list held by ConfigListHolder. It
 * copies the resulting ID list, minus any "add" entry, into the current user's checked list and
 * saves the cache data only when the list changed. A successful change sends the in-app broadcast
 * "update_home_item_action". Each branch answers the page with a code: -99 without a user, -2 for
 * an unknown or unremovable item, -3 when the item is already present (add) or not on the home
 * list (remove), and 0 on success.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import app.util2.ConfigRepository;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import app.data.ApplicationData;

import java.util.HashMap;
import java.util.List;

public class AddOrRemoveHomeItem extends BaseJsapi {

	public AddOrRemoveHomeItem(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity webViewActivity) {

		// Stops at the first failing check, so later checks never run on a missing sysId.
		if (!WebApiUtils.checkNotEmpty(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "sysId"))
			return false;
		if (!WebApiUtils.checkNotEmpty(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "operation"))
			return false;
		if (!WebApiUtils.checkOneOf(webViewActivity,
				webViewActivity.getWebview(), paramsMap, "operation", "",
				WebApiUtils.listOps))
			return false;

		return true;

	}

	@Override
	public void handleJsapi(WebViewActivity webViewActivity, Object... args) {

		String sysId = SessionHelper.getMapValue(paramsMap, "sysId");
		String operation = SessionHelper.getMapValue(paramsMap, "operation");
		CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		int res = 0;
		if (user == null) {
			webViewActivity.setResultToWebView(
					paramsMap,
					WebApiUtils.buildResultJson(paramsMap, "-99",
							webViewActivity
									.getString(R.string.add_remove_item_app_error)));
		} else {
			// "add" is matched ignoring case but "remove" is matched exactly; any other value
			// leaves this method without sending the page a result.
			if ("add".equalsIgnoreCase(operation)) {
				ConfigDataBean itemConfig = ConfigRepository.findConfigOrSubItem(sysId);
				if (itemConfig == null) {
					webViewActivity.setResultToWebView(paramsMap,
							WebApiUtils.buildResultJson(paramsMap, "-2",
									webViewActivity.getString(R.string.add_home_item_not_exist)));
				}else if (user.getChkSysDatas() != null
						&& user.getChkSysDatas().contains(sysId)) {
					// The user's checked list already holds this sysId, so nothing is inserted.
					res = -3;
					webViewActivity.setResultToWebView(paramsMap,
							WebApiUtils.buildResultJson(paramsMap,
									res + "", webViewActivity.getString(R.string.add_home_item_already_exist)));
				} else {
					List<ConfigDataBean> primaryConfigList = ConfigListHolder
							.getInstance().getPrimaryConfigs();
					// the last entry stays at the end of the list
					if(primaryConfigList.size() == 0){
						primaryConfigList.add(itemConfig);
					}else{
						// Inserts just before the current last entry; with [A, B, C] and new item
						// X the list becomes [A, B, X, C].
						primaryConfigList.add(primaryConfigList.size() - 1, itemConfig);
					}
					
					List<String> itemIds = ConfigListHolder.getInstance()
							.getPrimaryIds();
					// The "add" ID is dropped before comparing, so it is never written into the
					// user's checked list.
					int index = itemIds.indexOf("add");
					if (index >= 0) {
						itemIds.remove(index);
					}
					// Saves only when the list really changed; the modify time and flag are set
					// before saveCacheData so they are stored along with it.
					if (!itemIds.equals(user.getChkSysDatas())) {
						user.setChkSysDatas(itemIds);
						user.setConfigModifyTime(System.currentTimeMillis());
						user.setConfigModified(true);
						ApplicationData.getInstance().saveCacheData(webViewActivity);
					}
					res = 0;
					Intent intent = new Intent(
							"update_home_item_action");
					// Limiting the broadcast to this app's own package keeps it to the app's own
					// receivers.
					intent.setPackage(MainApplication.getInstance()
							.getPackageName());
					MainApplication.getInstance().sendBroadcast(intent);
					webViewActivity.setResultToWebView(
							paramsMap,
							WebApiUtils.buildResultJson(paramsMap, res + "",
									webViewActivity.getString(R.string.add_home_item_success)));
				}
			} else if ("remove".equals(operation)) {
				ConfigDataBean itemConfig = ConfigRepository.findConfigOrSubItem(sysId);
				if (itemConfig == null) {
					webViewActivity.setResultToWebView(paramsMap,
							WebApiUtils.buildResultJson(paramsMap, "-2",
									webViewActivity.getString(R.string.remove_home_item_not_exist)));
					// An unknown sysId ends here with -2, before the user's list is consulted.
					return;
				}
				if (user.getChkSysDatas() != null
						&& user.getChkSysDatas().contains(sysId)) {

					List<ConfigDataBean> primaryConfigList = ConfigListHolder
							.getInstance().getPrimaryConfigs();

					boolean isRemoved = false;
					if (!primaryConfigList.isEmpty()) {
						// List.remove relies on ConfigDataBean equality; false means the found
						// config is not in the primary list, reported below as -2.
						isRemoved = primaryConfigList.remove(itemConfig);
					}
					if (isRemoved) {
						List<String> itemIds = ConfigListHolder.getInstance()
								.getPrimaryIds();
						int index = itemIds.indexOf("add");
						if (index >= 0) {
							itemIds.remove(index);
						}
						if (!itemIds.equals(user.getChkSysDatas())) {
							user.setChkSysDatas(itemIds);
							user.setConfigModifyTime(System.currentTimeMillis());
							user.setConfigModified(true);
							ApplicationData.getInstance().saveCacheData(webViewActivity);
						}
						Intent intent = new Intent(
								"update_home_item_action");
						intent.setPackage(MainApplication.getInstance()
								.getPackageName());
						MainApplication.getInstance().sendBroadcast(intent);
					}

					if (isRemoved) {
						res = 0;
						webViewActivity.setResultToWebView(
								paramsMap,
								WebApiUtils.buildResultJson(paramsMap, res + "",
										webViewActivity.getString(R.string.remove_home_item_success)));
					} else {
						res = -2;
						webViewActivity.setResultToWebView(
								paramsMap,
								WebApiUtils.buildResultJson(paramsMap, res + "",
										webViewActivity.getString(R.string.remove_home_item_not_exist)));
					}
				} else {
					// The item exists in the configuration but is not among the user's home items.
					res = -3;
					webViewActivity.setResultToWebView(
							paramsMap,
							WebApiUtils.buildResultJson(paramsMap, res + "",
									webViewActivity.getString(R.string.remove_home_item_not_in_platform)));
				}
			}
		}
	}

	@Override
	public void handleActivityResult(WebViewActivity webViewActivity,
			int srcCode, int resCode, Intent intent) {
		// No activity is started, so this only logs.
		logger.error("handleActivityResult");

	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");

	}

}
