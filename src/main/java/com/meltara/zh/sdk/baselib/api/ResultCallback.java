/*
 * Callback contract that reports either a typed success value or a failure code and message. It
 * also provides a shared no-op instance and a fan-in helper that joins several parallel calls into
 * single aggregate events.
 */
package com.meltara.zh.sdk.baselib.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public interface ResultCallback<T> {

    void onSuccess(T result);


    void onFailed(int code, String msg);


    /**
     * Raw-typed no-op instance, so callers that need no outcome can pass it for any T.
     */
    ResultCallback EMPTY_CALLBACK = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onFailed(int code, String msg) {

        }
    };


    /**
     * Subclass with the expected number of calls. onAllSuccess and onAnyError fire at most once
     * between them, and onOver fires when the count reaches zero. For example, with 3 calls
     * arriving as success, failure, success, onAnyError fires on the failure, and the last success
     * brings the count to 0 but skips onAllSuccess.
     */
    class OnlyOnce<T> implements ResultCallback<T> {
        private AtomicBoolean hasCall = new AtomicBoolean(false);
        private AtomicInteger callNum;

        private List<T> resultList;

        protected OnlyOnce(int callCount) {
            resultList = Collections.synchronizedList(new ArrayList<T>());
            callNum = new AtomicInteger(callCount);
        }

        @Override
        public void onSuccess(T result) {
            resultList.add(result);
            // The result is added before decrementing, so the list already holds every success
            // when the count reaches zero.
            if (callNum.decrementAndGet() == 0) {
                if (hasCall.compareAndSet(false, true)) {
                    onAllSuccess(resultList);
                }
                onOver();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (hasCall.compareAndSet(false, true)) {
                onAnyError(code, msg);
            }
            // Failures also count down, so onOver still fires once all calls have reported.
            if (callNum.decrementAndGet() == 0) {
                onOver();
            }
        }

        public void onAllSuccess(List<T> results) {
        }

        public void onAnyError(int code, String msg) {
        }

        public void onOver() {
        }
    }
}
