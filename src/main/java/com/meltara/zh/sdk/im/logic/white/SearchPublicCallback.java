/*
 * Completes searchPublic$original. It logs subtype "09" with the query and page size, then hands
 * the found accounts or the failure to the caller.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.List;

class SearchPublicCallback implements ResultCallback {
    PublicManagerImpl manager;
    BusinessLog log;
    String searchContent;
    /**
     * Page size from the request, kept only for the log entry.
     */
    int countPerPag;
    ResultCallback callback;

    SearchPublicCallback(PublicManagerImpl manager,BusinessLog log,String searchContent,int countPerPag,ResultCallback callback){
        this.manager = manager;
        this.log = log;
        this.searchContent = searchContent;
        this.countPerPag = countPerPag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        onPublicsLoaded((List<ZHPublic>) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        log.eventId(BusinessEvent.PUBLIC)
                .subType("09")
                .params(searchContent, "" + countPerPag)
                .result("0")
                .err(msg)
                .write();
        // The service's message is kept and also logged as the error; only the code is replaced,
        // with 204025.
        callback.onFailed(204025, msg);
    }
public void onPublicsLoaded(List<ZHPublic> list) {
        log.eventId(BusinessEvent.PUBLIC)
                .subType("09")
                .params(searchContent, "" + countPerPag)
                .result("1")
                .write();
        // The service's list object is handed on as is.
        callback.onSuccess(list);
    }
}
