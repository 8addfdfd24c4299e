/*
 * Reloads the shared local contact list when a "refresh_local_contact" broadcast arrives, then
 * announces that the reload is done. onReceive starts a new thread for each matching broadcast. If
 * contacts permission is granted, that thread replaces the owner's list while holding a lock on
 * the owner. It then sends "refresh_local_contact_finish" through the local broadcast manager.
 */
package app.ipcall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.ipcall.base.permission.PermissionActivity;

import application.AppContext;
import app.contact.LocalContactRepository;

public class ContactRefreshReceiver extends BroadcastReceiver {
    public final LocalContactCache owner;

    public ContactRefreshReceiver(LocalContactCache localContactCache) {
        owner = localContactCache;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String localAction = intent.getAction();
        // Any other action is ignored and no thread is started.
        if ("refresh_local_contact".equals(localAction)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (PermissionActivity.hasPermission(Manifest.permission.READ_CONTACTS)) {
                        // The list is cleared and refilled under the owner's monitor. Code that
                        // also locks the owner therefore sees the old list or the full new one,
                        // never the emptied list.
                        synchronized (owner) {
                            owner.contacts.clear();
                            owner.contacts.addAll(LocalContactRepository.getInstance().loadContacts());
                        }
                    }
                    // The finish broadcast is sent outside the permission check, so listeners are
                    // told even when nothing was reloaded.
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppContext.application);
                    manager.sendBroadcast(new Intent("refresh_local_contact_finish"));
                }
            };
            thread.start();
        }
    }
}
