/*
 * Lets the page pick a phone contact with the system picker and returns its name and number.
 * handleJsapi starts the pick with request code 27. handleActivityResult reads the chosen row
 * through getPhoneContacts and sends a JSON reply: retCode 0 with data, or -1 with a cancel
 * message. asyncData is echoed in both cases.
 */
package com.meldenix.amoffice.jsapi;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

public class PhoneSelector extends BaseJsapi {


    public PhoneSelector(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // handleActivityResult matches on this request code 27.
        activity.startActivityForResult(intent, 27);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {
        // resultCode is not read; the outcome depends only on whether a row can be read from the
        // returned URI.
        if (requestCode == 27) {
            HashMap<String, Object> result = new HashMap<>();

            // A null result intent, or a pick whose row can no longer be read, is treated as a
            // user cancel and returns retCode -1 with a message.
            String[] contacts = intent != null ? getPhoneContacts(activity, intent.getData()) : null;
            if (contacts != null) {
                //获得联系人相关信息
                result.put("retCode", "0");//0：成功，-1：用户取消
                result.put("retMsg", "");
                result.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));

                HashMap<String, String> datamap = new HashMap<>();
                datamap.put("name", contacts[0]);
                datamap.put("phone", contacts[1]);
                result.put("data", datamap);
            } else {
                result.put("retCode", "-1");//0：成功，-1：用户取消
                result.put("retMsg", activity.getString(R.string.use_phone_selector_cancel));
                result.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            }
            // Gson serializes the nested map, so data becomes a JSON object that holds name and
            // phone.
            Gson gson = new Gson();

            activity.setResultToWebView(paramsMap, gson.toJson(result));
        }
    }

    /**
     * Returns a two-element array, name first and number second, or null when the query gives no
     * cursor or no rows.
     */
    private String[] getPhoneContacts(WebViewActivity activity, Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象  
        ContentResolver cr = activity.getContentResolver();
        //取得电话本中开始一项的光标  
        Cursor cursor = cr.query(uri, null, null, null, null);
        try {
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名  
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);

            //电话号码中有空格，进行替换
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Only plain spaces are removed, so 555 0100 becomes 5550100.
            contact[1] = contact[1].replace(" ", "");
            return contact;
        } else {
            return null;
        }
        } finally {
            // The cursor is closed on every path, including the returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
