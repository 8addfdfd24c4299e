/*
 * Turns a message's JSON content into a list of IntentEntity objects by reading its "intent" field
 * and handing that text to Gson; a parse failure is logged and yields an empty list.
 */
package com.meltara.zh.yst.message;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.yst.model.IntentEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntentParser {
    private static String INTENT_KEY = "intent";

    public static List<IntentEntity> parseIntentList(String json) {
        List<IntentEntity> intentList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns a nested array as its JSON text, which Gson then parses; a
                // missing key gives an empty string, for which Gson returns null instead of a
                // list.
                String intentJson = jsonObject.optString(INTENT_KEY);
                Gson gson = new Gson();
                // intentList is reassigned only if fromJson returns, so an exception leaves the
                // empty list in place.
                intentList = gson.fromJson(intentJson, new TypeToken<List<IntentEntity>>() {
                }.getType());
            } catch (Exception e) {

                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                        .content("胶囊消息json解析一异常" + json));
            }
        }
        return intentList;
    }

}
