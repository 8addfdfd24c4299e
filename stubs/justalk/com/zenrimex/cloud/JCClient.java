// Stand-in for com.zenrimex.cloud.JCClient (the JusTalk/Juphoon cloud SDK's client, whose native engine
// is not here). It keeps its configuration and user and reaches no server (the address set is only kept);
// a login is accepted and reported (onLogin(true, 0)) on the main thread, the client logged in as that user,
// whom the engine (MtcEngine) joins conferences as.
package com.zenrimex.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCClient {
    public static final int STATE_NOT_INIT = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    public static class CreateParam {
        public String sdkInfoDir;
        public String sdkLogDir;
    }

    private static JCClient instance;

    private final Context context;
    private final String appKey;
    private final List<JCClientCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, String> config = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String userId;
    private String displayName;

    private JCClient(Context context, String appKey, JCClientCallback callback) {
        this.context = context;
        this.appKey = appKey;
        if (callback != null) callbacks.add(callback);
    }

    public static synchronized JCClient create(Context context, String appKey, JCClientCallback callback, CreateParam param) {
        if (instance == null) instance = new JCClient(context, appKey, callback);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.callbacks.clear();
        instance = null;
    }

    Context context() {
        return context;
    }

    /** The user the client is logged in as, or null. */
    static synchronized String loggedIn() {
        return instance != null && instance.state == STATE_LOGINED ? instance.userId : null;
    }

    public void addCallback(JCClientCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(JCClientCallback callback) {
        callbacks.remove(callback);
    }

    public boolean setConfig(String key, String value) {
        config.put(key, value);
        return true;
    }

    public String getConfig(String key) {
        return config.get(key);
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean login(String userId, String password) {
        if (state != STATE_IDLE || userId == null || userId.isEmpty()) return false;
        this.userId = userId;
        changeState(STATE_LOGINING);
        main.post(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_LOGINED);
                for (JCClientCallback c : callbacks) c.onLogin(true, 0);
            }
        });
        return true;
    }

    public boolean logout() {
        if (state != STATE_LOGINED) return false;
        changeState(STATE_IDLE);
        for (JCClientCallback c : callbacks) c.onLogout(0);
        return true;
    }

    private void changeState(int newState) {
        int old = state;
        state = newState;
        for (JCClientCallback c : callbacks) c.onClientStateChange(newState, old);
    }
}
