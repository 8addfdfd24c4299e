/*
 * Bridges Java callers to native methods for tab configuration, forced password change, web URLs,
 * push packet strategy, do-not-disturb and URL rewriting. Each request method registers a typed
 * handler with ResponseUtils, passes the returned callback id to the matching native method, and
 * returns that native call's int result. Many handlers wrap the caller's callback to unwrap one
 * field, and they skip a null caller callback. initialize registers a listener that turns pushed
 * JSON into an UpdatePropertyEvent posted through JMToolkit, and shutdown unregisters it.
 * updateAdjustUrls caches source/destination URL pairs under the instance lock so that
 * replaceUrl(String) can rewrite text locally.
 */
package com.jm.toolkit.manager.privacy;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.privacy.entity.AdjustUrl;
import com.jm.toolkit.manager.privacy.entity.DNDConfig;
import com.jm.toolkit.manager.privacy.entity.IsForceChangePasswordResponse;
import com.jm.toolkit.manager.privacy.entity.MainTabConfig;
import com.jm.toolkit.manager.privacy.entity.PacketStrategy;
import com.jm.toolkit.manager.privacy.entity.SetPacketStrategyResponse;
import com.jm.toolkit.manager.privacy.entity.WebUrlResult;
import com.jm.toolkit.manager.privacy.event.UpdatePropertyEvent;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

/**
 * 标签页配置、强制修改密码等功能管理类
 */
public class PrivacyManager {

    private static final String TAG = "PrivacyManager";

    /**
     * Cached rewrite table, null until the first successful updateAdjustUrls; until then
     * replaceUrl(String) returns its input unchanged.
     */
    private AdjustUrl.AdjustUrls mAdjustUrls;

    /**
     * Receives JSON pushed from the native side and reposts it as an UpdatePropertyEvent; parse or
     * post failures are logged and dropped, never rethrown into native code.
     */
    private JNICallback updatePropertyCallback = new JNICallback() {

        @Override
        public void onEvent(String event) {
            try {
                UpdatePropertyEvent updatePropertyEvent = JSON.parseObject(event, UpdatePropertyEvent.class);

                JMToolkit.instance().postEvent(updatePropertyEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle update property event failed." + e);
            }
        }
    };

    public void initialize() {
        // The id returned by registerCallback is what the native side uses to reach
        // updatePropertyCallback, so property events arrive only after this has run.
        JNIsetUpdatePropertyListener(CallbacksManager.instance().registerCallback(updatePropertyCallback));
    }

    public void shutdown() {
        // Pairs with initialize and must pass the same callback instance that was registered
        // there.
        CallbacksManager.instance().unregisterCallback(updatePropertyCallback);
    }

    /**
     * 获取主页导航项目
     */
    public MainTabConfig getMainTabConfig() {
        // The config object is created before the request and returned right after the native
        // call; its tabs are set only when the success handler runs and stay null on error.
        final MainTabConfig config = new MainTabConfig();
        int callbackId = ResponseUtils.addCallbackHandler("getMainTabsConfig", MainTabConfig.class, new IJMCallback<MainTabConfig, JMResult>() {
            @Override
            public void onSuccess(MainTabConfig mainTabConfig) {
                config.setTabs(mainTabConfig.getTabs());
            }

            @Override
            public void onError(JMResult jmResult) {
            }
        });

        JNIgetMainTabsConfig(callbackId);

        return config;
    }

    /**
     * 查询当前用户是否强制要修改密码
     */
    public int checkPasswordForceChange(IJMCallback<IsForceChangePasswordResponse, JMResult> callback) {
        // The caller's callback is registered directly, so it receives the parsed
        // IsForceChangePasswordResponse without any unwrapping.
        int callbackId = ResponseUtils.addCallbackHandler("", IsForceChangePasswordResponse.class, callback);

        return JNIisForceChangePassword(callbackId);
    }

    /**
     * 根据当前用户查询绑定邮箱的url地址
     */
    public int queryBindEmailUrl(IJMCallback<String, JMResult> callback) {
        // A string handler hands the caller the result string as is, with no wrapper type to
        // unwrap.
        int callbackId = ResponseUtils.addStringCallbackHandler("queryBindEmailUrl", callback);

        return JNIqueryBindEmailUrl(callbackId);
    }

    /**
     * 修改密码url地址
     */
    public int queryModifyPasswordUrl(String userName, IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addStringCallbackHandler("queryModifyPasswordUrl", callback);

        // The user name goes to the native call alongside the callback id; the handler is
        // registered first so the id exists before the request is sent.
        return JNIqueryModifyPasswordUrl(userName, callbackId);
    }


    /**
     * 查询找回设备的url地址
     */
    public int queryBindDeviceUrl(String deviceId, IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addStringCallbackHandler("queryBindDeviceUrl", callback);

        return JNIqueryBindDeviceUrl(deviceId, callbackId);
    }


    /**
     * 查询 oauth 登录授权用户信息
     */
    public int queryOauthUserIdentify(final IJMCallback<String, JMResult> callback) {
        // The native result is parsed as a StringResult and only its value is passed on; a null
        // caller callback turns both outcomes into no-ops.
        final int callbackId = ResponseUtils.addCallbackHandler("queryOauthUserIdentify", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                if (callback != null) {
                    callback.onSuccess(stringResult.getValue());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });

        return JNIqueryAuthUserIdentify(callbackId);
    }

    /**
     * 推送 token 查询
     */
    public int queryPushToken(String deviceToken, final IJMCallback<String, JMResult> callback) {
        // Builds a push strategy that asks for a token refresh, message digests and an active
        // state, then reuses setPacketStrategy; on success only the push token from the response
        // reaches the caller.
        PacketStrategy strategy = new PacketStrategy();
        strategy.setDeviceToken(deviceToken);
        strategy.setRefreshToken(true);
        strategy.setShowMsgDigest(true);
        strategy.setActive(true);
        strategy.setStrategyType(PacketStrategy.STRATEGY_PUSH);

        return setPacketStrategy(strategy, new IJMCallback<SetPacketStrategyResponse, JMResult>() {
            @Override
            public void onSuccess(SetPacketStrategyResponse setPacketStrategyResponse) {
                if (callback != null) {
                    callback.onSuccess(setPacketStrategyResponse.getPushToken());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });
    }

    public int setBadgeNumber(String deviceToken, int badgeNumber, final IJMCallback<Void, JMResult> callback) {
        // A badge update sends only the device token, the badge base and the push type; the
        // response body is discarded and the caller gets null on success.
        PacketStrategy strategy = new PacketStrategy();
        strategy.setDeviceToken(deviceToken);
        strategy.setBadeBase(badgeNumber);
        strategy.setStrategyType(PacketStrategy.STRATEGY_PUSH);

        return setPacketStrategy(strategy, new IJMCallback<SetPacketStrategyResponse, JMResult>() {
            @Override
            public void onSuccess(SetPacketStrategyResponse setPacketStrategyResponse) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });
    }

    public int setPacketStrategy(PacketStrategy strategy, IJMCallback<SetPacketStrategyResponse, JMResult> callback) {
        // fastjson serializes the strategy through its getValues getter, so for example a badge
        // update becomes
        // {"values":{"deviceToken":"abc","badgeBase":"3","setPacketStrategy.type":"gzbPush"}}.
        int callbackId = ResponseUtils.addCallbackHandler("setPacketStrategy", SetPacketStrategyResponse.class, callback);

        return JNIsetPacketStrategy(JSON.toJSONString(strategy), callbackId);
    }

    /**
     * 设置免打扰模式，NM-指定设备类型，true或false
     */
    public int setDNDConfig(String deviceType, boolean disabledRemind, IJMCallback<Void, JMResult> callback) {
        // Registered without a result class because the callback carries Void; only success or
        // failure matters.
        int callbackId = ResponseUtils.addCallbackHandler("setDNDConfig", callback);

        return JNIsetDNDConfig(deviceType, disabledRemind, callbackId);
    }

    /**
     * 获取免打扰模式
     */
    public int getDNDConfig(String deviceType, final IJMCallback<Boolean, JMResult> callback) {
        // Reduces the parsed DNDConfig to its single isDisabledRemind flag, so the caller receives
        // a Boolean.
        final int callbackId = ResponseUtils.addCallbackHandler("getDNDConfig", DNDConfig.class, new IJMCallback<DNDConfig, JMResult>() {
            @Override
            public void onSuccess(DNDConfig dndConfig) {
                if (callback != null) {
                    callback.onSuccess(dndConfig.isDisabledRemind());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });

        return JNIgetDNDConfig(deviceType, callbackId);
    }

    /**
     * 在线终端管理 URL
     */
    public int getOnlineTerminalUrl(final IJMCallback<WebUrlResult, JMResult> callback) {
        // The WebUrlResult is passed through unchanged; the wrapper only adds the null check on
        // the caller's callback.
        int callbackId = ResponseUtils.addCallbackHandler("getOnlineTerminalUrl", WebUrlResult.class, new IJMCallback<WebUrlResult, JMResult>() {
            @Override
            public void onSuccess(WebUrlResult webUrlResult) {
                if (callback != null) {
                    callback.onSuccess(webUrlResult);
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });

        return JNIgetOnlineTerminalUrl(callbackId);
    }

    /**
     * 根据源url获取目标 url
     */
    public int replaceUrl(String srcUrl, final IJMCallback<String, JMResult> callback) {
        // Asks the native side for the target of one URL, whereas replaceUrl(String) rewrites text
        // locally from the cached table without any native call.
        int callbackId = ResponseUtils.addCallbackHandler("replaceUrl", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult result) {
                if (callback != null) {
                    callback.onSuccess(result.getValue());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        });

        return JNIreplaceUrl(srcUrl, callbackId);
    }

    /**
     * Applies every cached pair in list order; each replace works on the output of the previous
     * one, so pairs a→b then b→c turn "a" into "c".
     */
    public String replaceUrl(String message) {
        synchronized (this) {
            if (mAdjustUrls != null) {
                // String.replace replaces every literal occurrence, with no pattern matching.
                for (AdjustUrl adjustUrl : mAdjustUrls.getAdjustUrls()) {
                    message = message.replace(adjustUrl.getSrcUrl(), adjustUrl.getDstUrl());
                }
            }
        }

        return message;
    }

    public void updateAdjustUrls() {
        // On success the whole cached table is swapped at once, and on error the previous table
        // stays in place.
        int callbackId = ResponseUtils.addCallbackHandler("updateAdjustUrls", AdjustUrl.AdjustUrls.class, new IJMCallback<AdjustUrl.AdjustUrls, JMResult>() {
            @Override
            public void onSuccess(AdjustUrl.AdjustUrls adjustUrls) {
                // same lock as replaceUrl(String), which reads mAdjustUrls
                synchronized (PrivacyManager.this) {
                    mAdjustUrls = adjustUrls;
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                Log.e(TAG, "updateAdjustUrls FAILED:" + jmResult);
            }
        });

        // The native call's int result is not kept, so this method gives callers no way to see
        // whether the request was sent.
        JNIgetAdjustUrls(callbackId);
    }

    public int getSystemHelpPage(final IJMCallback<String, JMResult> callback) {
        // Unwraps StringResult in the same way as queryOauthUserIdentify and skips a null
        // callback.
        final int callbackId = ResponseUtils.addCallbackHandler("getSystemHelpPage", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult result) {
                if (null != callback) {
                    callback.onSuccess(result.getValue());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (null != callback) {
                    callback.onError(jmResult);
                }
            }
        });

        return JNIgetSystemHelpPage(callbackId);
    }

    /**
     * Each native method below takes the callback id registered above, and the native side uses
     * that id to deliver the asynchronous response to its handler.
     */
    native int JNIgetAdjustUrls(int callbackId);

    native int JNIgetDNDConfig(String device, int callbackId);

    native int JNIgetMainTabsConfig(int callbackId);

    native int JNIgetOnlineTerminalUrl(int callbackId);

    native int JNIgetSystemHelpPage(int callbackId);

    native int JNIisForceChangePassword(int callbackId);

    native int JNIqueryAuthUserIdentify(int callbackId);

    native int JNIqueryBindDeviceUrl(String deviceId, int callbackId);

    native int JNIqueryBindEmailUrl(int callbackId);

    native int JNIqueryModifyPasswordUrl(String userName, int callbackId);

    native int JNIreplaceUrl(String srcUrl, int callbackId);

    native int JNIsetDNDConfig(String type, boolean enabled, int callbackId);

    native int JNIsetPacketStrategy(String strategy, int callbackId);

    /**
     * Registers the id of updatePropertyCallback so the native side can push property updates to
     * it.
     */
    native int JNIsetUpdatePropertyListener(int callbackId);


}
