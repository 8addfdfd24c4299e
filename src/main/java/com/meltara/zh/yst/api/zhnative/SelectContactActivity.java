/*
 * Activity with no layout of its own that launches the contact picker as soon as it is created.
 * When the picker returns, it stores the chosen sessions as JSON in the static contactInfo,
 * reports through a static callback, and finishes. setCallback must be called before the activity
 * starts; if the callback is null on return, the activity just finishes without storing anything.
 */
package com.meltara.zh.yst.api.zhnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.session.share.model.SelectSession;
import com.meltara.zh.yst.session.share.model.SelectedSessions;

import java.util.List;

public class SelectContactActivity extends Activity {
    /**
     * Held statically and never cleared in this class, so a later launch reuses it until
     * setCallback replaces it.
     */
    private static OpenZHCache.ContactCallback callback;
    /**
     * Only overwritten when a non-empty list comes back, so after an empty selection it still
     * holds the previous value.
     */
    public static String contactInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSelectContact();
    }

    /**
     * The picker request is passed as SelectedSessions JSON; request code 17 is the value matched
     * in onActivityResult.
     */
    private void startSelectContact() {
        SelectedSessions selectedSessions = new SelectedSessions();
        selectedSessions.setRetCode(0);
        selectedSessions.setSelectedMode(1);
        selectedSessions.setNum(1);
        Intent intent = ContactIntents.buildSelectIntent(null, this,
                GSON.toJson(selectedSessions), "hail_fwd", true);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (callback == null) {
            finish();
            return;
        }
        // Any other request code skips parsing and still reports true.
        switch (requestCode) {
            case 17:
                // resultCode is not checked; a missing data intent or a missing "selectedSessions"
                // extra is what makes this report false.
                if (result == null) {
                    callback.onResult(false);
                    finish();
                    return;
                }
                String jsonResult = result.getStringExtra("selectedSessions");
                if (jsonResult == null) {
                    callback.onResult(false);
                    finish();
                    return;
                }
                ZLog.I("devlog","jsonResult: "+jsonResult);
                SelectedSessions selectSessions = GSON.fromJson(jsonResult, SelectedSessions.class);
                List<SelectSession> selectSessionList = selectSessions.getData();
                // A null or empty list still falls through to onResult(true), leaving contactInfo
                // unchanged.
                if (selectSessionList != null && !selectSessionList.isEmpty()) {
                    contactInfo = GSON.toJson(selectSessionList);
                    ZLog.I("devlog","contactInfo: "+contactInfo);
                }
                break;
        }
        callback.onResult(true);
        finish();
    }

    public static void setCallback(OpenZHCache.ContactCallback callback) {
        SelectContactActivity.callback = callback;
    }
}
