// Stand-in for com.lidroid.xutils.http.HttpHandler (xUtils 2): a running request that can be cancelled
// (the okhttp call is cancelled, and the callback gets onCancelled instead of a result).
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {
    private volatile Call call;
    private volatile boolean cancelled;

    void setCall(Call call) {
        this.call = call;
        if (cancelled) call.cancel();
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
