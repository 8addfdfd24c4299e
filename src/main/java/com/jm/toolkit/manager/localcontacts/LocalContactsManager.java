/*
 * Bridges the app to a native contacts layer and to the Android system address book. The stored
 * version, the full list and a lookup by number each work the same way: register a callback, get
 * back an id, pass that id to a native method and return its int code at once, while the answer
 * arrives later through that id. initialize attaches one long-lived listener whose sync-request
 * events are parsed and posted through JMToolkit, and shutdown unregisters it. The add, append and
 * update methods write straight to the system contacts provider through a ContentResolver.
 */
package com.jm.toolkit.manager.localcontacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMErrorCode;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.localcontacts.entity.LocalContact;
import com.jm.toolkit.manager.localcontacts.entity.LocalContactList;
import com.jm.toolkit.manager.localcontacts.event.ApplySyncContactsEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class LocalContactsManager {
    private static final String TAG = "LocalContactsManager";

    /**
     * JNI接口
     */
    native int JNIgetLocalVersion(int callbackId);

    native int JNIgetLocalContacts(int callbackId);

    native int JNIsetLocalContacts(String localContactsJson, int callbackId);

    native int JNIsetApplySyncListener(int callbackId);

    native int JNIagreeSyncContacts();

    native int JNIgetLocalContactByNumber(String number, int callbackId);

    /**
     * 初始化
     */
    public void initialize() {
        // Registers the shared listener field, so shutdown can unregister the very same object.
        // The returned id is what the native layer uses to deliver sync-request events.
        int callbackId = CallbacksManager.instance().registerCallback(applySyncCallback);
        JNIsetApplySyncListener(callbackId);
    }


    /**
     * Unregisters only the Java side of the listener that initialize registered; no native method
     * is called here.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(applySyncCallback);
    }

    /**
     * 获取上次的版本信息
     *
     * @param callback 输出返回值
     * @return 结果
     */
    public int getLocalVersion(final IJMCallback<String, JMErrorCode> callback) {
        // The native answer comes back later through this id. Only onSuccess is ever called, with
        // the json text, and errmsg is not passed on to the caller.
        int callbackId = CallbacksManager.instance().setCallback(new JNICallback() {
            /**
             * Called by native layer
             * @param errmsg    错误信息
             * @param json      版本信息
             */
            @Override
            public void onCallback(String errmsg, String json) {
                if (callback != null) {
                    callback.onSuccess(json);
                }
            }
        });

        // Returns the native call's code right away; the version text reaches the callback
        // separately.
        return JNIgetLocalVersion(callbackId);
    }

    /**
     * 获取全量数据
     *
     * @param callback 回调
     * @return 结果
     */
    public int getLocalContacts(final IJMCallback<List<LocalContact>, JMResult> callback) {
        // The response is parsed as a LocalContactList, and only its items reach the caller, so
        // the version it can also hold is dropped. A null callback is allowed; the parsed result
        // is then discarded.
        int callbackId = ResponseUtils.addCallbackHandler("getLocalContacts", LocalContactList.class, new IJMCallback<LocalContactList, JMResult>() {
            @Override
            public void onSuccess(LocalContactList response) {
                if (callback != null) {
                    callback.onSuccess(response.getItems());
                }

            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });
        return JNIgetLocalContacts(callbackId);
    }

    /**
     * 添加联系人或追加号码至已有联系人
     */
    public void addOrAppendSysContact(Context context, String name, String contactPhoneNum) {
        Log.d(TAG, "addOrAppendSysContact-->" + name + "--contactPhoneNum-->" + contactPhoneNum);
        // One ContentValues is reused for every insert below and cleared between uses. It is still
        // empty at the RawContacts insert, which therefore creates a raw contact with no extra
        // columns.
        ContentValues values = new ContentValues();

        try {
            // The lookup is by display name only, so every phone row of every contact with that
            // name comes back.
            String[] parames = new String[]{name};
            //查询name是否在已有联系人中
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", parames, null);

            if (cursor != null) {
                String rawContactId = "";
                String phone = "";
                // Column indexes are read once before the loop, since every row shares the same
                // projection.
                int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int contactIdColumn = cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);

                // Scans all rows. An exact number match ends the method with nothing written;
                // otherwise rawContactId keeps the raw contact id of the last row seen. Example: a
                // name with rows 111 and 222, asked to add 333, keeps the id from the 222 row, and
                // 333 is appended to that raw contact.
                while (cursor.moveToNext()) {
                    phone = cursor.getString(phoneColumn);
                    // Plain string equality, so a number written with spaces or a country prefix
                    // counts as a different number and gets added.
                    if (!TextUtils.isEmpty(phone) && phone.equals(contactPhoneNum)) {
                        Log.d(TAG, "name & phone number exists, return directly");
                        cursor.close();
                        return;
                    }
                    rawContactId = cursor.getString(contactIdColumn);
                }

                // A non-empty id means at least one row matched the name. The number is then added
                // as a new mobile phone row on that raw contact instead of creating a contact.
                if (!TextUtils.isEmpty(rawContactId)) {
                    //追加电话至已有联系人
                    cursor.close();
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactPhoneNum);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    Log.d(TAG, "append phone number to existing Contact，contactId: " + rawContactId + ", name: " + name + ", phone: " + contactPhoneNum);
                    return;
                }
                cursor.close();
            }

            // Reached when the cursor is null or no row matched the name. Inserting the empty
            // values creates a bare raw contact, and its id is parsed from the returned Uri.
            Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // A null Uri means no raw contact was created, so the method stops before adding any
            // name or phone rows.
            if (rawContactUri == null) {
                Log.d(TAG, "rawContactUri is null");
                return;
            }
            long rawContactId = ContentUris.parseId(rawContactUri);
            // 插入姓名数据
            values.clear();
            // Every data row points at the new raw contact through this id; the name is stored as
            // the given name only.
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            // 插入phone数据
            values.clear();
            // Phone rows written by this class are always typed as mobile.
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactPhoneNum);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            Log.d(TAG, "add an new Contact，rawContactId: " + rawContactId + ", name: " + name + ", phone: " + contactPhoneNum);
        } catch (SecurityException |
                IllegalArgumentException e) {
            // Missing contacts permission (SecurityException) or a rejected argument is only
            // printed; the caller gets no signal of failure.
            e.printStackTrace();
        }
    }

    /**
     * @return 号码为空时返回false
     */
    public boolean insertPresetNumberToLocalContact(Context context, String name, String contactPhoneNum) {
        // True means only that addOrAppendSysContact returned without throwing. That method also
        // returns normally when the number already exists, when no raw contact could be created,
        // or after catching a SecurityException itself.
        boolean insertSucc = false;
        // A null or empty number is rejected before any provider access.
        if (TextUtils.isEmpty(contactPhoneNum)) {
            return insertSucc;
        }
        try {
            addOrAppendSysContact(context, name, contactPhoneNum);
            insertSucc = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return insertSucc;
    }

    /**
     * 添加/修改名称 或者修改号码 的逻辑都合并到该方法去
     */
    public void addOrUpdateSysContact(Context context, String name, String phoneNumber) {
        ContentValues values = new ContentValues();

        try {
            // The order matches the two placeholders in the selection: number first, then display
            // name.
            String[] parames = new String[]{phoneNumber, name};
            //按号码或name查询已有联系人
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.NUMBER + "=? or " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", parames, null);


            String contactId = "";
            // A row matching either the number or the name counts as existing, and only its first
            // row is read. With several matches, the provider's row order decides which contact
            // changes. With no match or a null cursor, a new raw contact with a given name and a
            // mobile number is created, as in addOrAppendSysContact.
            if (cursor == null || !cursor.moveToNext()) {
                //没有查询到，添加联系人
                Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
                if (rawContactUri == null) {
                    Log.d(TAG, "rawContactUri is null");
                } else {
                    long rawContactId = ContentUris.parseId(rawContactUri);
                    // 插入姓名数据
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

                    // 插入phone数据
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }

            } else {
                // This reads the contact id, not the raw contact id, and both updates below select
                // data rows by contact id.
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String currentPhoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursor.close();
                //能查询到，判断电话是否相同
                if (currentPhoneNum.equals(phoneNumber)) {
                    String[] nameSelection = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
                    values.clear();
                    // On a structured-name row, DATA2 is the given-name column, the same column
                    // the inserts fill through GIVEN_NAME.
                    values.put(ContactsContract.Data.DATA2, name);
                    context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data.CONTACT_ID + " =? and " + ContactsContract.Data.MIMETYPE + " =?", nameSelection);

                } else {//电话号码不相同，则修改号码
                    String[] phoneSelection = new String[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
                    values.clear();
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
                    // Updates every phone row of the contact. Example: a contact holding 111 and
                    // 222, updated to 333, ends with both rows set to 333.
                    context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                            ContactsContract.Data.CONTACT_ID + " =? and " + ContactsContract.Data.MIMETYPE + " =?" , phoneSelection);
                }
            }

            // Covers the path where the insert branch ran; on the match path the cursor was
            // already closed above.
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException |
                IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据电话号查询联系人
     *
     * @param number   电话号码
     * @param callback 回调
     * @return 结果
     */
    public int getLocalContactByNumber(String number, final IJMCallback<LocalContact, JMResult> callback) {
        // The response is parsed straight into a LocalContact and handed to the caller's callback
        // as is; an empty first argument is passed rather than a method name.
        int callbackId = ResponseUtils.addCallbackHandler("", LocalContact.class, callback);

        return JNIgetLocalContactByNumber(number, callbackId);
    }


    /**
     * 设置本地联系人及其版本号
     *
     * @return 结果
     */
    public int setLocalContacts(String version, List<LocalContact> localContactList, IJMCallback<Void, JMResult> callback) {
        // The version and the list are wrapped in one LocalContactList and serialized with
        // fastjson, so the native side gets a single JSON text carrying both.
        LocalContactList localContacts = new LocalContactList();
        localContacts.setItems(localContactList);
        localContacts.setVersion(version);

        // This overload takes no response class, which fits a callback whose success value is
        // Void.
        int callbackId = ResponseUtils.addCallbackHandler("", callback);

        return JNIsetLocalContacts(JSON.toJSONString(localContacts), callbackId);
    }


    /**
     * 同意同步联系人
     */
    public int agreeSyncContacts() {
        // No callback id is passed, so the returned code is the only result seen here.
        return JNIagreeSyncContacts();
    }


    /**
     * Listener shared by initialize and shutdown. Each event text from the native layer is parsed
     * into an ApplySyncContactsEvent and posted through JMToolkit.
     */
    private JNICallback applySyncCallback = new JNICallback() {

        @Override
        public void onEvent(String eventJson) {
            try {
                ApplySyncContactsEvent event = JSON.parseObject(eventJson, ApplySyncContactsEvent.class);

                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                // A failure to parse or post is logged and dropped; the listener stays registered
                // for later events.
                Log.e(TAG, "handle apply sync event failed." + e);
            }
        }
    };

}
