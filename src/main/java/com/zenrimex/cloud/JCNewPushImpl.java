/*
 * Registers device push tokens through the engine, one request at a time. init stores the template
 * and opens push. updateToken turns a token into JSON, gives it a new cookie and queues it.
 * startUpdateToken sends the head of the queue only when no request is in flight and the client,
 * if there is one, is logged in. A result notification clears the in-flight flag, reports to the
 * callback and sends the next entry, saving the returned stub on success. A client state change
 * also triggers a send. uninit needs the stub from an earlier success.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcPushConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JCNewPush实现类
 */
public class JCNewPushImpl extends JCNewPush implements JCClientCallback, MtcEngine.MtcNotifyListener, MtcPushConstants {

    static final String TAG = JCNewPushImpl.class.getSimpleName();

    private static final String SERVICE_NAME_MI = "MiPush";
    private static final String SERVICE_NAME_HMS = "HmsPush";
    private static final String SERVICE_NAME_FCM = "FcmPush";
    private static final String SERVICE_NAME_FLYME = "FlymePush";
    private static final String SERVICE_NAME_OPPO = "OPPOPush";
    private static final String SERVICE_NAME_VIVO = "VivoPush";
    private static final String SERVICE_NAME_XTC = "XtcPush";

    private JCClient mClient;
    private JCNewPushCallback mCallback;
    private String mTemplateId;
    private int mTemplateType;
    /**
     * True while one updatePushInfo request awaits its result; while set, no further request is
     * sent.
     */
    private boolean mIsUpdate = false;
    private class TokenTemplate {
        int cookie;
        String template;
    }
    /**
     * First-in, first-out queue of pending token payloads, each with the cookie handed back to the
     * caller.
     */
    private List<TokenTemplate> mTokenTemplatesList = new ArrayList<TokenTemplate>();
    /**
     * Set from a successful update notification and passed with each later update; uninit requires
     * it.
     */
    private String mStub;
    /**
     * Counter behind the cookies: the first updateToken gets 1, the next 2, and so on.
     */
    private int mCookie = 0;

    /**
     * A null client is allowed; startUpdateToken then skips its login check.
     */
    JCNewPushImpl(JCClient client, JCNewPushCallback callback) {
        if (client != null) {
            mClient = client;
            mClient.addCallback(this);
        }
        mCallback = callback;
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    public void destroyObj() {
        if (mClient != null) {
            mClient.removeCallback(this);
            mClient = null;
        }
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        // Also uninitializes the shared engine, not just this object's listener.
        MtcEngine.getInstance().uninitialize();
    }

    @Override
    public boolean init(int templateType, String templateId) {
        mTemplateType = templateType;
        mTemplateId = templateId;
        JCParam.Push push = new JCParam.Push();
        push.enable = true;
        // Only enables push here. The template values are kept for updateToken, which returns -1
        // until mTemplateId is non-empty.
        return MtcEngine.getInstance().openNewPush(push).succ;
    }

    @Override
    public boolean uninit() {
        boolean succ = false;
        // Without a stub, no checkout is attempted and false is returned. After a checkout,
        // mTemplateId is cleared, so updateToken returns -1 until init is called again, and queued
        // tokens are dropped.
        if (TextUtils.isEmpty(mStub)) {
            JCLog.error(TAG, "uninit 失败 Stub为空");
        } else {
            JCResult result = MtcEngine.getInstance().checkout(mStub);
            JCLog.info(TAG, "uninit");
            mStub = null;
            mTemplateId = null;
            mTokenTemplatesList.clear();
            succ = result.succ;
        }
        return succ;
    }

    @Override
    public int updateToken(int pushType, String senderId, String token) {
        int cookie = -1;
        // Returns -1 both before init and when the token JSON could not be built.
        if (TextUtils.isEmpty(mTemplateId)) {
            JCLog.error(TAG, "未init");
            return cookie;
        }
        String tokenTemplate = buildToken(pushType, senderId, token);
        if (!TextUtils.isEmpty(tokenTemplate)) {
            TokenTemplate template = new TokenTemplate();
            // The cookie is incremented before queueing, so the returned value matches the queued
            // entry.
            template.cookie = ++mCookie;
            template.template = tokenTemplate;
            mTokenTemplatesList.add(template);
            cookie = mCookie;
            startUpdateToken();
        }
        return cookie;
    }

    @Override
    public void dealNotify(String jcNotifyName, int jcNotifyCookie, String jcNotifyData) {
        // Only names starting with MtcPush reach the engine; others are ignored.
        if (jcNotifyName.startsWith("MtcPush")) {
            MtcEngine.getInstance().dealNotify(jcNotifyName, jcNotifyCookie, jcNotifyData);
        }
    }

    private void startUpdateToken() {
        if (mIsUpdate) return;
        if (mTokenTemplatesList.size() <= 0) return;
        // Entries wait in the queue while a client exists and is not logged in;
        // onClientStateChange tries again later.
        if (mClient != null && mClient.getState() != JCClient.STATE_LOGINED) return;
        mIsUpdate = true;
        TokenTemplate template = mTokenTemplatesList.get(0);
        // The entry is removed before sending, so a failed send is not retried; it is reported and
        // the next entry is tried.
        mTokenTemplatesList.remove(0);
        JCLog.info("updatePushInfo", "tokenTemplate: " + template.template + "\r\n"
                + "templateID: " + mTemplateId + "\r\n" + " cookie: " + template.cookie + "\r\n" + "stub: " + mStub);
        JCResult res = MtcEngine.getInstance().updatePushInfo(template.template, mTemplateId, mStub, template.cookie);
        if (!res.succ) {
            mIsUpdate = false;
            // Reports res.cookie from the engine result, then recurses, so a run of immediate
            // failures drains the whole queue in one call chain.
            mCallback.onPushUpdateTokenResult(res.cookie, false, REASON_OTHER_ERROR);
            JCLog.info(TAG, "updatePushInfo 调用失败");
            startUpdateToken();
        }
    }

    /**
     * An unknown pushType writes no type key but still builds the payload. On a JSON error it
     * returns an empty string, which makes updateToken return -1. For MI, the result is
     * {"tokens":[{"type":"MiPush","id":senderId,"token":token}]}.
     */
    private String buildToken(int pushType, String senderId, String token) {
        JSONObject tokenTemplateJson = new JSONObject();
        JSONArray tokensJsonArray = new JSONArray();
        JSONObject tokenElementJson = new JSONObject();
        try {
            if (pushType == MI) {
                tokenElementJson.put("type", SERVICE_NAME_MI);
            } else if (pushType == HMS) {
                tokenElementJson.put("type", SERVICE_NAME_HMS);
            } else if (pushType == FCM) {
                tokenElementJson.put("type", SERVICE_NAME_FCM);
            } else if (pushType == FLYME) {
                tokenElementJson.put("type", SERVICE_NAME_FLYME);
            } else if (pushType == OPPO) {
                tokenElementJson.put("type", SERVICE_NAME_OPPO);
            } else if (pushType == VIVO) {
                tokenElementJson.put("type", SERVICE_NAME_VIVO);
            } else if (pushType == XTC) {
                tokenElementJson.put("type", SERVICE_NAME_XTC);
            }
            tokenElementJson.put("id", senderId);
            tokenElementJson.put("token", token);
            tokensJsonArray.put(tokenElementJson);
            tokenTemplateJson.put("tokens", tokensJsonArray);
            JCLog.info(TAG, "Token :" + tokenTemplateJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            JCLog.error(TAG, "生成TokenTemplate失败");
            return "";
        }
        return tokenTemplateJson.toString();
    }

    @Override
    public void onNotify(JCNotify jcNotify) {
        // Only type 5 notifications are handled. Result types 2 and 3 both free the in-flight slot
        // and move on to the next queued token, and type 2 also saves the new stub.
        if (jcNotify.type == 5) {
            if (jcNotify.pushNotify.type == 0) {
                JCLog.info(TAG, "push checkIn ok");
            } else if (jcNotify.pushNotify.type == 1) {
                JCLog.info(TAG, "push checkOut fail");
            } else if (jcNotify.pushNotify.type == 2) {
                mStub = jcNotify.pushNotify.update.stub;
                mIsUpdate = false;
                mCallback.onPushUpdateTokenResult(jcNotify.cookie, true, REASON_NONE);
                startUpdateToken();
            } else if (jcNotify.pushNotify.type == 3) {
                mIsUpdate = false;
                mCallback.onPushUpdateTokenResult(jcNotify.cookie, false, translateFromMtc(jcNotify.pushNotify.update.reason));
                startUpdateToken();
            } else if (jcNotify.pushNotify.type == 4) {

            } else if (jcNotify.pushNotify.type == 5) {

            }
        }
    }

    @Override
    public void onLogin(boolean success, int reason) {

    }

    @Override
    public void onLogout(int reason) {

    }

    @Override
    public void onClientStateChange(int state, int previousState) {
        // 客户端连接后再发起排队中的推送请求
        if (state == 3) {
            startUpdateToken();
        }
    }

    /**
     * 2001 and 2002 map to specific reasons; every other code, including 0, becomes
     * REASON_OTHER_ERROR.
     */
    private int translateFromMtc(int reason) {
        int code;
        switch (reason) {
            case 2001:
                code = REASON_AGENT_ERROR;
                break;
            case 2002:
                code = REASON_TEMPLATE_REQUIRED;
                break;
            default:
                code = REASON_OTHER_ERROR;
        }
        return code;
    }
}
