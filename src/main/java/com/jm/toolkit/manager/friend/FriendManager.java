package com.jm.toolkit.manager.friend;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.friend.entity.FriendApplyInfo;
import com.jm.toolkit.manager.friend.entity.FriendList;
import com.jm.toolkit.manager.friend.entity.IsFriendResult;
import com.jm.toolkit.manager.friend.event.UpdateFriendApplyListEvent;
import com.jm.toolkit.manager.friend.event.UpdateFriendListEvent;
import com.jm.toolkit.manager.friend.param.ApplyFriendsParam;
import com.jm.toolkit.manager.friend.param.DeleteFriendsParam;
import com.jm.toolkit.manager.friend.response.ApplyFriendsResponse;
import com.jm.toolkit.manager.friend.response.DeleteFriendsResponse;
import com.jm.toolkit.manager.organization.entity.SimpleVCard;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {

    private static final String TAG = "FriendManager";

    /**
     * Handles apply-list pushes from native code: parses the JSON and posts the event through
     * JMToolkit. Any parse or post failure is logged and swallowed, so nothing is thrown back from
     * onEvent.
     */
    private JNICallback applyListUpdateCallback = new JNICallback() {
        @Override
        public void onEvent(String param) {
            try {
                UpdateFriendApplyListEvent event = JSON.parseObject(param, UpdateFriendApplyListEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update friend apply list event failed:" + e);
            }
        }
    };

    private JNICallback friendListUpdateCallback = new JNICallback() {
        @Override
        public void onEvent(String param) {
            try {
                UpdateFriendListEvent event = JSON.parseObject(param, UpdateFriendListEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update friend list event failed:" + e);
            }
        }
    };

    public FriendManager() {

    }

    /**
     * Registers both push callbacks and hands their ids to the native listeners. shutdown only
     * unregisters them from CallbacksManager.
     */
    public void initialize() {
        int jniCallbackId = CallbacksManager.instance().registerCallback(applyListUpdateCallback);
        JNIsetApplyListUpdateListener(jniCallbackId);

        // The variable is reused; the first id has already been handed to native code.
        jniCallbackId = CallbacksManager.instance().registerCallback(friendListUpdateCallback);
        JNIsetFriendListUpdateListener(jniCallbackId);
    }

    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(applyListUpdateCallback);
        CallbacksManager.instance().unregisterCallback(friendListUpdateCallback);
    }

    /**
     * FriendList.getSimpleVCards never returns null, so on success the callback gets an empty list
     * when the reply has no cards.
     */
    public int getFriendList(IJMCallback<List<SimpleVCard>, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getFriendList", FriendList.class, new IJMCallback<FriendList, JMResult>() {
            @Override
            public void onSuccess(FriendList friendList) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onSuccess(friendList.getSimpleVCards());
                }
            }

            @Override
            public void onError(JMResult errResult) {
                if (callback != null) {
                    callback.onError(errResult);
                }
            }
        });

        return JNIgetFriendList(callbackId);
    }

    public int getFriendApplies(IJMCallback<FriendApplyInfo.FriendApplyInfoList, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("", FriendApplyInfo.FriendApplyInfoList.class, callback);
        return JNIgetFriendApplies(callbackId);
    }

    public int applyFriends(List<String> jids, IJMCallback<ApplyFriendsResponse, JMResult> callback) {
        return doApplyFriends("jid", jids, callback);
    }

    public int applyFriendsWithMobile(List<String> mobiles, IJMCallback<ApplyFriendsResponse, JMResult> callback) {
        return doApplyFriends("mobile", mobiles, callback);
    }

    /**
     * Every entry gets the same type, "jid" or "mobile". users must not be null, because the loop
     * would throw before any handler is registered. An empty list is still serialized and sent.
     */
    private int doApplyFriends(String type, List<String> users, IJMCallback<ApplyFriendsResponse, JMResult> callback) {
        ApplyFriendsParam param = new ApplyFriendsParam();

        List<ApplyFriendsParam.UserInfo> userInfos = new ArrayList<ApplyFriendsParam.UserInfo>();
        for (String user : users) {
            ApplyFriendsParam.UserInfo userInfo = new ApplyFriendsParam.UserInfo();
            userInfo.setType(type);
            userInfo.setContent(user);
            userInfos.add(userInfo);
        }
        param.setUserInfos(userInfos);
        // This is the string "true", so it serializes as a JSON string, not a boolean.
        param.setIsReturnDetail("true");

        int callbackId = ResponseUtils.addCallbackHandler("doApplyFriends", ApplyFriendsResponse.class, callback);

        return JNIapplyFriends(JSON.toJSONString(param), callbackId);
    }

    public int acceptFriend(String jid, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("acceptFriend", callback);
        return JNIacceptFriend(jid, callbackId);
    }

    public int refuseFriend(String jid, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("refuseFriend", callback);
        return JNIrefuseFriend(jid, callbackId);
    }

    /**
     * The handler is registered before the param is built. userIds are passed through unchanged.
     */
    public int deleteFriends(List<String> userIds, IJMCallback<DeleteFriendsResponse, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("deleteFriends", DeleteFriendsResponse.class, callback);
        DeleteFriendsParam param = new DeleteFriendsParam();
        param.setUsers(userIds);
        param.setIsReturnDetail("true");
        return JNIdeleteFriend(JSON.toJSONString(param), callbackId);
    }

    /**
     * Builds the same request shape as deleteFriends, with jids as the users, and goes through the
     * same native call.
     */
    public int deleteFriendApply(List<String> jids, IJMCallback<DeleteFriendsResponse, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("deleteFriends", DeleteFriendsResponse.class, callback);
        DeleteFriendsParam param = new DeleteFriendsParam();
        param.setUsers(jids);
        param.setIsReturnDetail("true");
        return JNIdeleteFriend(JSON.toJSONString(param), callbackId);
    }

    /**
     * Unwraps IsFriendResult, so the callback receives a Boolean.
     */
    public int isFriend(String jid, final IJMCallback<Boolean, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("isFriend", IsFriendResult.class, new IJMCallback<IsFriendResult, JMResult>() {
            @Override
            public void onSuccess(IsFriendResult isFriendResult) {
                if (callback != null) {
                    // A missing isFriend field in the reply arrives here as false.
                    callback.onSuccess(isFriendResult.isFriend());
                }
            }

            @Override
            public void onError(JMResult errResult) {
                if (callback != null) {
                    callback.onError(errResult);
                }
            }
        });
        return JNIisFriend(jid, callbackId);
    }

    /**
     * Success carries no payload, so the callback type is Void.
     */
    public int cleanFriendApplies(IJMCallback<Void,JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("cleanFriendApplies", callback);
        return JNIcleanFriendApplies(callbackId);
    }

    native int JNIgetFriendList(int callbackId);

    native int JNIgetFriendApplies(int callbackId);

    native int JNIapplyFriends(String param, int callbackId);

    native int JNIacceptFriend(String jid, int callbackId);

    native int JNIrefuseFriend(String jid, int callbackId);

    native int JNIdeleteFriend(String jids, int callbackId);

    native int JNIdeleteFriendApply(String jids, int callbackId);

    native int JNIsetApplyListUpdateListener(int callbackId);

    native int JNIsetFriendListUpdateListener(int callbackId);

    native int JNIisFriend(String jid, int callbackId);

    native int JNIcleanFriendApplies(int callbackId);
}
