/*
 * Starts the bank card scanner with the page's parameters under request code 35 and passes its
 * text result back to the page.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.bankcard.BankCardActivity;

import app.data.ApplicationData;

import java.util.HashMap;

public class ScanBankCard extends BaseJsapi{

    public ScanBankCard(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        Intent intent = new Intent(mWebviewActivity, BankCardActivity.class);
        intent.putExtra("param_map", paramsMap);
        mWebviewActivity.startActivityForResult(intent, 35);
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        if (requestCode == 35) {
            // Push is turned off for any result of request 35, including a cancel, before the
            // result code is checked.
            ApplicationData.getInstance().setPushEnabled(false);
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK answers the page. The scanner's scan_result string is sent
                // unchanged as the reply, without retCode or asyncData wrapping. Other result
                // codes send nothing.
                String result = data.getStringExtra("scan_result");
                webviewActivity.setResultToWebView(paramsMap, result);
            }
        }
    }


    @Override
    public void releaseRes() {
        logger.error("releaseRes");         
    }
}
