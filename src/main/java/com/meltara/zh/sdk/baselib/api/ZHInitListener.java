/*
 * Initialization callback with fixed result codes. Its OnlyOnce helper merges several parallel
 * initializations into one final success or one first error.
 */
package com.meltara.zh.sdk.baselib.api;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public interface ZHInitListener {
    int CODE_ILLEGAL_ARGUMENTS = 1000;
    int CODE_INVALID_CALL = 1001;
    int CODE_SUCCESS = 0;
    int CODE_WHITE_FAILED = 2000;
    int CODE_BLACK_FAILED = 3000;

    void onSuccess();


    void onError(int code, String message);

    abstract class OnlyOnce implements ZHInitListener {
        private AtomicBoolean hasCall = new AtomicBoolean(false);
        private AtomicInteger callNum;

        protected OnlyOnce(int callCount) {
            callNum = new AtomicInteger(callCount);
        }

        @Override
        public void onSuccess() {
            // Only successes count down. With a count of 2, onAllSuccess fires on the second
            // success, provided no error has already claimed the one-shot flag.
            if (callNum.decrementAndGet() == 0) {
                if (hasCall.compareAndSet(false, true)) {
                    onAllSuccess();
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            // Errors do not decrement the count. The first error claims the flag, which blocks
            // onAllSuccess for good, and any later calls are ignored.
            if (hasCall.compareAndSet(false, true)) {
                onAnyError(code, message);
            }
        }

        public abstract void onAllSuccess();

        public abstract void onAnyError(int code, String message);
    }

}
