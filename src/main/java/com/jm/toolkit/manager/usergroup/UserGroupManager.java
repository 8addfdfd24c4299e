/*
 * Bridges user-group operations between Java and the native layer. initialize registers four
 * JNICallback listeners with CallbacksManager and passes each returned handle to a native setter.
 * After that, native add, delete, update and visibility notifications arrive on onEvent and are
 * turned into events posted through JMToolkit. Each of the three query methods registers a
 * one-shot handler with ResponseUtils, passes its handle to a native getter and unwraps the list
 * or single group for the caller. shutdown unregisters the four listeners.
 */
package com.jm.toolkit.manager.usergroup;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.usergroup.entity.UserGroup;
import com.jm.toolkit.manager.usergroup.event.AddUserGroupEvent;
import com.jm.toolkit.manager.usergroup.event.DeleteUserGroupEvent;
import com.jm.toolkit.manager.usergroup.event.UpdateUserGroupEvent;
import com.jm.toolkit.manager.usergroup.event.UpdateUserGroupVisibilityEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class UserGroupManager {
    private static String TAG = "UserGroupManager";

    /**
     * Parses the native payload with fastjson into an AddUserGroupEvent and posts it. Any parse or
     * post exception is logged and swallowed, so it never propagates out of onEvent.
     */
    private JNICallback addUserGroupCallback = new JNICallback() {
        @Override
        public void onEvent(String result) {
            try {
                AddUserGroupEvent event = JSON.parseObject(result, AddUserGroupEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle add user group failed." + e);
            }
        }
    };

    /**
     * Same parse-and-post pattern as the add listener, producing a DeleteUserGroupEvent.
     */
    private JNICallback deleteUserGroupCallback = new JNICallback() {
        @Override
        public void onEvent(String result) {
            try {
                DeleteUserGroupEvent event = JSON.parseObject(result, DeleteUserGroupEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle delete user group failed." + e);
            }
        }
    };

    /**
     * Same parse-and-post pattern as the add listener, producing an UpdateUserGroupEvent.
     */
    private JNICallback updateUserGroupCallback = new JNICallback() {
        @Override
        public void onEvent(String result) {
            try {
                UpdateUserGroupEvent event = JSON.parseObject(result, UpdateUserGroupEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update user group failed." + e);
            }
        }
    };

    /**
     * Unlike the other three listeners, this one does not read the payload: every notification
     * posts a new UpdateUserGroupVisibilityEvent with no fields.
     */
    private JNICallback updateUserGroupVisilibityCallback = new JNICallback() {
        @Override
        public void onEvent(String result) {
            try {
                UpdateUserGroupVisibilityEvent event = new UpdateUserGroupVisibilityEvent();
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update user group visibility failed." +e);
            }
        }
    };

    public UserGroupManager() {
    }

    /**
     * Each block registers one listener and hands the returned handle to the matching native
     * setter. That handle is what links a later native notification back to its listener, so
     * notifications can only reach these listeners after this has run.
     */
    public void initialize() {
        {
            int callbackHandle = CallbacksManager.instance().registerCallback(addUserGroupCallback);
            JNIsetAddGroupListener(callbackHandle);
        }
        {
            int callbackHandle = CallbacksManager.instance().registerCallback(deleteUserGroupCallback);
            JNIsetDeleteGroupListener(callbackHandle);
        }
        {
            int callbackHandle = CallbacksManager.instance().registerCallback(updateUserGroupCallback);
            JNIsetUpdateGroupListener(callbackHandle);
        }
        {
            int callbackHandle = CallbacksManager.instance().registerCallback(updateUserGroupVisilibityCallback);
            JNIsetUpdateGroupVisibilityListener(callbackHandle);
        }
    }

    /**
     * Removes the same four listener instances that initialize registered, looked up by object
     * rather than by handle; no native method is called here.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(addUserGroupCallback);
        CallbacksManager.instance().unregisterCallback(deleteUserGroupCallback);
        CallbacksManager.instance().unregisterCallback(updateUserGroupCallback);
        CallbacksManager.instance().unregisterCallback(updateUserGroupVisilibityCallback);
    }

    /**
     * Registers a handler named getAllUserGroups that expects a UserGroup.UserGroupList, then
     * starts the native query with its handle and returns the native call's int. On success only
     * the inner group list reaches the caller. A null callback is allowed and simply drops both
     * outcomes.
     */
    public int getAllUserGroups(final IJMCallback<List<UserGroup>, JMResult> callback) {
        int callbackHandle = ResponseUtils.addCallbackHandler("getAllUserGroups", UserGroup.UserGroupList.class, new IJMCallback<UserGroup.UserGroupList, JMResult>() {
            @Override
            public void onSuccess(UserGroup.UserGroupList result) {
                if(null != callback) {
                    callback.onSuccess(result.getGroups());
                }
            }

            @Override
            public void onError(JMResult result) {
                if(null != callback) {
                    callback.onError(result);
                }
            }
        });
        return JNIgetAllUserGroups(callbackHandle);
    }

    /**
     * Same flow as getAllUserGroups, except that tenementId is passed to the native query
     * alongside the handle.
     */
    public int getUserGroupsByTenementId(String tenementId, final IJMCallback<List<UserGroup>, JMResult> callback) {
        int callbackHandle = ResponseUtils.addCallbackHandler("getUserGroupsByTenementId", UserGroup.UserGroupList.class, new IJMCallback<UserGroup.UserGroupList, JMResult>() {
            @Override
            public void onSuccess(UserGroup.UserGroupList result) {
                if(null != callback) {
                    callback.onSuccess(result.getGroups());
                }
            }

            @Override
            public void onError(JMResult result) {
                if(null != callback) {
                    callback.onError(result);
                }
            }
        });
        return JNIgetUserGroupByTenementId(tenementId, callbackHandle);
    }

    /**
     * Expects a UserGroup.UserGroupResult wrapper and hands the caller only its group. A null
     * callback drops the result.
     */
    public int getUserGroupById(String groupId, final IJMCallback<UserGroup, JMResult> callback) {
        int callbackHandle = ResponseUtils.addCallbackHandler("getUserGroupById", UserGroup.UserGroupResult.class, new IJMCallback<UserGroup.UserGroupResult, JMResult>() {
            @Override
            public void onSuccess(UserGroup.UserGroupResult result) {
                if(null != callback) {
                    callback.onSuccess(result.getGroup());
                }
            }

            @Override
            public void onError(JMResult result) {
                if(null != callback) {
                    callback.onError(result);
                }
            }
        });
        return JNIgetUserGroupById(groupId, callbackHandle);
    }

    /**
     * The native setters take handles from CallbacksManager.registerCallback, while the native
     * getters below take handles from ResponseUtils.addCallbackHandler.
     */
    native int JNIsetAddGroupListener(int callbackHandle);

    native int JNIsetDeleteGroupListener(int callbackHandle);

    native int JNIsetUpdateGroupListener(int callbackHandle);

    native int JNIsetUpdateGroupVisibilityListener(int callbackHandle);

    native int JNIgetAllUserGroups(int callbackHandle);

    native int JNIgetUserGroupByTenementId(String tenantId, int callbackHandle);

    native int JNIgetUserGroupById(String groupId, int callbackHandle);
}
