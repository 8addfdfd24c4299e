/*
 * Copies the page-supplied text to the system clipboard as plain text. Only when a callback is
 * named does it answer, using the base class's default callback JSON.
 */
package com.meldenix.amoffice.jsapi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class CopyText extends BaseJsapi {

	/*-----------------------------参数项--------------------------------*/
	/* text          拷贝的文本               是 */
	/*-----------------------------------------------------------------*/
	
	public CopyText(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(final WebViewActivity activity) {
		// Handling proceeds only if text is non-empty.
		return (WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap,"text"));
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		String text = SessionHelper.getMapValue(paramsMap,"text");
		// Empty text shows a toast, and nothing is copied or returned to the page.
		if(TextUtils.isEmpty(text)){
			ToastUtil.showToast(activity,activity.getString(R.string.copy_text_not_empty));
		}else {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label is "text"; setPrimaryClip replaces whatever the clipboard held.
			ClipData clip = ClipData.newPlainText("text", text);
			clipboard.setPrimaryClip(clip);
			// Without a callback parameter the copy succeeds silently, with no reply.
			if(!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap,"callback"))){
				activity.setResultToWebView(paramsMap,getDefaultCallbackJsonStr(paramsMap));
			}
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
