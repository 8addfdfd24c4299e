// Stand-in for com.zenrimex.cloud.JCClientThreadImpl (the JusTalk/Juphoon cloud SDK): the client thread
// that SDK objects are torn down on; here a handler on the main looper.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

public class JCClientThreadImpl {
    private static final JCClientThreadImpl INSTANCE = new JCClientThreadImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static JCClientThreadImpl getInstance() {
        return INSTANCE;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
