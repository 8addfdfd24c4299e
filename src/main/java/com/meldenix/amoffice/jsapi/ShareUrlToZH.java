/*
 * Shares a web article to the ZH client when a page calls this JS API, then reports the chosen
 * recipients back to the page. handleJsapi requires the hail account to be set and the SDK to be
 * logged in, and sends a sendShareLink request through SDKApi.openZHHandle. Its callback swaps
 * each returned hail number for a local user ID. Recipients not found locally are fetched by open
 * ID in requestUserInfo, which syncs them into the user database and looks them up again. Both
 * paths end in returnCallback, which writes the recipient list as JSON to the web view; a 201
 * response reports a cancel instead.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import avatar.MoApi;

import app.db2.UserDatabaseHelper;

import app.util2.WebApiUtils;
import app.util2.HailStateHelper;
import app.util2.SessionHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 参数：{"title": "文章标题", "subject": "文章描述", "image": "文章缩略图地址", "url":
 * "原始文章地址", "asyncData": "init.example", "callback": "share.callback"}
 */
public class ShareUrlToZH extends BaseJsapi {
	private Logger logger = Logger.getLogger(ShareUrlToZH.class);

	public ShareUrlToZH(HashMap<String, String> params_map) {
		super(params_map);
	}

	/**
	 * Both checks are evaluated before they are combined, so neither is skipped when the other
	 * fails.
	 */
	@Override
	public boolean checkParams(WebViewActivity activity) {
		boolean titleValide = WebApiUtils.checkNotEmpty(activity, activity.getWebview(),
				paramsMap, "title");
		boolean urlValide = WebApiUtils.checkNotEmpty(activity, activity.getWebview(),
				paramsMap, "url");
		return titleValide && urlValide;
	}

	@Override
	public void handleJsapi(final WebViewActivity activity, Object... params) {
		// Returns without any toast or page result; only the not-logged-in case below shows a
		// message.
		if (HailStateHelper.isHailAccountUnset()) {
			logger.error("WebViewActivityP 分享url到招乎 shareUrlToZH ：平板不支持招乎功能");
			return;
		}
		if (!SDKApi.inst().isLogged()) {
			logger.error("WebViewActivityP 分享url到招乎 shareUrlToZH ：招乎没有登录成功");
			ToastUtil.showLongToast(activity, activity.getString(R.string.login_zhaohu_hint));
			return;
		}
		try {
			String title = SessionHelper.getMapValue(paramsMap, "title");
			String subject = SessionHelper.getMapValue(paramsMap, "subject");
			String image = SessionHelper.getMapValue(paramsMap, "image");
			String url = SessionHelper.getMapValue(paramsMap, "url");
			HashMap<String, Object> zhParams = new HashMap<String, Object>();
			HashMap<String, Object> shareParams = new HashMap<String, Object>();
			shareParams.put("title", title);
			shareParams.put("subject", subject);
			shareParams.put("url", url);
			shareParams.put("image", image);
			shareParams.put("requestCode", String.valueOf(24));
			zhParams.put("zhFunc", "sendShareLink");
			zhParams.put("params", shareParams);
			// The request is hand-built JSON: params[1] is inserted verbatim as sysId and zhParams
			// is serialized by Gson, giving text such as
			// {"sysId":"S1","inputParam":{"zhFunc":"sendShareLink","params":{...}}}.
			String request = "{ \"sysId\":\"" + (String) params[1] + "\", \"inputParam\":"
					+ new Gson().toJson(zhParams) + "}";
			// Only response codes "200" and "201" are acted on; any other code ends the share with
			// no result for the page.
			SDKApi.inst().openZHHandle(request, activity, response -> {
				ShareResponseBean responseBean = new Gson().fromJson(response,
						ShareResponseBean.class);
				if ("200".equals(responseBean.responseCode)) {
					// Collects the open IDs of recipients missing from the local database as a
					// comma-terminated list, such as "a,c,", for requestUserInfo.
					String openIdStr = "";
					for (ShareResponseBean.ShareInfoBean shareInfoBean : responseBean.responseData) {
						// fwdId arrives as a hail number; when the local database knows it, fwdId
						// is overwritten with that user's ID.
						long hailNo = Long.parseLong(shareInfoBean.fwdId);
						UsersBean bean = UserDatabaseHelper.getInstance(
								SessionHelper.getCurrentUser()).getUserByHailNo(hailNo);
						if (null != bean) {
							shareInfoBean.fwdId = bean.getUserID();
						} else {
							if (!TextUtils.isEmpty(shareInfoBean.fwdOpenId)) {
								openIdStr = openIdStr + shareInfoBean.fwdOpenId + ",";
							}
						}
						// 判断是群还是用户
						if ("1".equals(shareInfoBean.fwdType) && null == bean
								&& !TextUtils.isEmpty(shareInfoBean.fwdOpenId)) {
							// An entry with type "1" drops only its own open ID, appended above.
							// Open IDs of other entries are kept.
							openIdStr = openIdStr.substring(0,
									openIdStr.length() - shareInfoBean.fwdOpenId.length() - 1);
						}
					}
					// When every recipient resolved locally or was dropped from the list, the
					// result goes back at once; otherwise the missing users are fetched first.
					if (TextUtils.isEmpty(openIdStr)) {
						returnCallback(activity, responseBean.responseData);
					} else {
						requestUserInfo(activity, openIdStr, responseBean.responseData);
					}
				} else if ("201".equals(responseBean.responseCode)) {
					// A 201 response is passed to shareCommonInfo with code -3 and the cancel
					// text.
					shareCommonInfo(activity, paramsMap, -3, activity.getResources()
							.getString(R.string.cancel));
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while building the request or calling openZHHandle are only
			// logged, and the page gets no result.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fetches users by open ID, syncs them into the local database, then retries the hail-number
	 * lookup for just those recipients before returning. Empty input or no network returns without
	 * sending anything to the page.
	 */
	private void requestUserInfo(final WebViewActivity activity, String openIdStr,
			final List<ShareResponseBean.ShareInfoBean> shareInfoBeans) {
		MainApplication context = MainApplication.getInstance();
		if (TextUtils.isEmpty(openIdStr) || openIdStr.length() <= 0) {
			return;
		}
		// 判断网络是否连接
		if (!NetworkUtils2.isNetworkConnecting(context)) {
			return;
		}
		// Both onResponse and onFailure dismiss this progress indicator.
		activity.showLoadProgress();
		Callback<OwnUserBean> callback = new Callback<OwnUserBean>() {
			@Override
			public void onResponse(Call<OwnUserBean> call, Response<OwnUserBean> response) {
				activity.dismissLoadProgress();
				// An empty body is reported as a server error, and no recipient list is returned.
				if (response.body() == null) {
					shareErrorInfo(activity, paramsMap, R.string.server_error_hint);
					return;
				}
				List<UsersBean> userBeans = response.body().getData();
				if (userBeans != null && userBeans.size() > 0) {
					// 将用户信息更新到本地数据库
					UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(
							userBeans);
				}
				// 从本地数据库获取数据
				for (ShareResponseBean.ShareInfoBean shareInfoBean : shareInfoBeans) {
					// Entries whose open ID was requested are looked up again after the sync, so
					// users stored by syncUserOtherOrgs now resolve too.
					if (TextUtils.isEmpty(shareInfoBean.fwdOpenId)
							|| !("," + openIdStr).contains("," + shareInfoBean.fwdOpenId + ",")) {
						continue;
					}
					long hailNo = Long.parseLong(shareInfoBean.fwdId);
					UsersBean bean = UserDatabaseHelper.getInstance(
							SessionHelper.getCurrentUser()).getUserByHailNo(hailNo);
					if (null != bean) {
						shareInfoBean.fwdId = bean.getUserID();
					}
				}
				// Recipients that still did not resolve keep their hail number in fwdId, which
				// returnCallback then checks by length.
				returnCallback(activity, shareInfoBeans);
			}

			@Override
			public void onFailure(Call<OwnUserBean> call, Throwable t) {
				activity.dismissLoadProgress();
				shareErrorInfo(activity, paramsMap, R.string.server_error_hint);
			}
		};
		HashMap<String, String> tempParams = new HashMap<>();
		// Drops the trailing comma, so "a,c," is sent as "a,c".
		tempParams.put("hailOpenId", openIdStr.substring(0, openIdStr.length() - 1));
		new MoApi().getOwnUserByHailOpenId(callback, tempParams);
	}

	/**
	 * This call gets nothing back through an activity result; the method only logs.
	 */
	@Override
	public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode,
			Intent data) {
		logger.error("handleActivityResult");
	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");
	}

	/**
	 * Any fwdId that is not exactly 6 characters is blanked: "123456" is kept, "98765432" becomes
	 * "". Gson writes the bean field names, and these are renamed to id, name and type by text
	 * replacement over the whole JSON string.
	 */
	private void returnCallback(WebViewActivity activity, List<ShareResponseBean.ShareInfoBean> shareInfoBeans) {
		for (ShareResponseBean.ShareInfoBean shareInfoBean : shareInfoBeans) {
			if (shareInfoBean.fwdId.length() != 6) {
				shareInfoBean.fwdId = "";
			}
		}
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("retCode", "0");
		datas.put("retMsg", "");
		datas.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
		datas.put("data", shareInfoBeans);
		String jsonString = new Gson().toJson(datas);
		jsonString = jsonString.replaceAll("fwdId", "id");
		jsonString = jsonString.replaceAll("fwdName", "name");
		jsonString = jsonString.replaceAll("fwdType", "type");
		activity.setResultToWebView(paramsMap, jsonString);
	}

	/**
	 * Gson target for the ZH reply. responseCode is compared as a string, and responseData holds
	 * one entry per returned recipient.
	 */
	class ShareResponseBean implements Serializable {
		private String zhFunc;
		private String responseCode;
		private List<ShareInfoBean> responseData;

		public String getZhFunc() {
			return zhFunc;
		}

		public void setZhFunc(String zhFunc) {
			this.zhFunc = zhFunc;
		}

		public String getResponseCode() {
			return responseCode;
		}

		public void setResponseCode(String responseCode) {
			this.responseCode = responseCode;
		}

		public List<ShareInfoBean> getResponseData() {
			return responseData;
		}

		public void setResponseData(List<ShareInfoBean> responseData) {
			this.responseData = responseData;
		}

		/**
		 * fwdId is rewritten in place from hail number to user ID. An entry with fwdType "1" that
		 * is not found locally never has its open ID fetched.
		 */
		class ShareInfoBean implements Serializable {
			private String fwdId;
			private String fwdName;
			private String fwdType;
			private String fwdOpenId;

			public String getFwdId() {
				return fwdId;
			}

			public void setFwdId(String fwdId) {
				this.fwdId = fwdId;
			}

			public String getFwdName() {
				return fwdName;
			}

			public void setFwdName(String fwdName) {
				this.fwdName = fwdName;
			}

			public String getFwdType() {
				return fwdType;
			}

			public void setFwdType(String fwdType) {
				this.fwdType = fwdType;
			}

			public String getFwdOpenId() {
				return fwdOpenId;
			}

			public void setFwdOpenId(String fwdOpenId) {
				this.fwdOpenId = fwdOpenId;
			}

		}
	}
}
