/*
 * Requests the attender list for one conference and turns the reply into cache entries. The users
 * array in the reply is parsed element by element into MeetingReqAttender objects. Each object is
 * merged through MeetingCache, and the resulting entities reach the callback in array order.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.rtc.MeetingCache;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
@GetCheck
public class AllUsersReq extends BaseReq<List<MeetingAttenderEntity>> {
    private String conferId;

    public AllUsersReq setConferId(String conferId) {
        this.conferId = conferId;
        return this;
    }

    public AllUsersReq() {
        super("getListByConferId");
    }

    @Override
    public void onResponseOk(String body) {
        try {
            JSONArray jsonArray = new JSONObject(body).optJSONArray("users");
            List<MeetingAttenderEntity> attenders = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); ++index) {
                // Each element is read back as JSON text and parsed by GSON. A null result is
                // skipped, so the delivered list can be shorter than the array.
                MeetingReqAttender reqAttender = GSON.fromJson(jsonArray.getString(index), MeetingReqAttender.class);
                if (reqAttender != null) {
                    MeetingAttenderEntity attenderEntity = MeetingCache.getInstance().updateAttender(reqAttender);
                    attenders.add(attenderEntity);
                }
            }
            // An exception from parsing or from the cache lands in the catch below, and the
            // callback then gets neither success nor failure.
            if (callback != null) {
                callback.onSuccess(attenders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
