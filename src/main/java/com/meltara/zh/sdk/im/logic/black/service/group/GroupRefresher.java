/*
 * Single shared, throttled refresher for group info. Group ids posted to it go to the base
 * LimitRefresher, which is built on the router's work handler with the value 10000. Each run
 * triggers a full refresh of that group's info with an empty callback.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import android.os.Handler;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.android.refresh.LimitRefresher;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.router.Router;

public class GroupRefresher extends LimitRefresher<Long> {
    private static final String TAG = "GroupRefresher";

    /**
     * The holder idiom creates the instance on the first call to inst(), so Router must already
     * supply its work handler by then.
     */
    private static class Holder{
        static GroupRefresher refresher = new GroupRefresher(Router.inst().getWorkHandler(), 10000);
    }

    public static GroupRefresher inst() {
        return Holder.refresher;
    }

    private GroupRefresher(Handler handler, int time) {
        super(handler, time);
    }

    @Override
    public void post(Long groupId) {
        super.post(groupId);
    }

    @Override
    protected void run(Long l) {
        ZLog.I(TAG,"executeTask\uff1a"+l);
        GroupWorker.refreshGroupTotalInfo(l, 0, ResultCallback.EMPTY_CALLBACK);
    }
}
