/*
 * Opens the system contact picker on request from the page, after checking that maxCount is a
 * non-negative integer. The pick is started with request code 3, but this object's
 * handleActivityResult only logs, so the chosen contact is not returned from here.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.provider.ContactsContract;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;

import java.util.HashMap;

public class ContactBook extends BaseJsapi {

	/*-----------------------------参数项--------------------------------*/
	/*maxCount    返回的联系人个数
	 */
	/*------------------------------------------------------------------*/
	public ContactBook(HashMap<String, String> paramsMap) {
		super(paramsMap);
	}

	@Override
	public boolean checkParams(WebViewActivity activity) {
		return WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap, "maxCount", 0);
	}

	@Override
	public void handleJsapi(WebViewActivity activity, Object... data) {
		// START CHECKSTYLE IGNORE MagicNumberCheck
        Intent intent = new Intent();
		// ACTION_PICK on the Contacts content URI lets the user choose one contact.
		intent.setAction("android.intent.action.PICK");
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, 3);
        // END CHECKSTYLE IGNORE MagicNumberCheck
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
