/*
 * Opens the person detail screen for a user whose ID the page passes. handleJsapi looks the ID up
 * in the local user database and starts PersonDetailActivity directly on a hit; on a miss it
 * queries the server with op=getuser. parseGetUserByYstID reads the reply, syncs the returned
 * users into the local database and records its outcome in the shared result field.
 * doShowUserInfoCallBack then opens the detail screen for the first user, or shows a not-found
 * toast.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import avatar.MoApi;

import app.db2.UserDatabaseHelper;

import app.util2.ResponseParser;
import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * 参数中id是一卡通号
 */
public class ShowContactsUserInfo extends BaseJsapi {

	/**
	 * Return code set by the parser callbacks and read back by parseGetUserByYstID: 1 users found,
	 * -3 no users, -2 empty or unparsable body, 0 server failure.
	 */
	private int result;
	private Logger logger = Logger.getLogger(ShowContactsUserInfo.class);
	
	public ShowContactsUserInfo(HashMap<String, String> params_map) {
		super(params_map);
	}
	
	/**
	 * The id must be non-empty and pass checkYstOrSapId; the second check runs only when the first
	 * passes.
	 */
	@Override
	public boolean checkParams(WebViewActivity activity) {
		boolean idValide = WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap,
				"id");
		return idValide && WebApiUtils.checkYstOrSapId(activity, activity.getWebview(),
				paramsMap, "id");
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... params) {
		String id = SessionHelper.getMapValue(paramsMap, "id");		
		// Checks again when the call runs and shows its own toast if the id is empty.
		if (TextUtils.isEmpty(id)) {
			ToastUtil.showLongToast(activity, activity.getString(R.string.id_or_sapid_empty));
			return;
		}
		// 在本地数据库中获取数据
		UsersBean localuser = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser())
				.getUserById(id);
		if (localuser != null) {
			Intent intent = new Intent(activity, PersonDetailActivity.class);
			// 传递的数据包为 用户的详细信息
			intent.putExtra("userdetail", localuser);
			// 将view的id传递给person Detial 
			intent.putExtra("fromView", activity.getLogViewId());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
		} else {
			// 网络获取数据
			HashMap<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("id", id);
			qryUserInfoByUserId(activity, queryParams, 1);
		}
	}

	/**
	 * Adds op to the caller's params map and sends the getuser query. Without a network connection
	 * it only shows a toast and never shows progress.
	 */
	private void qryUserInfoByUserId(final WebViewActivity activity, HashMap<String, String> params,
			final int orgType) {
		// 首先判断是否网络是否可连接
		if (!NetworkUtils2.isNetworkConnecting(activity)) {
			ToastUtil.showLongToast(activity, activity.getString(R.string.check_network_hint));
			return;
		}
		// 定义回调接口
		Callback<String> callBack = new Callback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				activity.dismissLoadProgress();
				String strMessage = SessionHelper.getResponseBody(response);
				// 处理getUserByID的详细信息
				doShowUserInfoCallBack(activity, strMessage);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				activity.dismissLoadProgress();
				ToastUtil.showLongToast(activity, activity.getString(R.string.server_error_hint));
				logger.error(t.getMessage(), t);
			}
		};
		
		// Progress is shown only after the network check, and both callbacks dismiss it.
		activity.showLoadProgress();
		// 向网络中发送请求
		params.put("op", "getuser");
		new MoApi().getUserQuery(callBack, params);
	}

	/*
	 * 详细信息的数据处理部分
	 */
	private void doShowUserInfoCallBack(WebViewActivity activity, String responseBody) {
		// Only codes 1 and -3 are handled here, because for -2 and 0 the parser has already shown
		// its own toast. Code 1 is set only after a non-empty list is added, so get(0) exists.
		List<UsersBean> listUsers = new ArrayList<UsersBean>();
		int retCode = parseGetUserByYstID(activity, responseBody, listUsers);
		// 代表查询正常
		if (retCode == 1) {
			Intent intent = new Intent(activity, PersonDetailActivity.class);
			intent.putExtra("fromView", activity.getLogViewId());
			intent.putExtra("userdetail", listUsers.get(0));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
		}

		// 查询失败
		if (retCode == -3) {
			ToastUtil.showToast(activity, activity.getString(R.string.unexist_user));
		}
	}

	/**
	 * @param activity
	 * @param responseBody
	 *            从服务器获取信息之后处理
	 * @param listUsers
	 */
	private int parseGetUserByYstID(final WebViewActivity activity, String responseBody,
			final List<UsersBean> listUsers) {
		// 解析返回的数据集
		// 定义的返回码
		result = 0;
		// 数据是否为空
		if (TextUtils.isEmpty(responseBody)) {
			ToastUtil.showToast(activity, activity.getString(R.string.response_data_error));
			return -2;
		}
		// The method returns whatever the callbacks left in result once parseBean returns. Because
		// result is reset to 0 above, a code left by an earlier call is not returned again.
		ResponseParser.parseBean(responseBody, OwnUserBean.class,
				new ResponseParser.BeanCallback<OwnUserBean>() {

					@Override
					public void parseBeanIsSuccess(OwnUserBean bean) {
						List<UsersBean> usersBeans = bean.getData();
						// A well-formed reply with no users gives -3, which the caller shows as an
						// unknown user.
						if (usersBeans == null || usersBeans.isEmpty()) {
							result = -3;
						} else {
							// Users are synced into the local database before they are handed to
							// the caller.
							UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser())
									.syncUserOtherOrgs(usersBeans);
							listUsers.addAll(usersBeans);
							result = 1;
						}
					}

					@Override
					public void parseBeanException(Exception e) {
						ToastUtil.showToast(activity, activity
								.getString(R.string.response_data_error));
						result = -2;
					}

					@Override
					public void parseBeanIsFail(OwnUserBean bean) {
						ToastUtil.showToast(activity,
								activity.getString(R.string.requset_server_exception, bean
										.getMessage()));
						result = 0;
					}
				});
		return result;
	}

	/**
	 * Nothing goes back to the page for this call; the method only logs.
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

}
