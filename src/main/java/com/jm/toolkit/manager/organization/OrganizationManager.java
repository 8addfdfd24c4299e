/*
 * Connects Java callers to the native organization data: companies (tenements), departments,
 * members, vCards and the main company. initialize registers five JNICallback listeners with
 * CallbacksManager and passes each id to a native setter. Each listener turns event JSON into
 * typed events posted through JMToolkit, and shutdown unregisters the same instances. Query and
 * update methods register a ResponseUtils handler, pass its id to the matching native call and
 * return that call's int result; the reply reaches the caller's callback later. Several queries
 * wrap the callback to unwrap a list holder and to tolerate a null callback.
 */
package com.jm.toolkit.manager.organization;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.organization.entity.Department;
import com.jm.toolkit.manager.organization.entity.SimpleVCard;
import com.jm.toolkit.manager.organization.entity.Tenement;
import com.jm.toolkit.manager.organization.entity.VCard;
import com.jm.toolkit.manager.organization.entity.VCardItem;
import com.jm.toolkit.manager.organization.event.LoadOrgStateEvent;
import com.jm.toolkit.manager.organization.event.UpdateMainCorpEvent;
import com.jm.toolkit.manager.organization.event.UpdateMainCorpRawEvent;
import com.jm.toolkit.manager.organization.event.UpdateSimpleVCardEvent;
import com.jm.toolkit.manager.organization.event.UpdateTenementEvent;
import com.jm.toolkit.manager.organization.event.UpdateVCardEvent;
import com.jm.toolkit.manager.organization.event.UpdateVCardRawEvent;
import com.jm.toolkit.manager.publicaccount.entity.PublicAccount;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

import java.util.List;

/**
 * 组织架构信息管理类
 */
public class OrganizationManager {

    private static final String TAG = "OrganizationManager";

    /**
     * Posts a typed UpdateVCardEvent only when the JSON parses to a non-null VCard. It then posts
     * an UpdateVCardRawEvent carrying the untouched string, whether or not a VCard was produced. A
     * parse exception skips both posts and is only logged.
     */
    private JNICallback updateVCardCallback = new JNICallback() {
        @Override
        public void onEvent(String eventData) {
            try {
				VCard updateVCard = JSON.parseObject(eventData, VCard.class);

				if (updateVCard != null) {
					UpdateVCardEvent updateVCardEvent = new UpdateVCardEvent();
					updateVCardEvent.setVCard(updateVCard);

					JMToolkit.instance().postEvent(updateVCardEvent);
				}
                UpdateVCardRawEvent updateVCardRawEvent = new UpdateVCardRawEvent();
                updateVCardRawEvent.setRawData(eventData);

                JMToolkit.instance().postEvent(updateVCardRawEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle update vcard event failed." + e);
            }
        }
    };

    /**
     * Posts only the typed UpdateSimpleVCardEvent, and only for a non-null parse; this listener
     * has no raw counterpart.
     */
    private JNICallback updateSimpleVCardCallback = new JNICallback() {
        @Override
        public void onEvent(String eventData) {
            try {
                SimpleVCard updateSimpleVCard = JSON.parseObject(eventData, SimpleVCard.class);

                if (updateSimpleVCard != null) {
                    UpdateSimpleVCardEvent updateSimpleVCardEvent = new UpdateSimpleVCardEvent();
                    updateSimpleVCardEvent.setSimpleVCard(updateSimpleVCard);

                    JMToolkit.instance().postEvent(updateSimpleVCardEvent);
                }
            } catch (Exception e) {
                Log.e(TAG, "handle update simple vcard event failed." + e);
            }
        }
    };

    /**
     * The event JSON maps straight onto UpdateTenementEvent's fields, and the parsed object is
     * posted as it is.
     */
    private JNICallback updateTenementCallback = new JNICallback() {
        @Override
        public void onEvent(String eventData) {
            try {
                UpdateTenementEvent updateTenementEvent = JSON.parseObject(eventData, UpdateTenementEvent.class);

                JMToolkit.instance().postEvent(updateTenementEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle update tenement event failed." + e);
            }
        }
    };

    /**
     * Same pattern as the tenement listener: the JSON maps directly onto LoadOrgStateEvent and is
     * posted.
     */
    private JNICallback loadOrgStateCallback = new JNICallback() {
        @Override
        public void onEvent(String eventData) {
            try {
                LoadOrgStateEvent loadOrgStateEvent = JSON.parseObject(eventData, LoadOrgStateEvent.class);

                JMToolkit.instance().postEvent(loadOrgStateEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle load org state event failed." + e);
            }
        }
    };

    /**
     * Posts the typed UpdateMainCorpEvent first and the UpdateMainCorpRawEvent second. Both share
     * one try block, so if parsing or the first post throws, the raw event is not posted.
     */
    private JNICallback updateMainCorpCallback = new JNICallback() {
        @Override
        public void onEvent(String eventData) {
            try {
                UpdateMainCorpEvent updateMainCorpEvent = JSON.parseObject(eventData, UpdateMainCorpEvent.class);
                JMToolkit.instance().postEvent(updateMainCorpEvent);
                UpdateMainCorpRawEvent updateMainCorpRawEvent = new UpdateMainCorpRawEvent();
                updateMainCorpRawEvent.setRawData(eventData);

                JMToolkit.instance().postEvent(updateMainCorpRawEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle update main corp event failed." + e);
            }
        }
    };

    /**
     * Each registerCallback result is the id the native setter receives. The listener fields must
     * stay the same objects so that shutdown can unregister them.
     */
    public void initialize() {
        JNIsetUpdateVCardListener(CallbacksManager.instance().registerCallback(updateVCardCallback));
        JNIsetUpdateSimpleVCardListener(CallbacksManager.instance().registerCallback(updateSimpleVCardCallback));
        JNIsetUpdateTenementListener(CallbacksManager.instance().registerCallback(updateTenementCallback));
        JNIsetLoadOrgStateListener(CallbacksManager.instance().registerCallback(loadOrgStateCallback));
        JNIsetUpdateMainCorpListener(CallbacksManager.instance().registerCallback(updateMainCorpCallback));
    }

    /**
     * Unregisters on the Java side only; no native setter is called here to clear the listeners.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(updateVCardCallback);
        CallbacksManager.instance().unregisterCallback(updateSimpleVCardCallback);
        CallbacksManager.instance().unregisterCallback(updateTenementCallback);
        CallbacksManager.instance().unregisterCallback(loadOrgStateCallback);
        CallbacksManager.instance().unregisterCallback(updateMainCorpCallback);
    }

    /**
     * 获取所有企业列表
     *
     * @param callback
     * @return
     */
    public int getTenements(final IJMCallback<List<Tenement>, JMResult> callback) {
        // The reply is parsed as a TenementList holder and only its list is passed on. A null
        // callback makes the reply and any error silently dropped.
        int callbackId = ResponseUtils.addCallbackHandler("getTenements", Tenement.TenementList.class, new IJMCallback<Tenement.TenementList, JMResult>() {
            @Override
            public void onSuccess(Tenement.TenementList list) {
                if (callback != null) {
                    callback.onSuccess(list.getTenements());
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        // The handler id exists before the native call is made, so the call can carry it.
        return JNIgetTenements(callbackId);
    }

    /**
     * 获取企业下的部门树
     *
     * @param tenementId
     * @param callback
     * @return
     */
    public int getDepartments(String tenementId, final IJMCallback<List<Department>, JMResult> callback) {
        // Same unwrapping as getTenements, using the DepartmentList holder, with tenementId
        // forwarded to the native call.
        int callbackId = ResponseUtils.addCallbackHandler("getDepartments", Department.DepartmentList.class, new IJMCallback<Department.DepartmentList, JMResult>() {
            @Override
            public void onSuccess(Department.DepartmentList list) {
                if (callback != null) {
                    callback.onSuccess(list.getDepartments());
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        return JNIgetDepartments(tenementId, callbackId);
    }

    /**
     * 获取企业信息
     *
     * @param tenementId
     * @param callback
     * @return
     */
    public int getTenementInfo(String tenementId, final IJMCallback<Tenement, JMResult> callback) {
        // The reply is a single Tenement, so the wrapper only adds the null-callback guard and
        // forwards the object unchanged.
        int callbackId = ResponseUtils.addCallbackHandler("getDepartments", Tenement.class, new IJMCallback<Tenement, JMResult>() {
            @Override
            public void onSuccess(Tenement tenement) {
                if (callback != null) {
                    callback.onSuccess(tenement);
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        return JNIgetTenementInfo(tenementId, callbackId);
    }

    /**
     * 获取企业下部门中的成员
     *
     * @param tenementId
     * @param departmentId
     * @param callback
     * @return
     */
    public int getDepartmentMembers(String tenementId, String departmentId, final IJMCallback<List<SimpleVCard>, JMResult> callback) {
        // Members come back in a SimpleVCardList holder and are unwrapped with getMembers before
        // reaching the caller.
        int callbackId = ResponseUtils.addCallbackHandler("getDepartmentMembers", SimpleVCard.SimpleVCardList.class, new IJMCallback<SimpleVCard.SimpleVCardList, JMResult>() {
            @Override
            public void onSuccess(SimpleVCard.SimpleVCardList list) {
                if (callback != null) {
                    callback.onSuccess(list.getMembers());
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        return JNIgetDepartMembers(tenementId, departmentId, callbackId);
    }

    /**
     * 获取用户的简略信息
     *
     * @param id       用户Id
     * @param callback 回调{@link IJMCallback}
     * @return
     */
    public int getSimpleVCard(String id, IJMCallback<SimpleVCard, JMResult> callback) {
        // The caller's callback is registered directly with SimpleVCard as the reply type; there
        // is no wrapper, unlike the list queries.
        return JNIgetSimpleVCard(id, ResponseUtils.addCallbackHandler("getSimpleVCard", SimpleVCard.class, callback));
    }

    /**
     * 根据电话号码得到用户信息
     *
     * @param number       电话号码
     * @param forceRefresh 是否强行刷新
     * @param callback     回调函数{@link IJMCallback}
     * @return
     */
    public int getVCardByNumber(String number, boolean forceRefresh, IJMCallback<VCard, JMResult> callback) {
        // The handler is registered with VCard as the reply type, while the native entry is
        // JNIgetSimpleVCardByNumber; forceRefresh is passed straight through.
        return JNIgetSimpleVCardByNumber(number, forceRefresh, ResponseUtils.addCallbackHandler("getVCardByNumber", VCard.class, callback));
    }

    /**
     * 获取完整的用户信息
     *
     * @param id           用户Id
     * @param forceRefresh 是否强行刷新
     * @param callback     回调函数{@link IJMCallback}
     * @return
     */
    public int getVCard(String id, boolean forceRefresh, IJMCallback<VCard, JMResult> callback) {
        // Goes through JNIgetFullVCard with the same forceRefresh flag, and the reply is parsed as
        // a VCard.
        return JNIgetFullVCard(id, forceRefresh, ResponseUtils.addCallbackHandler("getVCard", VCard.class, callback));
    }

    /**
     * 修改字段信息
     *
     * @param id       用户ID
     * @param items    字段列表
     * @param callback 回调函数{@link IJMCallback}
     * @return
     */
    public int updateVCardItems(String id, List<VCardItem> items, IJMCallback<Void, JMResult> callback) {
        // The items are wrapped in a VCardItemList, so the native side receives a JSON object that
        // holds the list instead of a bare array. The same JSON is also written to the log at
        // error level before the call.
        int callbackId = ResponseUtils.addCallbackHandler("updateVCardItems", callback);
        VCardItem.VCardItemList vCardItemList = new VCardItem.VCardItemList();
        vCardItemList.setItems(items);

        Log.e(TAG, "updateVCardItems : " + JSON.toJSONString(vCardItemList));

        return JNIupdateVCardItems(id, JSON.toJSONString(vCardItemList), callbackId);
    }

    /**
     * 获取主要组织架构的ID
     *
     * @param callback
     * @return
     */
    public int getMainCorpId(final IJMCallback<String, JMResult> callback) {

        // The reply is a StringResult, and only its value, the main company id, reaches the
        // caller.
        int callbackId = ResponseUtils.addCallbackHandler("getMyJid", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult result) {
                if (callback != null) {
                    callback.onSuccess(result.getValue());
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        return JNIgetMainCorpId(callbackId);
    }

    /**
     * 设置主要组织架构
     *
     * @param id       组织架构Id  {@link #getMainCorpId(IJMCallback)}
     * @param callback 回调{@link IJMCallback}
     * @return
     */
    public int setMainCorp(String id, IJMCallback<Void, JMResult> callback) {
        // The id is the kind returned by getMainCorpId; the Void callback only reports success or
        // an error.
        int callbackId = ResponseUtils.addCallbackHandler("setMainCorp", callback);
        return JNIsetMainCorp(id, callbackId);
    }

    /**
     * 绑定授权码
     *
     * @param authKey  授权码
     * @param token
     * @param inviter
     * @param callback 回调函数{@link IJMCallback}
     * @return
     */
    public int bindAuthKey(String authKey, String token, String inviter, IJMCallback<Void, JMResult> callback) {
        // authKey, token and inviter are forwarded to the native call in that order, followed by
        // the callback id.
        int callbackId = ResponseUtils.addCallbackHandler("bindAuthKey", callback);
        return JNIbindAuthKey(authKey, token, inviter, callbackId);
    }

    /**
     * Passes force straight to JNIupdateOrgInfo; the Void callback only reports success or an
     * error.
     */
    public int updateOrgInfo(boolean force,IJMCallback<Void,JMResult> callback){
        int callbackId = ResponseUtils.addCallbackHandler("bindAuthKey",callback);
        return JNIupdateOrgInfo(force,callbackId);
    }

    public int getBroadcastAccountsWithTenement(String tenementId, final IJMCallback<List<PublicAccount>, JMResult> callback) {
        // Unwraps the PublicAccountList holder to its list for the given tenement, and tolerates a
        // null callback.
        int callbackId = ResponseUtils.addCallbackHandler("getBroadcastAccountsWithTenement", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList list) {
                if (callback != null) {
                    callback.onSuccess(list.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });

        return JNIgetBroadcastAccountsWithTenement(tenementId, callbackId);
    }

    public int getOrgLoadState(final IJMCallback<String,JMResult> callback){
        // Uses addStringCallbackHandler, so the state arrives as a plain string rather than a
        // parsed object. The wrapper only adds the null-callback guard.
        int callbackId = ResponseUtils.addStringCallbackHandler("getOrgLoadState", new IJMCallback<String,JMResult>(){
            @Override
            public  void onSuccess(String state){
                if(callback != null){
                    callback.onSuccess(state);
                }
            }

            @Override
            public  void onError(JMResult res){
                if(callback != null){
                    callback.onError(res);
                }
            }
        });

        return JNIgetOrgLoadState(callbackId);
}

    /**
     * Every native method here takes the callback id as its last argument, and its int result is
     * what the public wrappers return.
     */
    public native int JNIgetSimpleVCard(String id, int callbackId);

    public native int JNIgetSimpleVCardByNumber(String number, boolean forceRefresh, int callbackId);

    public native int JNIgetFullVCard(String id, boolean forceRefresh, int callbackId);

    public native int JNIgetTenements(int callbackId);

    public native int JNIgetTenementInfo(String tenementId, int callbackId);

    public native int JNIsetMainCorp(String id, int callbackId);

    /**
     * These five listener setters receive ids from CallbacksManager rather than ResponseUtils, and
     * only initialize calls them.
     */
    public native int JNIsetUpdateVCardListener(int callbackId);

    public native int JNIsetUpdateSimpleVCardListener(int callbackId);

    public native int JNIsetUpdateTenementListener(int callbackId);

    public native int JNIsetLoadOrgStateListener(int callbackId);

    public native int JNIsetUpdateMainCorpListener(int callbackId);

    public native int JNIgetOrgLoadState(int callbackId);

    public native int JNIgetDepartments(String tenementId, int callbackId);

    public native int JNIgetDepartMembers(String tenementId, String departmentId, int callbackId);

    public native int JNIupdateVCardItems(String id, String items, int callbackId);

    public native int JNIgetMainCorpId(int callbackId);

    public native int JNIbindAuthKey(String authKey, String token, String inviter, int callbackId);

    public native int JNIupdateOrgInfo(boolean force,int callbackId);

    public native int JNIgetBroadcastAccountsWithTenement(String tenementId,int callbackId);
}
