/*
 * Fetches one conference user. GSON parses the whole reply body as a single MeetingReqAttender,
 * which is merged through MeetingCache, and the cache's entity goes to the callback.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.rtc.MeetingCache;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;

@Keep
@GetCheck
public class FetchUserReq extends BaseReq<MeetingAttenderEntity> {
    private String userId;

    public FetchUserReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FetchUserReq() {
        super("getConferUser");
    }

    @Override
    public void onResponseOk(String body) {
        try {
            // A parse failure is caught below and ends without any callback.
            MeetingReqAttender reqAttender = GSON.fromJson(body, MeetingReqAttender.class);
            if (callback != null) {
                callback.onSuccess(MeetingCache.getInstance().updateAttender(reqAttender));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
