/*
 * Opens an add-contact screen prefilled with the page's contact fields and reports back when that
 * screen returns. handleJsapi only launches the screen and sends no reply. The reply comes from
 * handleActivityResult for request code 1000, so the launch must use that code for the page to get
 * an answer.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.ContactsExporter;
import app.util2.BitmapUtils2;
import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * Title:SaveContact
 * Description: 保存联系人
 */
public class SaveContact extends BaseJsapi {

    public SaveContact(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        String name = SessionHelper.getMapValue(paramsMap,"name");
        String company = SessionHelper.getMapValue(paramsMap,"company");
        String position = SessionHelper.getMapValue(paramsMap,"position");
        String email = SessionHelper.getMapValue(paramsMap,"email");
        String mobile = SessionHelper.getMapValue(paramsMap,"mobile");
        String tel = SessionHelper.getMapValue(paramsMap,"tel");
        String photo = SessionHelper.getMapValue(paramsMap,"photo");

        UsersBean usersBean = new UsersBean();
        usersBean.setUserName(name);
        usersBean.setMobile(mobile);
        usersBean.setTel(tel);
        usersBean.setEmailID(email);
        // company is stored in the bean's path name field.
        usersBean.setPathName(company);
        usersBean.setPosition(position);
        // photo is taken as Base64 image data and decoded here, before the launch.
        ContactsExporter.launchContactInsert(mWebviewActivity, usersBean,  BitmapUtils2.decodeBase64Image(photo));
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored by this handler.
        if (requestCode == 1000) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Any returned Intent counts as success with retCode "0". A null Intent is treated as
            // a cancel: retCode "-3" with the cancel message. Both replies carry the caller's
            // asyncData.
            if(data != null){
                map.put("retCode", "0");
                map.put("retMsg", "");
                map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
            }else{
                map.put("retCode", "-3");
                map.put("retMsg", webviewActivity.getString(R.string.add_contact_cancel));
                map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(map);
            webviewActivity.setResultToWebView(paramsMap, jsonStr);
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
