/*
 * Funnels both outcomes into one onResult hook: success passes code 0 with the value, and failure
 * passes its code with the message.
 */
package com.meltara.zh.sdk.baselib.api;

public abstract class SimpleCallback<T> implements ResultCallback<T> {

    protected void onResult(int code, Object result) {

    }

    @Override
    public void onFailed(int code, String msg) {
        onResult(code, msg);
    }

    @Override
    public void onSuccess(T ret) {
        onResult(0, ret);
    }
}
