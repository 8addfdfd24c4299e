/*
 * Keeps call history and conference records in step between native code and Java. initialize
 * registers four JNICallback listeners with CallbacksManager and passes their ids to native
 * setters. Each listener parses the JSON it receives into an add or delete event for call or
 * conference records and posts it through JMToolkit. The query and update methods register a
 * response handler with ResponseUtils, call the matching native method with its id and return that
 * method's int result unchanged. shutdown removes the four listeners from CallbacksManager.
 */
package com.jm.toolkit.manager.calllist;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.calllist.entity.CallDetailRecord;
import com.jm.toolkit.manager.calllist.entity.CallListRecord;
import com.jm.toolkit.manager.calllist.entity.ConfRecord;
import com.jm.toolkit.manager.calllist.event.AddCallRecordEvent;
import com.jm.toolkit.manager.calllist.event.AddConfRecordEvent;
import com.jm.toolkit.manager.calllist.event.DeleteCallRecordEvent;
import com.jm.toolkit.manager.calllist.event.DeleteConfRecordEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class CallListManager {
    private static final String TAG = "CallListManager";

    public void initialize() {
        // Each listener gets its own id from the shared counter, and each initialize call
        // registers all four again under new ids.
        JNIsetCallRecordInsertListener(CallbacksManager.instance().registerCallback(callRecordInsertListener));
        JNIsetCallRecordDeleteListener(CallbacksManager.instance().registerCallback(callRecordDeleteListener));
        JNIsetConfRecordInsertListener(CallbacksManager.instance().registerCallback(confRecordInsertListener));
        JNIsetConfRecordDeleteListener(CallbacksManager.instance().registerCallback(confRecordDeleteListener));
    }

    public void shutdown() {
        // Removal works by identity against the same field instances that initialize registered,
        // so these fields must not be reassigned between the two calls.
        CallbacksManager.instance().unregisterCallback(callRecordInsertListener);
        CallbacksManager.instance().unregisterCallback(callRecordDeleteListener);
        CallbacksManager.instance().unregisterCallback(confRecordInsertListener);
        CallbacksManager.instance().unregisterCallback(confRecordDeleteListener);
    }

    /**
     *
     * @param startIndex - start index
     * @param count - count
     */
    public int getCallRecords(int startIndex, int count, int callCategoryFilter, final IJMCallback<List<CallListRecord>, JMResult> callback) {
        // The response body is parsed as CallRecords and only its getRecords() list reaches the
        // caller. startIndex, count and callCategoryFilter go to native code unchanged, and a null
        // callback simply drops the result.
        int callbackId = ResponseUtils.addCallbackHandler("getCallRecords", CallListRecord.CallRecords.class, new IJMCallback<CallListRecord.CallRecords, JMResult>() {
            @Override
            public void onSuccess(CallListRecord.CallRecords data) {
                if (null != callback) {
                    callback.onSuccess(data.getRecords());
                }
            }

            @Override
            public void onError(JMResult e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        });
        return JNIgetCallRecords(startIndex, count, callCategoryFilter, callbackId);
    }

    public int getCallRecordsByUser(String user, int startIndex, int count, final IJMCallback<List<CallDetailRecord>, JMResult> callback) {
        // Same unwrapping as getCallRecords, but the body is parsed as CallDetails holding one
        // user's records.
        int callbackId = ResponseUtils.addCallbackHandler("", CallDetailRecord.CallDetails.class, new IJMCallback<CallDetailRecord.CallDetails, JMResult>() {
            @Override
            public void onSuccess(CallDetailRecord.CallDetails data) {
                if (null != callback) {
                    callback.onSuccess(data.getRecords());
                }
            }

            @Override
            public void onError(JMResult e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        });
        return JNIgetCallDetailsByUser(user, startIndex, count, callbackId);
    }

    public int insertCallRecord(CallDetailRecord record, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("insertCallRecord", callback);
        // The record is serialized with fastjson, so the native side receives it as a JSON string.
        return JNIinsertCallRecord(JSON.toJSONString(record), callbackId);
    }

    public int deleteCallRecords(String ids, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("deleteCallRecords", callback);
        // ids is forwarded as one string, without any parsing on the Java side.
        return JNIdeleteCallRecord(ids, callbackId);
    }

    public int getConfRecord(String accountName, IJMCallback<ConfRecord, JMResult> callback) {
        // Unlike the list queries, the parsed ConfRecord goes to the caller directly, with no
        // unwrapping.
        int callbackId = ResponseUtils.addCallbackHandler("getConfRecord", ConfRecord.class, callback);
        return JNIgetConfRecord(accountName, callbackId);
    }

    public int deleteConfRecord(String accountName, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("deleteConfRecord", callback);
        return JNIdeleteConfRecord(accountName, callbackId);
    }

    public int setConfRecordTop(String accountName, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("setConfRecordTop", callback);
        // Pinning and unpinning share one native method; setConfRecordTop passes true, while
        // cancelConfRecordTop passes false.
        return JNIstickTopConfRecord(accountName, true, callbackId);
    }

    public int cancelConfRecordTop(String accountName, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("setConfRecordTop", callback);
        return JNIstickTopConfRecord(accountName, false, callbackId);
    }

    private JNICallback callRecordInsertListener = new JNICallback() {
        @Override
        public void onEvent(String data) {
            try {
                // Unlike the other three listeners, this payload is a bare CallDetailRecord that
                // is wrapped in an AddCallRecordEvent before posting, and a debug line is logged
                // first.
                CallDetailRecord record = JSON.parseObject(data, CallDetailRecord.class);
                AddCallRecordEvent event = new AddCallRecordEvent();
                event.setCallDetailRecord(record);
                Log.d(TAG, "AddCallRecordEvent");
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle insert call record event failed." + e);
            }
        }
    };

    private JNICallback callRecordDeleteListener = new JNICallback() {
        @Override
        public void onEvent(String data) {
            try {
                // This payload is parsed straight into the event class, so its JSON must already
                // match the shape of DeleteCallRecordEvent.
                DeleteCallRecordEvent event = JSON.parseObject(data, DeleteCallRecordEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle delete call record even failed." + e);
            }
        }
    };

    private JNICallback confRecordInsertListener = new JNICallback() {
        @Override
        public void onEvent(String data) {
            try {
                // Parsed straight into AddConfRecordEvent, like the delete listeners.
                AddConfRecordEvent event = JSON.parseObject(data, AddConfRecordEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle insert conf record failed." + e);
            }
        }
    };

    private JNICallback confRecordDeleteListener = new JNICallback() {
        @Override
        public void onEvent(String data) {
            try {
                // Parsed straight into DeleteConfRecordEvent; failures are logged the same way.
                DeleteConfRecordEvent event = JSON.parseObject(data, DeleteConfRecordEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle delete conf record failed." + e);
            }
        }
    };

    /**
     * Every native method takes the callback id last; the four listener setters get their ids from
     * CallbacksManager, the rest from ResponseUtils.
     */
    native int JNIgetCallRecords(int startIndex, int count, int callCategoryFilter, int callbackId);
    native int JNIgetCallDetailsByUser(String user, int startIndex, int count, int callbackId);
    native int JNIinsertCallRecord(String record, int callbackId);
    native int JNIdeleteCallRecord(String ids, int callbackId);
    native int JNIsetCallRecordInsertListener(int callbackId);
    native int JNIsetCallRecordDeleteListener(int callbackId);

    native int JNIgetConfRecord(String accountName, int callbackId);
    native int JNIdeleteConfRecord(String accountName, int callbackId);
    native int JNIstickTopConfRecord(String accountName, boolean top, int callbackId);
    native int JNIsetConfRecordInsertListener(int callbackId);
    native int JNIsetConfRecordDeleteListener(int callbackId);
}
