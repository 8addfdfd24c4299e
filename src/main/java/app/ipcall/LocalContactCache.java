/*
 * Process-wide cache of device contacts kept in a copy-on-write list. register subscribes a
 * local-broadcast receiver to the refresh_local_contact action and starts a background load.
 * getContacts loads synchronously on first use when the list is empty and READ_CONTACTS is
 * granted. The load thread and getContacts both lock this instance, so their clear-and-refill
 * steps cannot interleave.
 */
package app.ipcall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import application.AppContext;

import app.contact.LocalContactRepository;

import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.data.model.LocalContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalContactCache {
    public List<LocalContact> contacts = new CopyOnWriteArrayList<>();

    public static LocalContactCache instance;

    public BroadcastReceiver receiver;

    public static synchronized LocalContactCache getInstance() {
        if (instance == null) {
            instance = new LocalContactCache();
        }
        return instance;
    }

    public void register() {
        receiver = new ContactRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_local_contact");
        LocalBroadcastManager.getInstance(AppContext.application).registerReceiver(receiver, filter);
        new LocalContactLoadThread(this).start();
    }


    public synchronized List<LocalContact> getContacts() {

        // An empty list stands for not loaded yet, so when there are no contacts the query runs
        // again on every call.
        if (contacts.size() == 0 && PermissionActivity.hasPermission(Manifest.permission.READ_CONTACTS)) {
            contacts.clear();
            contacts.addAll(LocalContactRepository.getInstance().queryContacts());
        }
        return contacts;
    }
}
