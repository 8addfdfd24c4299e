/*
 * Reports whether the home item with the given sysId is already added for the current user and
 * whether it could be added, answering through setResultToWebView. retCode starts at "-1" and
 * becomes "0" only when both the user and the user's checked-system list are present. Otherwise
 * retMsg names which lookup failed.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.google.gson.Gson;

import app.util2.SessionHelper;
import app.util2.ConfigRepository;

import app.data.ApplicationData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckHomeItemAdded extends BaseJsapi {

	/*------------------------参数项---------------------------*/
	/*   sysId                是  */
	/*--------------------------------------------------------*/
	
	public CheckHomeItemAdded(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity activity) {
		return true;
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		// No parameter check guards sysId, so it may be null. contains then looks for a null
		// entry, and the config loop never matches.
		String sysId = paramsMap.get("sysId");
		String errorCode = "-1";
		String errorMsg = "";
		HashMap<String, String> retData = null;
		CacheDataBean.UserDataBean userBean = SessionHelper.getCurrentUser();
		if(userBean != null){
			// retData is created before the list check, so a missing list still sends an empty
			// data object.
			retData = new HashMap<>();
			List<String> chkSysList = userBean.getChkSysDatas();
			if(chkSysList != null){
				boolean isAdded = chkSysList.contains(sysId);
				boolean canAdd = false;
				retData.put("isAdded", isAdded + "");
				if(!isAdded){
					// An item not yet added can be added only if its id appears among the
					// sub-items extracted from the common config. An item already added counts as
					// addable.
					List<ConfigDataBean> all = ApplicationData.getInstance().getCommonConfig(activity);
					if(all != null &&
							(all = ConfigRepository.extractSubItems(all)) != null){
						for(int i = 0; i < all.size(); i++){
							if(sysId != null && sysId.equals(all.get(i).getId())){
								canAdd = true;
								break;
							}
						}
					}
				}else{
					canAdd = true;
				}
				// Both flags are sent as the strings "true" or "false".
				retData.put("canAdd", canAdd + "");
				errorCode = "0";
			}else{
				errorMsg = activity.getString(R.string.check_home_item_qry_list_failed);
			}
		}else{
			errorMsg = activity.getString(R.string.check_home_item_qry_user_failed);
		}
		Map<String, Object> responseData = new HashMap<>();
		responseData.put("retCode", errorCode);
		responseData.put("retMsg", errorMsg);
		responseData.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
		if(retData != null){
			responseData.put("data", retData);
		}
		String json = new Gson().toJson(responseData);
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
