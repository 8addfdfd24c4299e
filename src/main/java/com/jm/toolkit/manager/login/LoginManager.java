/*
 * Thin wrapper over native login and connection calls. Apart from initialize and shutdown, each
 * public method forwards its arguments to one native method and returns its code or flag
 * unchanged, or drops it. initialize attaches one connection listener and shutdown unregisters it.
 * Each connection event first asks the privacy manager to refresh its adjust URLs, then is posted
 * twice through JMToolkit: once parsed as a ConnectionEvent and once as a ConnectionRawEvent
 * holding the original JSON text.
 */
package com.jm.toolkit.manager.login;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.login.event.ConnectionEvent;
import com.jm.toolkit.manager.login.event.ConnectionRawEvent;

/**
 * 登录&断开
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    /**
     * JNI
     */
    native void JNIsetConfig(String configJson);

    native boolean JNIisLoginSuccess();

    native int JNIsetServerAddress(String defaultHost, int defaultPort, String superHost, int superPort);

    native int JNIlogin(String name, String pwd);

    native int JNIlogout();

    native int JNIdisconnect();

    native void JNIsetAutoReconnect(boolean enable);

    native int JNIreconnect();

    native void JNIregisterConnectionListener(int callbackId);

    native int JNIstartKeepAlive(boolean enable, int interval);

    native int JNIstopKeepAlive();


    /**
     * 初始化
     */
    public void initialize() {
        // The returned id is what the native layer uses to deliver connection events to
        // connEventCallback; shutdown unregisters this same field.
        int callbackId = CallbacksManager.instance().registerCallback(connEventCallback);

        JNIregisterConnectionListener(callbackId);
    }

    /**
     * 释放
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(connEventCallback);
    }

    /**
     * 设置全局配置
     */
    public void setConfig(String configJson) {
        JNIsetConfig(configJson);
    }

    /**
     * 是否已经连接
     *
     * @return 返回是否连接
     */
    public boolean isConnected() {
        return JNIisLoginSuccess();
    }

    /**
     * 设置服务器信息
     */
    public void setServerAddress(String defaultHost, int defaultPort, String superHost, int superPort) {
        // The native return code is dropped, so callers cannot tell whether the addresses were
        // accepted.
        JNIsetServerAddress(defaultHost, defaultPort, superHost, superPort);
    }

    /**
     * 登录
     */
    public int login(String userName, String password) {
        return JNIlogin(userName, password);
    }

    /**
     * 退出登录
     */
    public int logout() {
        return JNIlogout();
    }

    /**
     * 断开连接
     */
    public int disconnect() {
        return JNIdisconnect();
    }

    /**
     * 设置是否自动重连
     */
    public void setAutoReconnect(boolean enable) {
        // Only sets the flag on the native side; no callback reports later reconnect attempts
        // here.
        JNIsetAutoReconnect(enable);
    }

    /**
     * 重新连接 用于断开连接后重连
     *
     * @return 返回重连结果
     */
    public int reconnect() {
        return JNIreconnect();
    }

    /**
     * 启动连接保活
     */
    public int startKeepAlive(boolean enable, int intervals) {
        return JNIstartKeepAlive(enable, intervals);
    }

    /**
     * 停止连接保活
     */
    public int stopKeepAlive() {
        return JNIstopKeepAlive();
    }

    // Callback
    private JNICallback connEventCallback = new JNICallback() {

        @Override
        public void onEvent(String json) {
            try {
                // Runs before parsing, so the refresh happens even when the JSON then fails to
                // parse.
                JMToolkit.instance().getPrivacyManager().updateAdjustUrls();

                ConnectionEvent event = JSON.parseObject(json, ConnectionEvent.class);
                JMToolkit.instance().postEvent(event);
                // The raw event carries the untouched JSON text and is posted after the parsed
                // event, so listeners of either type see each connection change.
                ConnectionRawEvent rawEvent = new ConnectionRawEvent();
                rawEvent.setRawData(json);
                JMToolkit.instance().postEvent(rawEvent);
            } catch (Exception e) {
                // A failure in the refresh, the parse or a post is printed and dropped. If parsing
                // throws, neither event is posted.
                e.printStackTrace();
            }
        }
    };

}
