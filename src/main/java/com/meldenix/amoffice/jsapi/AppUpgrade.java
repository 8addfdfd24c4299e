/*
 * Checks the server for a newer app version when a web page asks, with a progress indicator shown
 * meanwhile. Each of the four outcomes closes it first: a newer version opens the update prompt,
 * and the other three show a toast.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.AppUpdateHelper;

import java.util.HashMap;

public class AppUpgrade extends BaseJsapi {

	public AppUpgrade(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity webViewActivity) {

		// The command takes no parameters.
		return true;
	}

	@Override
	public void handleJsapi(final WebViewActivity webViewActivity, Object... args) {

		webViewActivity.showLoadProgress();
		AppUpdateHelper.checkUpdate(new AppUpdateHelper.UpdateCallback() {
			
			@Override
			public void onRetOk(MoVersionResponseDataBean bean) {
				webViewActivity.dismissLoadProgress();
						AppUpdateHelper.promptUpdateWithOptions(webViewActivity, bean, true);
			}
			
			@Override
			public void onRetErr(String code, String errmsg) {
				webViewActivity.dismissLoadProgress();
				// Only errmsg is shown; the error code is not used.
				ToastUtil.showLongToast(webViewActivity, webViewActivity.getString(R.string.get_version_error, errmsg));
			}
			
			@Override
			public void onNoUpgrade() {
				webViewActivity.dismissLoadProgress();
				ToastUtil.showToast(webViewActivity, webViewActivity.getString(R.string.version_update_hint));
			}
			
			@Override
			public void onFailed() {
				webViewActivity.dismissLoadProgress();
				ToastUtil.showToast(webViewActivity, webViewActivity.getString(R.string.server_error_hint));
			}
		});
	}

	@Override
	public void handleActivityResult(WebViewActivity webViewActivity,
			int srcCode, int resCode, Intent intent) {
		logger.error("handleActivityResult");

	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");

	}

}
