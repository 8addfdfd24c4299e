/*
 * Maps function names from the JS bridge to their BaseJsApi handlers, building the table on the
 * first lookup. Each handler is constructed with the same name it is registered under, so its
 * callbacks report that name as zhFunc.
 */
package com.meltara.zh.yst.api.zhnative;

import com.meltara.zh.yst.rtc.api.jsapi.CreateMeeting;
import com.meltara.zh.yst.rtc.api.jsapi.JoinMeeting;
import com.meltara.zh.yst.rtc.api.jsapi.ForwardMessageJsApi;
import com.meltara.zh.yst.rtc.api.jsapi.GetRecordFiles;
import com.meltara.zh.yst.rtc.api.jsapi.SearchJsApi;

import java.util.HashMap;

public class JsApiRegistry {

    private static HashMap<String, BaseJsApi> handlers;

    /**
     * Five handlers are registered; the initial capacity of 6 is only a sizing hint.
     */
    private static void initHandlers() {
        handlers = new HashMap<>(6);
        handlers.put("joinMeeting", new JoinMeeting("joinMeeting"));
        handlers.put("createMeeting", new CreateMeeting("createMeeting"));
        handlers.put("getRecordFile", new GetRecordFiles("getRecordFile"));
        handlers.put("intoChatPos", new ForwardMessageJsApi("intoChatPos"));
        handlers.put("searchCloud", new SearchJsApi("searchCloud"));
    }

    /**
     * Returns null for any name not registered here, which callers use to fall back to their own
     * dispatch.
     */
    public static BaseJsApi getHandler(String funcName) {
        if (handlers == null) {
            initHandlers();
        }
        return handlers.get(funcName);
    }
}
